/*
 * Callback interface whose single method signals that a download has completed.
 */
package com.evnolin.uscgameday.Coliseum;

public interface DownloadFinishListener {
    public void downloadCompleted();
}
