/*
 * Brackets a download with one call at its start and one at its end.
 */
package com.garrilix.yundong.listener;

public interface DownloadListener {

    void downStart();

    void downEnd();
}
