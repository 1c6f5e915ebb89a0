/*
 * Callback run when the user cancels a progress dialog.
 */
package com.galvolin.idskin_cut.http;

public interface ProgressCancelListener {
    void onCancelProgress();
}
