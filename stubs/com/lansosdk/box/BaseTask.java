// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

/** A background job's outcome; nothing sets listeners on it, so outcomes are logged. */
public abstract class BaseTask {
    protected long durationUs;

    protected void onProgress(long ptsUs) {
    }

    protected void onError(int code) {
        LSOLog.e(getClass().getSimpleName() + " error " + code);
    }

    protected void onCompleted(String path) {
        LSOLog.i(getClass().getSimpleName() + " completed " + path);
    }

    protected void onEnd() {
    }

    public void release() {
    }
}
