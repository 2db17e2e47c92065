/*
 * Callback pair for progress updates; onBytesProgress ties a byte count to its request id.
 */
package com.obraren.jdd.callback;

/**
 * Progress reports from a bound service: a plain progress value, or a byte count with its request.
 */
public interface ProgressCallback {
    void onProgress(int progress);

    void onBytesProgress(long bytes, int requestId);
}
