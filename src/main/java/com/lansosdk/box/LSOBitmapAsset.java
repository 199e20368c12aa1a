/*
 * Holds one image, given either as a Bitmap or as a file path, and reports its display width and
 * height without decoding pixels. For a JPEG file the EXIF tags give the stored size and
 * orientation; other files are sized through LayerShader. getBitmap decodes a file lazily and
 * rotates it upright, and setRecycleBitmap frees it again; both synchronize on the object.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class LSOBitmapAsset {

	private Bitmap bitmap=null;
	private String path=null;
	/**
	 * True only for the path constructor; it decides whether setRecycleBitmap may free the bitmap,
	 * so a Bitmap handed in by the caller is never recycled here.
	 */
	private final boolean fromFile;
	private int width;
	private int height;
	
	private int imageWidth;  //图片真实的宽度
	private int imageHeight; //图片真实的高度.
	private int rotation=0; // 图片被旋转的角度.
	
	/**
	 * Rejects a null or recycled bitmap; path stays null, so getBitmap never decodes again and
	 * rotation stays 0.
	 */
	public LSOBitmapAsset(Bitmap bitmap) throws Exception {
	
		if(bitmap==null || bitmap.isRecycled() ){
			throw  new Exception("LSOBitmapAsset ERROR. input bmp error :");
		}
		this.path=null;
		this.fromFile=false;
		this.bitmap=bitmap;
		this.width=bitmap.getWidth();
		this.height=bitmap.getHeight();
	}
	
	public LSOBitmapAsset(String path) throws Exception{
	
		if( FileUtils2.fileExist(path) ){
			this.path=path;
			fromFile=true;
		}else{
			LSOLog.e("LSOBitmapAsset ERROR. File not exist. file path is :"+path);
			throw  new Exception("LSOBitmapAsset ERROR. File not exist. file path is :"+path);
		}

		String lastSubName = "";
		int lastIndex = -1;
		if ((path != null) && ((lastIndex = path.lastIndexOf('.')) >= 0)) {
			lastSubName = path.substring(lastIndex + 1);
		}
		
		// An extension of exactly "jpg", or "jpeg" in any letter case, takes the EXIF route. If
		// the ExifInterface can't be built, the sizes stay 0 and the zero check below throws.
		if("jpg".equals(lastSubName) || "JPEG".equalsIgnoreCase(lastSubName)){
			ExifInterface exifInterface = null;
			try {
				exifInterface = new ExifInterface(this.path);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (exifInterface != null) {
				this.imageWidth = Integer.parseInt(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
				this.imageHeight = Integer.parseInt(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
				int degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
				switch (degree) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					this.rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					this.rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					this.rotation = 270;
					break;
				case ExifInterface.ORIENTATION_UNDEFINED:
				default:
					this.rotation = 0;
					break;
				}
			}
			
			// A quarter turn swaps the axes: EXIF 4000 x 3000 with rotation 90 gives width 3000
			// and height 4000, matching the bitmap that getBitmap returns after rotating.
			if(rotation==90||rotation==270){
				this.width=this.imageHeight;
				this.height=this.imageWidth;
			}else{
				this.width=this.imageWidth;
				this.height=this.imageHeight;
			}
		}else{
			this.width=LayerShader.getBitmapWidth(path);
			this.height=LayerShader.getBitmapHeight(path);
		}
		
		// Failing here means a constructed asset always has a nonzero width and height.
		if((this.width == 0) || (this.height == 0)){
			LSOLog.e("LSOBitmapAsset ERROR.width or height is zero");
			throw  new Exception("LSOBitmapAsset ERROR.width or height is zero");
		}
	}
	
	/**
	 * Only logs the EXIF size and the orientation as degrees; it returns nothing and touches no
	 * instance.
	 */
	public static void getImageInfo(String imagePath) {
		ExifInterface exifInterface = null;
		try {
			exifInterface = new ExifInterface(imagePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exifInterface != null) {
			int width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
			int height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
			int degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

			switch (degree) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree=180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree=270;
				break;
			case ExifInterface.ORIENTATION_UNDEFINED:
			default:
				degree=0;
				break;
			}

			LSOLog.i(" image Path info . size: " + width + " x " + height + " degree:" + degree);
		}
	}
	
	public Bitmap getBitmap(){
		synchronized (this) {
			// Decodes again whenever there is no live bitmap, which includes after
			// setRecycleBitmap; a null decode result is stored as is and returned.
			if(this.bitmap==null || this.bitmap.isRecycled()){
				if(this.path!=null){
					Bitmap bitmap =BitmapFactory.decodeFile(this.path);
					// Rotating with filtering builds a new bitmap, so the unrotated source is
					// recycled at once to free its memory.
					if (bitmap != null && rotation != 0) {
						Matrix matrix = new Matrix();
						matrix.postRotate(rotation);
						Bitmap returnBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						bitmap.recycle();
						bitmap = returnBitmap;
					}
					this.bitmap=bitmap;
				}
			}
			return this.bitmap;
		}
	}

	public int getHeight() {
		return this.height;
	}

	public int getWidth() {
		return this.width;
	}
	
	public void setRecycleBitmap(){
		synchronized (this) {
			if(this.fromFile){
				if(bitmap!=null && !bitmap.isRecycled()){
					bitmap.recycle();
					bitmap=null;
				}
			}
		}
	}
}
