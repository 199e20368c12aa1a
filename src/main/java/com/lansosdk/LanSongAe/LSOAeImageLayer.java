/*
 * Immutable description of one image layer in an AE template, whose sizes
 * LSOAeDrawable.isImageOutMaxValue compares against its pixel limit.
 */
package com.lansosdk.LanSongAe;

/**
 * AE模板中关于图片的信息, 包括宽高等
 *
 */
public class LSOAeImageLayer {
	
	public final long layerIndexInComposition;
	
	public final String layerName;
	   
	    
	public final float frameRate; //图片在图层中的帧率.
	public final int   width;    //当前宽高
	public final int   height;
	
	public final int imageWidth;
	public final int imageHeight;
	
	public final String imgId;
	public final float  startFrame; 
	public final float  endFrame;
	public final long    startTimeUs;
	public final long    durationUs;

	public LSOAeImageLayer(long layerIndexInComposition , String layerName, 
			         int   width, int     height, 
			         String imgId, float  startFrame, 
			         float endFrame, long startTimeUs, float frameRate)
	{
		
		this.layerIndexInComposition  = layerIndexInComposition ;
		this.layerName   = layerName;
		this.frameRate   = frameRate;
		
		this.width       = width;
		// Both size pairs come from the same arguments, so imageWidth always equals width and
		// imageHeight equals height.
		this.imageWidth  = width;
		this.imageHeight = height;
		
		this.height      = height;
		this.imgId       = imgId;
		this.startFrame  = startFrame;
		this.endFrame    = endFrame;
		this.startTimeUs = startTimeUs;
		// Frame span over rate, in microseconds: frames 0 to 60 at 30 fps give 60*1,000,000/30 =
		// 2,000,000. A zero rate gives a float infinity or NaN, which the long cast turns into
		// Long.MAX_VALUE, Long.MIN_VALUE or 0.
		this.durationUs  = (long)((endFrame-startFrame)*1000000.f/frameRate);
	}
	
	@Override
	public String toString() {
		return "image_id:"+this.imgId +   " width:"+this.width+   " height:"+this.height + " startFrame:"+this.startFrame+" startTimeUs:"+this.startTimeUs;
	}
}
