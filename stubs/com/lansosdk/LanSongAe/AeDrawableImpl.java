// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A loaded template: its values come from the JSON; updateBitmap/updateVideoBitmap record what goes in an
 * image slot. Each image asset counts as one image layer spanning the template (layers are not read),
 * named by the asset's "nm" or else its id. Text layers are not read: there are none to update.
 */
public class AeDrawableImpl {
    public LSOTextDelegate textDelegate;
    private final String jsonPath;
    private AeJsonComposition composition;
    private final ArrayList<LSOAeImageLayer> imageLayers = new ArrayList<>();
    private int cutStart = -1;
    private int cutEnd = -1;

    public AeDrawableImpl(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    /** The template file, or null when it was read from a stream. */
    public String getJsonPath() {
        return jsonPath;
    }

    public void setComposition(AeJsonComposition c) {
        composition = c;
        imageLayers.clear();
        int index = 0;
        for (AeJsonComposition.ImageAsset a : c.images.values()) {
            imageLayers.add(new LSOAeImageLayer(index++, a.name, a.width, a.height, a.id, c.inFrame, c.outFrame,
                    (long) (c.inFrame * 1000000L / c.frameRate), c.frameRate));
        }
    }

    public int getWidth() {
        return composition.width;
    }

    public int getHeight() {
        return composition.height;
    }

    public float getFrameRate() {
        return composition.frameRate;
    }

    /** op - ip, or the cut's length once setCutFrame narrowed it. */
    public int getTotalFrames() {
        if (cutStart >= 0) {
            return cutEnd - cutStart;
        }
        return Math.round(composition.outFrame - composition.inFrame);
    }

    public long getDurationMs() {
        return (long) (getTotalFrames() * 1000f / composition.frameRate);
    }

    public Map<String, AeJsonComposition.ImageAsset> getImages() {
        return composition.images;
    }

    public ArrayList<LSOAeImageLayer> getAllImageLayers() {
        return imageLayers;
    }

    public ArrayList<LSOAeImageLayer> getImageLayers() {
        return imageLayers;
    }

    public ArrayList<LSOAeTextLayerInfo> getAllTextLayers() {
        return new ArrayList<>();
    }

    public List<String> getTexts() {
        return Collections.emptyList();
    }

    /** Kept only when it lies within the template's frames. */
    public void setCutFrame(int startFrame, int endFrame) {
        if (startFrame >= 0 && startFrame < endFrame && endFrame <= getTotalFrames()) {
            cutStart = startFrame;
            cutEnd = endFrame;
        }
    }

    public void release() {
        for (AeJsonComposition.ImageAsset a : composition.images.values()) {
            a.bitmap = null;
        }
    }

    public void setFontAssetListener(OnLSOFontAssetListener li) {
    }

    public void setFontFilePath(String filePath) {
    }

    public void setImageLayerListenerById(String layerId, OnLSOAeImageLayerListener li) {
    }

    public void setImageLayerListenerByName(String layerName, OnLSOAeImageLayerListener li) {
    }

    public void setTextListener(OnLSOAeTextListener li) {
    }

    public boolean updateBitmap(String imageId, Bitmap bmp) {
        return updateBitmap(imageId, bmp, false);
    }

    /** False for an unknown id or a missing/recycled bitmap. */
    public boolean updateBitmap(String imageId, Bitmap bmp, boolean isFlipVertical) {
        AeJsonComposition.ImageAsset a = composition.images.get(imageId);
        if (a == null || bmp == null || bmp.isRecycled()) {
            return false;
        }
        a.bitmap = bmp;
        a.path = null;
        a.flipVertical = isFlipVertical;
        return true;
    }

    public boolean updateBitmap(String imageId, String path) {
        return updateBitmap(imageId, path, false);
    }

    /** False for an unknown id or a missing file. */
    public boolean updateBitmap(String imageId, String path, boolean isFlipVertical) {
        AeJsonComposition.ImageAsset a = composition.images.get(imageId);
        if (a == null || path == null || !new File(path).isFile()) {
            return false;
        }
        a.path = path;
        a.bitmap = null;
        a.flipVertical = isFlipVertical;
        return true;
    }

    public boolean updateBitmapByName(String layerName, Bitmap bmp) {
        return updateBitmap(idOf(layerName), bmp, false);
    }

    public boolean updateBitmapByName(String layerName, Bitmap bmp, boolean isFlipVertical) {
        return updateBitmap(idOf(layerName), bmp, isFlipVertical);
    }

    public boolean updateBitmapByName(String layerName, String path) {
        return updateBitmap(idOf(layerName), path, false);
    }

    public boolean updateBitmapByName(String layerName, String path, boolean isFlipVertical) {
        return updateBitmap(idOf(layerName), path, isFlipVertical);
    }

    /** No text layers are read, so there is nothing to update. */
    public boolean updateText(String oldText, String newText) {
        return false;
    }

    /** The video file goes in the image slot like a picture (the stand-in decodes no video). */
    public boolean updateVideoBitmap(String videoId, String fileName, LSOAEVideoSetting setting) {
        return updateBitmap(videoId, fileName, false);
    }

    public boolean updateVideoBitmapByName(String videoName, String fileName, LSOAEVideoSetting setting) {
        return updateBitmap(idOf(videoName), fileName, false);
    }

    private String idOf(String layerName) {
        for (LSOAeImageLayer layer : imageLayers) {
            if (layer.layerName.equals(layerName)) {
                return layer.imgId;
            }
        }
        return null;
    }
}
