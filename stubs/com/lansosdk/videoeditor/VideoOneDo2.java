// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.videoeditor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lansosdk.box.LSOLog;
import com.lansosdk.box.OnVideoOneDoCompletedListener;
import com.lansosdk.box.OnVideoOneDoErrorListener;
import com.lansosdk.box.OnVideoOneDoProgressListener;

import org.mp4parser.Box;
import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * One-step video edit (cut), handed on to mp4parser: start() writes the cut range to a new .mp4 in the
 * context's cache dir on a background thread, without re-encoding (every track cropped to its samples in
 * the range, the start moved back to the video's nearest sync sample). Listeners are called on the main
 * thread: progress in percent, then completed with the output path, or error.
 */
public class VideoOneDo2 {
    private final Context context;
    private final String srcPath;
    private final Handler main = new Handler(Looper.getMainLooper());
    private long cutStartUs;
    private long cutEndUs = -1;
    private volatile boolean cancelled;
    private OnVideoOneDoProgressListener progressListener;
    private OnVideoOneDoCompletedListener completedListener;
    private OnVideoOneDoErrorListener errorListener;

    public VideoOneDo2(Context context, String srcPath) {
        this.context = context;
        this.srcPath = srcPath;
    }

    public void setCutDuration(long startUs, long endUs) {
        cutStartUs = startUs;
        cutEndUs = endUs;
    }

    public void setOnVideoOneDoProgressListener(OnVideoOneDoProgressListener li) {
        progressListener = li;
    }

    public void setOnVideoOneDoCompletedListener(OnVideoOneDoCompletedListener li) {
        completedListener = li;
    }

    public void setOnVideoOneDoErrorListener(OnVideoOneDoErrorListener li) {
        errorListener = li;
    }

    /** False (and the error listener told) while unlicensed or when the source cannot be read. */
    public boolean start() {
        if (!LanSoEditor.isLicensed()) {
            return fail(LanSoEditor.ERROR_UNLICENSED);
        }
        if (!new MediaInfo(srcPath).prepare()) {
            return fail(LanSoEditor.ERROR_INPUT);
        }
        cancelled = false;
        final File dst = new File(context.getCacheDir(), "lanso_" + System.currentTimeMillis() + ".mp4");
        LSOLog.i("VideoOneDo2 " + srcPath + " cut " + cutStartUs + ".." + cutEndUs + "us -> " + dst);
        Thread worker = new Thread(() -> {
            boolean ok = cut(dst);
            main.post(() -> {
                if (cancelled) {
                    dst.delete();
                    return;
                }
                if (!ok) {
                    fail(LanSoEditor.ERROR_OUTPUT);
                } else if (completedListener != null) {
                    completedListener.onCompleted(dst.getPath());
                }
            });
        }, "VideoOneDo2");
        worker.start();
        return true;
    }

    /** Writes the cut to dst box by box, progress after each; false when it fails or was cancelled. */
    private boolean cut(File dst) {
        Movie movie = null;
        try (FileChannel out = new FileOutputStream(dst).getChannel()) {
            movie = MovieCreator.build(srcPath);
            double start = cutStartUs / 1e6;
            double end = cutEndUs < 0 ? Double.MAX_VALUE : cutEndUs / 1e6;
            for (Track track : movie.getTracks()) {
                long[] sync = track.getSyncSamples();
                if (sync != null && sync.length > 0) {
                    start = syncTimeBefore(track, sync, start);
                    break;
                }
            }
            Movie cut = new Movie();
            cut.setMatrix(movie.getMatrix());
            for (Track track : movie.getTracks()) {
                long[] durations = track.getSampleDurations();
                double scale = track.getTrackMetaData().getTimescale();
                long from = 0, to = 0;
                double time = 0;
                for (long d : durations) {
                    if (time < start) {
                        from++;
                    }
                    if (time < end) {
                        to++;
                    }
                    time += d / scale;
                }
                cut.addTrack(new ClippedTrack(track, from, to));
            }
            Container container = new DefaultMp4Builder().build(cut);
            long total = 0, done = 0;
            for (Box box : container.getBoxes()) {
                total += box.getSize();
            }
            for (Box box : container.getBoxes()) {
                if (cancelled) {
                    return false;
                }
                box.getBox(out);
                done += box.getSize();
                int percent = (int) (done * 100 / total);
                main.post(() -> {
                    if (!cancelled && progressListener != null) {
                        progressListener.onProgress(this, percent);
                    }
                });
            }
            return true;
        } catch (IOException | RuntimeException e) {
            LSOLog.e("VideoOneDo2 cut error " + srcPath, e);
            dst.delete();
            return false;
        } finally {
            if (movie != null) {
                for (Track track : movie.getTracks()) {
                    try {
                        track.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /** The time (s) of the last sync sample (1-based numbers) at or before time. */
    private static double syncTimeBefore(Track track, long[] sync, double time) {
        long[] durations = track.getSampleDurations();
        double scale = track.getTrackMetaData().getTimescale();
        double best = 0, t = 0;
        int next = 0;
        for (int i = 0; i < durations.length && t <= time; i++) {
            if (next < sync.length && sync[next] == i + 1) {
                best = t;
                next++;
            }
            t += durations[i] / scale;
        }
        return best;
    }

    /** Stops a running edit: its output is deleted and no more listeners are called. */
    public void cancel() {
        cancelled = true;
    }

    private boolean fail(int code) {
        main.post(() -> {
            if (errorListener != null) {
                errorListener.onError(code);
            }
        });
        return false;
    }
}
