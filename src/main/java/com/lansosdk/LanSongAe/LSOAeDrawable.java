/*
 * Wraps the AeDrawableImpl that holds a parsed AE template and forwards every query and update to
 * it: layer, text and image lists, size, frame rate, frame count and duration, replacing images,
 * videos and text, and installing listeners. LSOLoadAeJsons.loadSync builds one by parsing the
 * JSON, calling setComposition on a new AeDrawableImpl and passing it to the constructor. Each
 * method tests the wrapped object for null first, so after release() calls fall back to fixed
 * values (null lists, 100x100 size, 15 fps, 1 frame, 1000 µs duration, false from updates) or do
 * nothing.
 */
package com.lansosdk.LanSongAe;

import android.graphics.Bitmap;

import com.lansosdk.box.CodecUtils;
import com.lansosdk.box.LSOLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * AE资源的信息; 可以更新文字/图片等; 
 *
 */
public class LSOAeDrawable{
	/**
	 * Public, and set to null by release(); code reading it directly must handle null the way the
	 * methods here do.
	 */
	public AeDrawableImpl aeDrawable; 
	private boolean initialized = false;
	

	/** 
	 * 请不要直接使用这个构造函数, 
	 * 请使用LSOLoadAeJsons中的, loadSync方法或loadAsync方法来获得.
	 */
	public LSOAeDrawable(AeDrawableImpl aeDrawable){
		// No null check here: a null argument gives an object on which every method takes its
		// fallback branch.
		this.aeDrawable = aeDrawable;
	}

	public ArrayList getALLTextLayers() {
		if(aeDrawable!=null) {
			return aeDrawable.getAllTextLayers(); 
		}else{
			return null;
		}
	}

	public AeDrawableImpl getAeDrawable() {
		return aeDrawable;
	}

	public ArrayList getAllAeImageLayer() {
		if(aeDrawable!=null) {
		  return aeDrawable.getAllImageLayers(); 
		}else{
			return null;
		}
	}
	
	/**
	 * 微秒为单位.
	 */
	public long getDurationUS() {
		if(aeDrawable!=null) {
		   // The template length comes in milliseconds; multiplying by the long literal 1000L
		   // gives microseconds in long arithmetic, e.g. 4000 ms becomes 4,000,000 µs.
		   return aeDrawable.getDurationMs()*1000L;
		}
		return 1000;
	}

	public ArrayList getImageAeLayers() {
		if(aeDrawable!=null) {
		  return aeDrawable.getImageLayers(); 
		}else{
			return null;
		}
	}

	public float getJsonFrameRate(){
		if(aeDrawable!=null) {
		  return aeDrawable.getFrameRate();
		}else{
			return 15;
		}
	}
	
	public int getJsonHeight(){
		if(aeDrawable!=null) {
		  return aeDrawable.getHeight();
		}else{
			return 100;
		}
	}

	public Map getJsonImages() {
		if(aeDrawable!=null) {
		  return aeDrawable.getImages();
		}else{
			return null;
		}
	}

	/**
	 * 获得模板中所有的文字组成的list.
	 */
	public List getJsonTexts(){
		if(aeDrawable!=null) {
		  return aeDrawable.getTexts();
		}else{
			return null;
		}
	}
	
	public int getJsonWidth(){
		if(aeDrawable!=null) {
		  return aeDrawable.getWidth();
		}else{
			return 100;
		}
	}
	
	/**
	 * 模板中绘制总共的帧数. 比如30或60帧
	 */
	public int getTotalFrame(){
		int ret=1;
		if(aeDrawable!=null) {
		    ret=aeDrawable.getTotalFrames();
			return ret;
		}else{
			return ret;
		}
	}

	/**
	 * 检查输入图片是否超过限制值(1200x1920); 超过时只打印错误日志, 始终返回false.
	 */
	public boolean isImageOutMaxValue() {
		// A global switch in CodecUtils turns the size check off entirely.
		if (CodecUtils.unlimitedImageSize) {
			return false;
		}
		if(aeDrawable!=null && aeDrawable.getAllImageLayers().size()>0) {
			for (Object item : aeDrawable.getAllImageLayers()) {
				LSOAeImageLayer layer = (LSOAeImageLayer) item;
				// The limit is a pixel count, not per side: 1080x1920 = 2,073,600 stays under
				// 2,304,000, while 1280x1920 = 2,457,600 is logged; the loop stops at the first
				// such layer.
				if (layer.imageWidth * layer.imageHeight > 1200 * 1920) {
					// The logged width and height equal imageWidth and imageHeight, since
					// LSOAeImageLayer fills both pairs from the same arguments.
					LSOLog.e("AE Export Image is Exceeding the maximum value;  max is 1200x1920.(AE模板中的图片宽高太大,被限制了.最大是1200x1920) image_id:" + layer.imgId + "; size " + layer.width + " x " + layer.height);
					break;
				}
			}
		}
		return false;
	}

	public void release() {
		if(aeDrawable!=null) {
		  aeDrawable.release();
		  // Clearing the reference makes later calls take their null branches; a second release()
		  // only logs again.
		  aeDrawable = null;
		}

		LSOLog.d( "LSOAeDrawable releaseOnTask..."); 
	}
	/**
	 * 将一部分截掉.
	 * @param startFrame 从第几帧开始
	 * @param endFrame 到第几帧
	 */
	public void setCutFrame(int startFrame, int endFrame){
		if(aeDrawable!=null) {
		  // Frame numbers go to the implementation unchecked; when the drawable is missing the
		  // call is only logged.
		  aeDrawable.setCutFrame(startFrame, endFrame);
		}else{
			LSOLog.e("LSOAeDrawable setCutFrame errror. drawable is null");
		}
	}
	public void setFontAssetListener(OnLSOFontAssetListener li) {
		if(aeDrawable!=null) {
			aeDrawable.setFontAssetListener(li);
		}
	}

