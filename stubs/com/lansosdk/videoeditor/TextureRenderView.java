// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.videoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** A TextureView that a player draws into. */
public class TextureRenderView extends TextureView {
    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
