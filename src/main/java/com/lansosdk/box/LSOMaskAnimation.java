/*
 * Plays a list of bitmaps as a mask over a texture, choosing one bitmap per frame by how far the
 * presentation time is into the animation. The first active render creates the blend filter and
 * the blender at the size given by setSize, so setSize has to come before it. reset releases them,
 * so the next render starts again from the first bitmap.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import com.lansosdk.LanSongFilter.LSOXMaskBlendFilter;

import java.util.List;

public class LSOMaskAnimation extends LSOAnimation {
	private List bitmaps=null;
	private int maskWidth;
	private int maskHeight;
	private MaskBlender blender = null;
	private LSOXMaskBlendFilter blendFilter = null;
	private boolean finished = false;
	private int lastIndex ;
	
	public LSOMaskAnimation(List bmpList, long durationUs) {
		
		if (bmpList != null && bmpList.size() > 0) {
			bitmaps = bmpList;
			this.durationUs = durationUs;
			lastIndex=bitmaps.size()-1;
		}
		else {
			bitmaps=null;
			LSOLog.e("LSOMaskAnimation create error.");
		}
	}

	@Override
	protected final int getTextureCount() {
		return 1;
	}

	protected final int renderFrame(long presentationTimeUs, int texId) {

		if (bitmaps == null || bitmaps.size()==0) {
			LSOLog.e("LSOMaskAnimation  ERROR  bitmap list size()==0");
			return texId;
		}

		if (!isActive(presentationTimeUs)) {
			return texId;
		}

		if (blender == null) {
			blendFilter = new LSOXMaskBlendFilter();
			blendFilter.setBitmapOnGPU((Bitmap)bitmaps.get(0), false);//读取第一张图片
			blender = new MaskBlender(maskWidth, maskHeight, maskWidth, maskHeight);
			blender.setFilter(blendFilter);
		} else {
			int bitmapIndex;
			// Inside the last 40000 us, or once the last bitmap has been chosen, the last bitmap
			// is held until reset. Example: 10 bitmaps over 1000000 us, 550000 us past the start
			// gives 0.55 and framePos 5.
			if (!finished && presentationTimeUs <= startTimeUs + durationUs - 40000) {//时间小于最长
				float input = (float) (presentationTimeUs - startTimeUs) / durationUs;
				if (input > 0.99) {
					input = 1.0f;
				}
				int framePos = (int) (input * bitmaps.size());
				finished = framePos == (bitmaps.size() - 1);
				bitmapIndex = framePos;
			} else {
				finished = true;
				bitmapIndex = bitmaps.size() - 1;
			}
			
			bitmapIndex=CodecUtils.clamp(bitmapIndex, lastIndex);
			
			
			blendFilter.setBitmapOnGPU((Bitmap)bitmaps.get(bitmapIndex), false);
		}

		blender.render(texId);
		return blender.getTexture();
	}
	
	protected final void setSize(int width, int height) {
		maskWidth=width;
		maskHeight=height;
	}

	@Override
	protected final void reset() {
		finished = false;
		if (blender != null) {
			blender.release();
			blender = null;
		}
	}

}
