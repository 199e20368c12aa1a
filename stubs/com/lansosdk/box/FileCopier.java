// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Byte copies; the stand-in's renders write their output this way (no encoder here). */
public class FileCopier {

    /** Told the share copied so far (0..1); returns false to stop the copy. */
    public interface Progress {
        boolean onCopied(float fraction);
    }

    /** Copies path into a new file in the temp dir; null when it fails. */
    public static String copyFile(String path) {
        String out = FileUtils2.newVideoPath();
        return out != null && copy(new File(path), new File(out), null) ? out : null;
    }

    /** False when reading/writing fails or progress stopped it; a partial output is then deleted. */
    public static boolean copy(File src, File dst, Progress progress) {
        long total = Math.max(1, src.length());
        long done = 0;
        // About twenty steps of progress, each between 4 KB and 1 MB.
        byte[] buf = new byte[(int) Math.max(4096, Math.min(1 << 20, total / 20))];
        boolean ok = true;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            for (int n; ok && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                ok = progress == null || progress.onCopied((float) done / total);
            }
        } catch (IOException e) {
            LSOLog.e("copy error " + src + " -> " + dst, e);
            ok = false;
        }
        if (!ok) {
            dst.delete();
        }
        return ok;
    }
}
