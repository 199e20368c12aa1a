/*
 * Collects the settings for one video input: crop, cut range, scale, rotation, looping and volume,
 * checked against a probe of the file. The constructor accepts yuv420p or yuvj420p video, or an
 * unknown pixel format, in which case it works on a copy of the file that finalize deletes. It
 * then starts a load thread; the setters only store values in fields.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

import java.io.FileNotFoundException;

public class LSOVideoOption {

	protected MediaProbe mediaInfo;

	Thread loadThread;
	private String path;
	private String audioPath;// 最开始是的路径.

	private long durationUs;
	private long seekTimeUs = 0;
	protected boolean looping = false;

	protected int scaleWidth = -1;
	protected int scaleHeight = -1;

	protected boolean cutEnabled;

	protected long cutStartUs = 0;
	protected long cutEndUs = Long.MAX_VALUE;


	protected boolean cropEnabled;
	protected int cropX;
	protected int cropY;
	protected int cropWidth;
	protected int cropHeight;

	public int rotateAngle = 0;

	// 发声相关.
	protected float volume = 1f;
	private Bitmap firstFrame;

	private String copiedPath;

	public LSOVideoOption(String path) throws Exception {

		mediaInfo = new MediaProbe(path);
		if (mediaInfo.prepare() && mediaInfo.hasVideo()) {
			// audioPath keeps the original file even when the video is read from a copy.
			audioPath = path;
			if (mediaInfo.vPixelFmt == null) {
				copiedPath = FileCopier.copyFile(path);
				LSOLog.warningCopyFile();
				mediaInfo = new MediaProbe(copiedPath);
				mediaInfo.prepare();
				path=copiedPath;
			} else {
				boolean support = "yuv420p".equals(mediaInfo.vPixelFmt);
				if (!support) {
					support = "yuvj420p".equals(mediaInfo.vPixelFmt);
				}
				if (!support) {
					throw new Exception("current not support this color format.:" + mediaInfo.toString());
				}
			}
		} else {
			throw new FileNotFoundException(" input path is not found.mediaInfo is:" + mediaInfo.toString());
		}

		this.path = path;

		durationUs = (long) (mediaInfo.vDuration * 1000f * 1000f);

		int nw = mediaInfo.getWidth();
		int nh = mediaInfo.getHeight();
		// A frame whose width or height isn't a multiple of 4 gets a default crop from the origin
		// at the aligned size.
		if ((nw % 4 != 0) || (nh % 4 != 0)) {
			cropX = 0;
			cropY = 0;
			cropWidth = CodecUtils.alignSize(nw);
			cropHeight = CodecUtils.alignSize(nh);
			cropEnabled = true;
		}

		loadThread = new Thread(new OptionLoadRunnable(this));
		loadThread.start();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		FileUtils2.deleteFile(copiedPath);
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void getFirstFrameEntry() {
		// One 4:2:0 frame takes 1.5 bytes per pixel: 1280 x 720 needs 1382400 bytes.
		int srcLen = mediaInfo.getWidth() * mediaInfo.getHeight() * 3 / 2;
		byte[] buf = CodecUtils.createBuffer(srcLen);
		
			long handle =LSOBefore.openHandle(path);
			
			// -1 reads the next frame. A negative result is the end of the file: no first frame.
			long readResult=LSOBefore.readFrameInto(handle,-1,buf,true);
			if(readResult<0){
				return;
			}
			LSOBefore.getFrameCount(handle);
			
			 SizeInfo padSize = CodecUtils.getPadSize(mediaInfo.getWidth(),mediaInfo.getHeight());
			OneNV12ToBmp converter=new OneNV12ToBmp(buf, (int)mediaInfo.vRotateAngle, mediaInfo.vWidth,mediaInfo.vHeight);
			converter.setScalePadWH(padSize.width,padSize.height);
			converter.start();
			// Blocks until the converter finishes, then keeps its bitmap as firstFrame.
			firstFrame=converter.waitForFinish();
	}

	public int getHeight() {
		return this.mediaInfo.getHeight();
	}

	public String getPath() {
		return path;
	}

	public int getWidth() {
		return this.mediaInfo.getWidth();
	}

	/*****
	 * 将当前的视频设置为静音
	 */
	public void setAudioMute() {
		volume = 0f;
	}
	
	/***
	 * 设置视频音量大小
	 * @param vol 为float值, 0f为静音(同setAudioMute), 1.0f为音频原始大小
	 */
	public void setAudioVolume(float vol) {
		volume = vol;
	}
	public void setCropRect(int x, int y, int w, int h) {
		// A missing probe or an origin outside the frame leaves the crop unchanged.
		if (this.mediaInfo == null || x < 0 || y < 0 || x >= mediaInfo.getWidth() || y >= mediaInfo.getHeight()) {
			LSOLog.e("setCropRect error." + x + " y:" + y + " size:" + w + " x " + h);
			return;
		}

		if (w % 4 != 0 || h % 4 != 0) {
			LSOLog.w("setCropRect: not a multiple of 4. " + w + " x " + h);
		}
		// The rectangle is trimmed to end at the frame edge: width 1280, x 1000, w 400 gives w
		// 280. Position and size are then aligned and the crop is enabled.
		if (x + w >= mediaInfo.getWidth()) {
			w = mediaInfo.getWidth() - x;
		}
		if (y + h >= mediaInfo.getHeight()) {
			h = mediaInfo.getHeight() - y;
		}

		this.cropX = CodecUtils.alignPosition(x);
		this.cropY = CodecUtils.alignPosition(y);
		this.cropWidth = CodecUtils.alignSize(w);
		this.cropHeight = CodecUtils.alignSize(h);
		this.cropEnabled = true;

	}

	

	/***
	 * 以微秒为单位设置截取的开始时间和时长.
	 * 
	 * @param startTimeUs
	 * @param durationUs
	 */
	public void setCutDurationUs(long startTimeUs, long durationUs) {
		// A start outside [0, durationUs) falls back to 0. A duration of -1 means up to the end.
		// cutEndUs is the start plus the duration.
		cutStartUs = 0;
		// Example: clip 10000000 us, start 2000000, duration -1 gives cutEndUs 10000000; a
		// duration of 15000000 is cut to 10000000, giving cutEndUs 12000000.
		if (startTimeUs >= 0 && startTimeUs < this.durationUs) {
			cutStartUs = startTimeUs;
		}
		if (durationUs == -1) {
			durationUs = this.durationUs - startTimeUs;
		} else if (durationUs > this.durationUs) {
			durationUs = this.durationUs;
		}

		this.cutEndUs = cutStartUs + durationUs;
		cutEnabled = true;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public void setRotateAngle(int angle) {
		// Any other angle is logged and the previous value kept.
		if (angle == 90 || angle == 180 || angle == 270) {
			this.rotateAngle = angle;
		} else {
			LSOLog.e("setRotateAngle ERROR. only support 90,180,270; other angle value . call Layer.setRotateAngle");
		}
	}

	public void setScaleSize(int w, int h) {

		// Zero or negative sizes are ignored, and the last valid size, or -1, stays.
		if (w > 0 && h > 0) {
			this.scaleWidth = w;
			this.scaleHeight = h;
		}
	}

	@Override
	public String toString() {

		return "LSOVideoOption ..." + mediaInfo;
	}

}
