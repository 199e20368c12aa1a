// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

public interface OnVideoOneDoProgressListener {
    void onProgress(com.lansosdk.videoeditor.VideoOneDo2 v, int percent);
}
