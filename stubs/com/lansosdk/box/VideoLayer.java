// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.box;

import android.graphics.SurfaceTexture;

import com.lansosdk.LanSongFilter.LanSongFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A video on the pad: a player draws into videoTexture (views only); holds its filter and sub-layers. */
public class VideoLayer extends Layer {
    private final SurfaceTexture videoTexture;
    private final List<SubLayer> subLayers = new CopyOnWriteArrayList<>();
    private volatile LanSongFilter filter;

    public VideoLayer(int width, int height, float padWidth, float padHeight, SurfaceTexture texture, LanSongFilter filter) {
        super(width, height, padWidth, padHeight);
        this.videoTexture = texture;
        this.filter = filter;
    }

    public SurfaceTexture getVideoTexture() {
        return videoTexture;
    }

    /** null (or a plain LanSongFilter) shows the video as it is. */
    public boolean switchFilterTo(LanSongFilter filter) {
        this.filter = filter;
        return true;
    }

    public SubLayer addSubLayer() {
        SubLayer layer = new SubLayer(layerWidth, layerHeight, getPadWidth(), getPadHeight());
        subLayers.add(layer);
        return layer;
    }

    public void removeSubLayer(SubLayer layer) {
        subLayers.remove(layer);
    }

    public void removeAllSubLayer() {
        subLayers.clear();
    }
}
