package com.galvolin.idskin_cut.util;

/**
 * An error the server reported, with its code and message, as ProgressSubscriber passes them on.
 */
public class APIException extends RuntimeException {
    private final int code;

    public APIException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
