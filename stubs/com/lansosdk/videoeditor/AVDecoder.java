// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.videoeditor;

import com.lansosdk.box.LSOLog;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Frame grabbing. The stand-in has no decoder: a frame is one solid opaque grey whose shade follows the
 * time's place in the video (black at 0, white at the end).
 */
public class AVDecoder {
    private static final Map<Long, MediaInfo> decoders = new ConcurrentHashMap<>();
    private static final AtomicLong nextId = new AtomicLong(1);

    /** A decoder id, or 0 while unlicensed or for a file MediaInfo cannot read. */
    public static long decoderInit(String path) {
        if (!LanSoEditor.isLicensed()) {
            LSOLog.e("AVDecoder refused: the SDK is not licensed");
            return 0;
        }
        MediaInfo info = new MediaInfo(path);
        if (!info.prepare()) {
            return 0;
        }
        long id = nextId.getAndIncrement();
        decoders.put(id, info);
        return id;
    }

    /** Fills buffer (one ARGB int a pixel) with the frame at timeUs; returns timeUs, or -1 for an unknown id. */
    public static long decoderFrame(long id, long timeUs, int[] buffer) {
        MediaInfo info = decoders.get(id);
        if (info == null) {
            return -1;
        }
        long durationUs = Math.max(1, info.getDurationUs());
        int shade = (int) (255 * Math.max(0, Math.min(timeUs, durationUs)) / durationUs);
        Arrays.fill(buffer, 0xFF000000 | shade * 0x010101);
        return timeUs;
    }
}
