// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

import java.io.File;
import java.io.IOException;

public class FileUtils2 {

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** A new empty .mp4 in the temp dir (the app's cache dir on Android), or null. */
    public static String newVideoPath() {
        try {
            return File.createTempFile("lanso_", ".mp4").getPath();
        } catch (IOException e) {
            LSOLog.e("newVideoPath error", e);
            return null;
        }
    }

    public static String getCachePath(String path) {
        return new File(System.getProperty("java.io.tmpdir"), new File(path).getName()).getPath();
    }
}
