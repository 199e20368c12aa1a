/*
 * Wraps a video file: the constructor checks the file and starts a background load thread, and
 * loadMediaInfo fills the probe fields for size, duration, frame duration, rotation and audio.
 * Getters that call waitForLoad join that thread first; the others return whatever is set so far,
 * so early calls can see 0 or null. Only one thumbnail task per asset is started, and thumbnail
 * listeners and the extractor are guarded by thumbLock. Frames come from a VideoDecoder built from
 * the probe.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.lansosdk.LanSongAe.decoder.AeFrameReader;

import java.io.File;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频Asset读取相关函数.
 */
public class LSOVideoAsset extends BaseAsset {

	VideoDecoder decoder;
	private long seekTimeUs = 0;
	long frameDurationUs = 0;
	String copiedPath;
	String path;
	private String cachePath;

	int decodedWidth;
	int decodedHeight;
	int totalFrames;
	long durationUs;
	int rotation;

	String audioPath;
	protected MediaProbe mediaInfo;

	// 预览相关.
	Bitmap firstFrame = null;
	OnGetVideoThumbnailListener thumbnailListener;
	OnGetFirstFrameListener firstFrameListener;
	AtomicBoolean thumbsFinished = new AtomicBoolean(false);
	ArrayList thumbnails = new ArrayList();
	ThumbnailExtractor thumbExtractor;
	private ThumbnailTask thumbTask;
	private volatile Thread loadThread = null;
	Object thumbLock = new Object();
	AtomicBoolean started = new AtomicBoolean(false);

	public LSOVideoAsset(String filePath) throws Exception {

		if (filePath == null) {
			throw new Exception("LSOVideoAsset ERROR. file is not exist. path:" + filePath);
		}

		File f = new File(filePath);
		// Files of 1000 bytes or less are rejected just like missing ones.
		if (!f.exists() || f.length() <= 1000) {
			throw new Exception("LSOVideoAsset ERROR. file is not exist. path:" + filePath);
		}

		path = filePath;
		cachePath = FileUtils2.getCachePath(path);
		// 新开一个线程.
		loadThread = new Thread(new LoadRunnable(this));
		loadThread.start();
	}

	/**
	 * 在加载线程中读取视频信息; 像素格式未知时先复制文件再读取.
	 */
	void loadMediaInfo() {
		mediaInfo = new MediaProbe(path);
		// When the probe fails nothing below runs: sizes and durations stay 0 and decoder stays
		// null. If the pixel format is unknown, the file is copied, the copy is probed, and path
		// points at the copy from then on.
		if (mediaInfo.prepare()) {
			if (mediaInfo.vPixelFmt == null) {
				copiedPath = FileCopier.copyFile(path);
				LSOLog.warningCopyFile();
				mediaInfo = new MediaProbe(copiedPath);
				mediaInfo.prepare();
				path = copiedPath;
			}
			decodedWidth = mediaInfo.vWidth;
			decodedHeight = mediaInfo.vHeight;
			// The log text ties this limit to 1080P; 1920 x 1080 = 2073600 is below it, so a
			// standard 1080P frame gives no warning.
			if (decodedWidth * decodedHeight > 2088960) {
				LSOLog.w("\u5206\u8fa8\u7387\u5927\u4e8e1080P,\u5728\u67d0\u4e9b\u624b\u673a\u4e0a\u53ef\u80fd\u4f1a\u629b\u51fa\u5f02\u5e38.Resolution is greater than 1080P, and may throw an exception on some phones");
			}
			totalFrames = mediaInfo.vTotalFrames;
			// Seconds become microseconds, e.g. 12.5 s gives 12500000; frame duration is one
			// second over the rate, e.g. 25 fps gives 40000 us.
			durationUs = (long) (mediaInfo.vDuration * 1000f * 1000f);
			frameDurationUs = (long) (1000000f / mediaInfo.vFrameRate);
			rotation = (int) mediaInfo.vRotateAngle;
			if (mediaInfo.hasAudio()) {
				audioPath = path;
			}
			startThumbnailTask();
			decoder = new VideoDecoder(mediaInfo);
		}
	}

	/**
	 * 解码视频的第一帧, 按旋转角度旋转后保存到firstFrame.
	 */
	void decodeFirstFrame() {
		// The buffer holds one int per pixel and is copied into an ARGB_8888 bitmap. A negative
		// readFrame result means no frame could be read: firstFrame stays as it is.
		waitForLoad();
		long handle = AudioSlice.slice1(path);
		IntBuffer buffer = IntBuffer.allocate(decodedWidth * decodedHeight);
		long ret = AeFrameReader.readFrame(handle, buffer.array());
		AudioSlice.slice2(handle);
		if (ret < 0) {
			return;
		}
		Bitmap bmp = Bitmap.createBitmap(decodedWidth, decodedHeight, Bitmap.Config.ARGB_8888);
		((Buffer) buffer).position(0);
		bmp.copyPixelsFromBuffer(buffer);
		// Only a positive angle rotates; a 90 degree turn of a 1920 x 1080 frame gives a 1080 x
		// 1920 bitmap, and the unrotated one is recycled.
		if (rotation > 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
			bmp.recycle();
			firstFrame = rotated;
			return;
		}
		firstFrame = bmp;
	}

