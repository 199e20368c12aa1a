// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe;

import android.content.Context;

import java.io.IOException;

/** Loads templates from JSON files. */
public class LoadAeJsonsFromPathsTask extends LoadAeJsonsTask<String> {

    public LoadAeJsonsFromPathsTask(Context context, OnLSOAeJsonLoadedListener listener) {
        super(listener);
    }

    @Override
    LSOAeDrawable load(String path) throws IOException {
        return LSOLoadAeJsons.loadSync(path);
    }
}
