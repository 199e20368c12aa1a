/*
 * Plain options object passed to LSOAeDrawable.updateVideoBitmap or updateVideoBitmapByName; its
 * public fields are set directly, and the overloads without it pass null instead.
 */
package com.lansosdk.LanSongAe;

/**
 * 配置各种参数, 传入类来改变模板中视图的属性
 */
public class LSOAEVideoSetting {	
	
	public long startTimeUs = 0;
	public long endTimeUs = -1;
	public boolean isLooping = true;
	
	public boolean isFrameRateSameAsJson = true;
	public boolean isSizeSameAsJson      = true;

	public LSOAEVideoSetting(){
	}

	@Override
	public String toString() {
		return "startTimeUs :"+ startTimeUs+"endTimeUs: "+ endTimeUs+  " isLooping:"+isLooping +" isFrameRateSameAsJson:"+isFrameRateSameAsJson+" isSizeSameAsJson:"+isSizeSameAsJson;
	}
}