	/**
	 * 动态加载字体.
	 * 当model中如果有无法识别的字体, 请调用此方法动态加载.
	 * @param filePath 字体文件路径
     */
	public void setFontFilePath(String filePath) {
		if(aeDrawable!=null) {
			aeDrawable.setFontFilePath(filePath);
		}
	}
	
	public void setOnLSOAeImageLayerListenerById( String layerId, OnLSOAeImageLayerListener li) {
		if(aeDrawable!=null) {
		  aeDrawable.setImageLayerListenerById(layerId, li);
		}
	}
	
	public void setOnLSOAeImageLayerListenerByLayerName( String layerName, OnLSOAeImageLayerListener li) {
		if(aeDrawable!=null) {
		  aeDrawable.setImageLayerListenerByName(layerName, li);
		}
	}
	
	/**
	 * 为本视图设置文字绘制的监听器
	 */
	public void setOnLSOAeTextListener(OnLSOAeTextListener li) {
		if(aeDrawable!=null) {
		   aeDrawable.setTextListener(li);
		}
	}
	
	public void setTextDelegate(LSOTextDelegate textDelegate) {
		if(aeDrawable!=null) {
		   // Assigned straight to the implementation's public field rather than through a setter.
		   aeDrawable.textDelegate =textDelegate;
		   
		}
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	/**
	 * The overloads select the target image by ID or, in updateBitmapByName, by layer name, take a
	 * Bitmap or a file path, and optionally flip vertically; each returns the implementation's
	 * result, or false once released.
	 */
	public boolean updateBitmap(String imageId, Bitmap bmp) {
		if(aeDrawable!=null) {
		  return aeDrawable.updateBitmap(imageId, bmp);
		}else{
			return false;
		}
	}
	
	
	public boolean updateBitmap(String imageId, Bitmap bmp, boolean isFlipVertical) {
		if(aeDrawable!=null) {
		   return aeDrawable.updateBitmap(imageId, bmp,isFlipVertical);
		}else{
			return false;
		}
	}
	
	
	public boolean updateBitmap(String imageId, String path) {
		if(aeDrawable!=null) {
		   return aeDrawable.updateBitmap(imageId, path);
		}else{
			return false;
		}
	}

	public boolean updateBitmap(String imageId, String path, boolean isFlipVertical) {
		if(aeDrawable!=null) {
		  return aeDrawable.updateBitmap(imageId, path,isFlipVertical);
		}else{
			return false;
		}
	}

	public boolean updateBitmapByName(String layerName, Bitmap bmp){
		if(aeDrawable!=null) {
		  return aeDrawable.updateBitmapByName(layerName, bmp);
		}else{
			return false;
		}
		}
	public boolean updateBitmapByName(String layerName, Bitmap bmp, boolean isFlipVertical){
		if(aeDrawable!=null) {
		  return aeDrawable.updateBitmapByName(layerName, bmp,isFlipVertical);
		}else{
			return false;
		}
		}
	
	public boolean updateBitmapByName(String layerName, String path){
		if(aeDrawable!=null) {
		  return aeDrawable.updateBitmapByName(layerName, path);
		}else{
			return false;
		}
	  }
	
	public boolean updateBitmapByName(String layerName, String path, boolean isFlipVertical){
		if(aeDrawable!=null) {
		  return aeDrawable.updateBitmapByName(layerName, path,isFlipVertical);
		}else{
			return false;
		}
	  }

    public boolean updateTextWithJsonText(String oldText, String newText) {  
    	if(aeDrawable!=null) {  
    	  return aeDrawable.updateText(oldText, newText);
    	}else{
    	  return false;
    	}
    }
	/**
	 * 通过ID来更新视图中的视频内容.
	 */
	public boolean updateVideoBitmap(String videoId, String fileName) {
		if(aeDrawable!=null) {
			// The two-argument overloads pass a null LSOAEVideoSetting; the three-argument ones
			// pass the caller's object through unchanged.
			return aeDrawable.updateVideoBitmap(videoId, fileName,null);
		}else{
			return false;
		}
	}
	/**
	 * 通过ID来更新视图中的视频内容.
	 * 这里可以更改输出时的视频的相关参考, 比如循环播放等
	 */
	public boolean updateVideoBitmap(String videoId, String fileName,LSOAEVideoSetting videoSetting) {
		if(aeDrawable!=null) {
			return aeDrawable.updateVideoBitmap(videoId, fileName,videoSetting);
		}else{
			return false;
		}
	}

	/**
	 * 通过名字来更新视图中的视频内容.
	 */
	public boolean updateVideoBitmapByName(String videoName, String fileName) {
		if(aeDrawable!=null) {
			return aeDrawable.updateVideoBitmapByName(videoName, fileName,null);
		}else{
			return false;
		}
	}

	/**
	 * 通过名字来更新视图中的视频内容.
	 *  这里可以更改输出时的视频的相关参考, 比如循环播放等
	 */
	public boolean updateVideoBitmapByName(String videoName,String fileName, LSOAEVideoSetting videoSetting) {
		if(aeDrawable!=null) {
			return aeDrawable.updateVideoBitmapByName(videoName, fileName,videoSetting);
		}else{
			return false;
		}
	}

}