	/**
	 * Joins the load thread once and then drops the reference, so later calls return at once; an
	 * interrupted join still drops it and the caller goes on with whatever is loaded so far.
	 */
	final void waitForLoad() {
		Thread thread = loadThread;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			loadThread = null;
		}
	}

	final void startThumbnailTask() {
		// compareAndSet lets only the first caller, whether loading or
		// getFirstFrameAsynchronously, create the task.
		if (!started.compareAndSet(false, true)) {
			return;
		}
		thumbTask = new ThumbnailTask(this);
		thumbTask.execute();
	}
	public static void test(String filePath){	
		try {
			new LSOVideoAsset(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills data with the next decoded frame and returns its timestamp in microseconds, or -1
	 * while there is no decoder.
	 */
	protected final long readFrame(byte[] data) {
		if (decoder != null) {
			decoder.readFrame(data);
			return decoder.getPtsUs();
		}
		return -1;
	}


	protected final MediaProbe getMediaInfo(){
		waitForLoad();
		return this.mediaInfo;
	}

	
	protected final long getCachedDurationUs(){
		return this.durationUs;
	}
	
	protected final int getDecodedWidth(){
		if(decoder!=null){
			return decoder.getWidth();
		}
		return decodedWidth;
	}
	protected final int getDecodedHeight(){
		if(decoder!=null){
			return decoder.getHeight();
		}
		return decodedHeight;
	}
	protected final int getRotation(){
		waitForLoad();
		return this.rotation;
	}
	protected final long getFrameDurationUs(){
		waitForLoad();
		return frameDurationUs;
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// 当前对象的虚拟机释放时调用
	}

	protected final String getAudioPath() {
		return audioPath;
	}

	/**
	 * 获取视频的总时长,返回的是微秒数.
	 * 
	 * @return 视频的总时长,返回的是微秒数.
	 */
	public long getDurationUs() {
		waitForLoad();
		return mediaInfo.getDurationUs();
	}

	/**
	 * 这里给一个获取视频首帧的类(从缩略图中获取).此类采用异步回调的方式返回数据
	 * 
	 * 首帧是在内部开启了一个解码线程来获取的,获取完成后返回,此函数需要谨慎调用.
	 * 
	 * @param listener
	 */
	public synchronized void getFirstFrameAsynchronously(final OnGetFirstFrameListener listener) {
		
		// A live cached first frame goes to the listener at once on the calling thread; otherwise
		// the listener is stored and the thumbnail task is started if it hasn't been.
		if ((firstFrame!=null) && !firstFrame.isRecycled()){
			if ((listener != null)) {
				listener.onFirstFrame(this, this.firstFrame);
			}
		}else{
			this.firstFrameListener = listener;
			if (!started.get()) {
				startThumbnailTask();
			}
		}	
	}

	public int getHeight() {
		waitForLoad();
		return this.mediaInfo.getHeight();
	}

	/***
	 * 异步回调获取视频的缩略图,此函数调用后会从视频文件中重复读取视频的缩略图.
	 * 
	 * @param timeMS  暂时传入0即可
	 * @param listener
	 */
	public void getThumbnailBitmapsAsynchronously(int timeMS, OnGetVideoThumbnailListener listener) {
		waitForLoad();
		synchronized (thumbLock) {
			this.thumbnailListener = listener;

			// Thumbnails already gathered are replayed to the new listener synchronously under the
			// lock, before any extraction starts.
			if (thumbnails.size() > 0) {
				for (Object obj : thumbnails) {
					thumbnailListener.onVideoThumbnail((Bitmap) obj);
				}
			}
			if(!thumbsFinished.get()){
				waitForLoad();
				// An extractor is started only when none exists, nothing has been gathered and
				// extraction isn't finished, so repeated calls don't start a second one.
				if (!thumbsFinished.get() && thumbnails.size() == 0 && thumbExtractor == null) {
					thumbExtractor = new ThumbnailExtractor(this.mediaInfo);
					thumbExtractor.setCallback(new ThumbnailCallback(this));
					thumbExtractor.setErrorCallback(new ThumbnailErrorCallback(this));
					thumbExtractor.start();
				}
			}
		}
	}

	/**
	 * 返回视频文件的名字
	 */
	public String getVideoName() {
		return this.mediaInfo.fileName;
	}

	/**
	 * 返回视频的路径
	 */
	public String getVideoPath() {
		return path;
	}

	public int getWidth() {
		waitForLoad();
		return this.mediaInfo.getWidth();
	}

	protected final void prepareDecoder() {
		waitForLoad();
		if (decoder == null) {
			decoder = new VideoDecoder(this.mediaInfo);
		}
		decoder.start();
	}
	


	public boolean hasAudio(){
		waitForLoad();
		return mediaInfo.hasAudio();
	}

	protected final boolean isEndOfStream(){
		// No decoder counts as end of stream, so an asset whose probe failed reads as finished.
		if (decoder != null) {
			return decoder.endOfStream;
		} else
			return true;
	}

	/**
	 * 判断是否已经获取完缩略图.
	 * 
	 * @return true为缩略图获取完了
	 */
	public boolean isGetThumbnailFinish() {
		return thumbsFinished.get() && thumbnailListener == null;
	}
}
