// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe.parser;

import android.util.JsonReader;
import android.util.JsonToken;

import com.lansosdk.LanSongAe.AeJsonComposition;

import java.io.IOException;

/** Reads w, h, fr, ip, op and the image assets (id, w, h, nm); everything else is skipped. */
public class AeJsonParser {

    public static AeJsonComposition parse(JsonReader reader) throws IOException {
        AeJsonComposition c = new AeJsonComposition();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "w": c.width = reader.nextInt(); break;
                case "h": c.height = reader.nextInt(); break;
                case "fr": c.frameRate = (float) reader.nextDouble(); break;
                case "ip": c.inFrame = (float) reader.nextDouble(); break;
                case "op": c.outFrame = (float) reader.nextDouble(); break;
                case "assets":
                    reader.beginArray();
                    while (reader.hasNext()) {
                        readAsset(reader, c);
                    }
                    reader.endArray();
                    break;
                default: reader.skipValue(); break;
            }
        }
        reader.endObject();
        if (c.width <= 0 || c.height <= 0 || c.frameRate <= 0 || c.outFrame <= c.inFrame) {
            throw new IOException("not an AE template: size " + c.width + "x" + c.height + " fr " + c.frameRate);
        }
        return c;
    }

    /** Assets with a size and no layers of their own are images; precomps are skipped. */
    private static void readAsset(JsonReader reader, AeJsonComposition c) throws IOException {
        String id = null;
        String name = null;
        int w = 0;
        int h = 0;
        boolean precomp = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }
            switch (key) {
                case "id": id = reader.nextString(); break;
                case "nm": name = reader.nextString(); break;
                case "w": w = reader.nextInt(); break;
                case "h": h = reader.nextInt(); break;
                case "layers": precomp = true; reader.skipValue(); break;
                default: reader.skipValue(); break;
            }
        }
        reader.endObject();
        if (id != null && !precomp && w > 0 && h > 0) {
            c.images.put(id, new AeJsonComposition.ImageAsset(id, name != null ? name : id, w, h));
        }
    }
}
