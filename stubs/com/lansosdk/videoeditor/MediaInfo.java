// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.videoeditor;

import com.lansosdk.box.LSOLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads an MP4's boxes in plain Java: duration from moov/mvhd, size and rotation from the video
 * trak's tkhd, frame count from stsz, audio presence and duration from the sound trak.
 */
public class MediaInfo {
    public final String filePath;
    public String fileName;
    public int vWidth;
    public int vHeight;
    /** Seconds. */
    public float vDuration;
    /** 0, 90, 180 or 270. */
    public float vRotateAngle;
    public float vFrameRate;
    public int vTotalFrames;
    /** Unknown here (the codec's bitstream is not read), so null. */
    public String vPixelFmt;
    public float aDuration;
    private boolean video;
    private boolean audio;

    private static class Track {
        String handler;
        int width, height, samples;
        float rotation;
        long timescale, duration;
    }

    public MediaInfo(String path) {
        filePath = path;
        fileName = path == null ? null : new File(path).getName();
    }

    /** False for a missing or unreadable file, or one without a video track. */
    public boolean prepare() {
        if (filePath == null || !new File(filePath).isFile()) {
            return false;
        }
        try (RandomAccessFile f = new RandomAccessFile(filePath, "r")) {
            readBoxes(f, 0, f.length(), null);
        } catch (IOException e) {
            LSOLog.e("MediaInfo prepare error: " + filePath, e);
            return false;
        }
        return video && vWidth > 0 && vHeight > 0;
    }

    private void readBoxes(RandomAccessFile f, long pos, long end, Track track) throws IOException {
        while (pos + 8 <= end) {
            f.seek(pos);
            long size = f.readInt() & 0xFFFFFFFFL;
            byte[] type = new byte[4];
            f.readFully(type);
            int header = 8;
            if (size == 1) {
                size = f.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header || pos + size > end) {
                return;
            }
            long body = pos + header;
            switch (new String(type, "ISO-8859-1")) {
                case "moov": case "mdia": case "minf": case "stbl":
                    readBoxes(f, body, pos + size, track);
                    break;
                case "trak":
                    Track t = new Track();
                    readBoxes(f, body, pos + size, t);
                    addTrack(t);
                    break;
                case "mvhd": {
                    long[] ts = readTimes(f);
                    vDuration = ts[0] > 0 ? (float) ts[1] / ts[0] : 0;
                    break;
                }
                case "mdhd":
                    if (track != null) {
                        long[] ts = readTimes(f);
                        track.timescale = ts[0];
                        track.duration = ts[1];
                    }
                    break;
                case "hdlr": // the first is mdia's; a QuickTime minf holds a data handler too
                    if (track != null && track.handler == null) {
                        f.skipBytes(8);
                        f.readFully(type);
                        track.handler = new String(type, "ISO-8859-1");
                    }
                    break;
                case "tkhd":
                    if (track != null) {
                        f.skipBytes((f.readUnsignedByte() == 1 ? 35 : 23) + 16);
                        int[] m = new int[9];
                        for (int i = 0; i < 9; i++) {
                            m[i] = f.readInt();
                        }
                        track.width = f.readInt() >>> 16;
                        track.height = f.readInt() >>> 16;
                        // The matrix {a, b, u, c, d, v, x, y, w}: the turn is atan2(b, a).
                        long deg = Math.round(Math.toDegrees(Math.atan2(m[1], m[0])));
                        track.rotation = (deg + 360) % 360;
                    }
                    break;
                case "stsz":
                    if (track != null) {
                        f.skipBytes(8);
                        track.samples = f.readInt();
                    }
                    break;
                default:
                    break;
            }
            pos += size;
        }
    }

    /** mvhd/mdhd: {timescale, duration}. */
    private static long[] readTimes(RandomAccessFile f) throws IOException {
        boolean v1 = f.readUnsignedByte() == 1;
        f.skipBytes(v1 ? 19 : 11);
        long timescale = f.readInt() & 0xFFFFFFFFL;
        long duration = v1 ? f.readLong() : f.readInt() & 0xFFFFFFFFL;
        return new long[]{timescale, duration};
    }

    private void addTrack(Track t) {
        float seconds = t.timescale > 0 ? (float) t.duration / t.timescale : 0;
        if ("vide".equals(t.handler) && !video) {
            video = true;
            vWidth = t.width;
            vHeight = t.height;
            vRotateAngle = t.rotation;
            vTotalFrames = t.samples;
            vFrameRate = seconds > 0 ? t.samples / seconds : 0;
        } else if ("soun".equals(t.handler) && !audio) {
            audio = true;
            aDuration = seconds;
        }
    }

    public int getWidth() {
        return vWidth;
    }

    public int getHeight() {
        return vHeight;
    }

    public boolean hasVideo() {
        return video;
    }

    public boolean hasAudio() {
        return audio;
    }

    public long getDurationUs() {
        return (long) (vDuration * 1000f * 1000f);
    }

    @Override
    public String toString() {
        return "MediaInfo " + filePath + " " + vWidth + "x" + vHeight + " rotate:" + vRotateAngle
                + " duration:" + vDuration + " frameRate:" + vFrameRate + " audio:" + audio;
    }
}
