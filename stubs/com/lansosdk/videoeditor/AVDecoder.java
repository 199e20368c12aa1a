// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.videoeditor;

import com.lansosdk.box.LSOLog;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Frame grabbing, handed on to jcodec (pure Java, H.264 in MP4): a frame is the video's real frame
 * nearest the asked time, decoded and turned to RGB. The file is opened for each frame and closed again.
 */
public class AVDecoder {
    private static final Map<Long, MediaInfo> decoders = new ConcurrentHashMap<>();
    private static final AtomicLong nextId = new AtomicLong(1);

    /** A decoder id, or 0 while unlicensed or for a file MediaInfo or jcodec cannot read. */
    public static long decoderInit(String path) {
        if (!LanSoEditor.isLicensed()) {
            LSOLog.e("AVDecoder refused: the SDK is not licensed");
            return 0;
        }
        MediaInfo info = new MediaInfo(path);
        if (!info.prepare()) {
            return 0;
        }
        try (FileChannelWrapper ch = NIOUtils.readableChannel(new File(path))) {
            FrameGrab.createFrameGrab(ch);
        } catch (Exception e) {
            LSOLog.e("AVDecoder cannot decode " + path, e);
            return 0;
        }
        long id = nextId.getAndIncrement();
        decoders.put(id, info);
        return id;
    }

    /** Ends a decoder id: its frames are no longer given. */
    public static void decoderRelease(long id) {
        decoders.remove(id);
    }

    /**
     * Fills buffer (one ARGB int a pixel, the video's width by its height) with the frame nearest timeMs,
     * milliseconds as the callers pass them; returns timeMs, or -1 for an unknown id or a failed decode.
     */
    public static long decoderFrame(long id, long timeMs, int[] buffer) {
        MediaInfo info = decoders.get(id);
        if (info == null) {
            return -1;
        }
        int frame = (int) Math.max(0, Math.min(info.vTotalFrames - 1, Math.round(timeMs * info.vFrameRate / 1000.0)));
        try {
            Picture yuv = FrameGrab.getFrameFromFile(new File(info.filePath), frame);
            Picture rgb = Picture.create(yuv.getWidth(), yuv.getHeight(), ColorSpace.RGB);
            ColorUtil.getTransform(yuv.getColor(), ColorSpace.RGB).transform(yuv, rgb);
            // jcodec keeps each sample less 128
            byte[] d = rgb.getPlaneData(0);
            int w = Math.min(info.vWidth, yuv.getCroppedWidth());
            int h = Math.min(info.vHeight, yuv.getCroppedHeight());
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int i = (y * rgb.getWidth() + x) * 3;
                    buffer[y * info.vWidth + x] = 0xFF000000 | (d[i] + 128) << 16 | (d[i + 1] + 128) << 8 | (d[i + 2] + 128);
                }
            }
        } catch (Exception e) {
            LSOLog.e("AVDecoder frame " + frame + " of " + info.filePath, e);
            return -1;
        }
        return timeMs;
    }
}
