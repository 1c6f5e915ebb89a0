package com.galvolin.idskin_cut.interfaces;

/**
 * Outcome of a send to the cutter.
 */
public interface SendFileListener {
    void sendSuccessful();

    void sendFailure();
}
