/*
 * Callback that receives an integer progress value each time progress changes.
 */
package com.galvolin.idskin_cut.glideprogress;

public interface ProgressListener {
    void onProgress(int progress);
}
