package com.galvolin.idskin_cut.util;

public class EncryptionUtil {
    /**
     * The answer to the cutter's handshake challenge ("RCMD=11,<n>;" is answered with
     * "BD:12,<answer>;"). A plain calculation fixed by the cutter's protocol, not a secret.
     */
    public static int Get_PassWord(int challenge) {
        return (challenge * 7 + 1234) % 10000;
    }
}
