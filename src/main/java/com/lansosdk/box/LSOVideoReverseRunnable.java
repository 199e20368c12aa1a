/*
 * Writes a reversed copy of a video: frames from a VideoFrameReader are re-stamped as total
 * duration minus their own timestamp and encoded by a FrameWriter into a new file. When the source
 * has audio, a second thread runs alongside, and after it is joined any audio file it left in
 * audioSourcePath is muxed with the video. The running flag is shared with cancel: clearing it
 * ends the loop and skips finishing, merging and onCompleted, while onEnd is still called.
 */
package com.lansosdk.box;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LSOVideoReverseRunnable extends BaseTask implements Runnable {

	private AtomicBoolean running = new AtomicBoolean(false);
	MediaProbe mediaInfo;
	private VideoFrameReader reader;
	private boolean hasAudio = false;
	Thread audioThread = null;//音频反转的线程
	String audioSourcePath;// 原始的要反转的音频.
	
	ProgressListener progressListener;


	public LSOVideoReverseRunnable(LSOVideoAsset videoAsset) {
		// getMediaInfo joins the asset's load thread, so construction can block until probing
		// ends.
		mediaInfo = videoAsset.getMediaInfo();
		hasAudio = mediaInfo.hasAudio();
	}
	public static boolean isSupport() {
		return FeatureSupport.isReverseSupported();
	}
	private String mergeAudio(String video, String audio) {
		if (video == null || audio == null) {
			return null;
		}
		String output = FileUtils2.newVideoPath();
		// Takes the audio from the first input and the video from the second and copies both
		// streams without re-encoding; -t trims to the video length, e.g. 8500000 us gives 8.5. On
		// failure the partial file is deleted and null returned, and the caller keeps the silent
		// video.
		List cmd = new ArrayList();
		cmd.add("-i");
		cmd.add(audio);
		cmd.add("-i");
		cmd.add(video);
		cmd.add("-map");
		cmd.add("0:a");
		cmd.add("-map");
		cmd.add("1:v");

		if (durationUs > 0) {
			float atime = durationUs / (1000.0f * 1000.0f);
			cmd.add("-t");
			cmd.add(String.valueOf(atime));
		}

		cmd.add("-acodec");
		cmd.add("copy");
		cmd.add("-vcodec");
		cmd.add("copy");
		cmd.add("-absf");
		cmd.add("aac_adtstoasc");
		cmd.add("-y");
		cmd.add(output);

		String[] strCmd = new String[cmd.size()];
		for (int i = 0; i < cmd.size(); i++) {
			strCmd[i] = (String) cmd.get(i);
		}

		BoxVideoEditor editor =new BoxVideoEditor(); 
		int ret = editor.executeVideoEditor(strCmd);
		if (ret != 0) {
			LSOLog.e("AeCompositionRunnable merge audio Error.");
			FileUtils2.deleteFile(output);
			return null;
		} else {
			return output;
		}

	}
	public void cancel() {
		if (running.get()) {
			running.set(false);
			if (reader != null) {
				reader.stop();
			}
		}
	}

	@Override
	public void release() {
		this.cancel();
	}

	@Override
	public void run() {
		try {
			runEntry();
		} catch (Exception e) {
			e.printStackTrace();
			LSOLog.e("Reverse run is error:",e);
			// Any exception reports error -102 and cancels the reader.
			onError(-102);
			this.release();
			running.set(false);
		}

	}
	
	public void runEntry() throws Exception{

		running.set(true);
		reader = new VideoFrameReader(mediaInfo);
		reader.start();

		String output = FileUtils2.newVideoPath();
		FrameWriter frameWriter = new FrameWriter();
		frameWriter.init(mediaInfo.vWidth, mediaInfo.vHeight, (int) mediaInfo.vFrameRate, CodecUtils.getBitrate(mediaInfo.vWidth * mediaInfo.vHeight, 0), output);
		
		frameWriter.setRotation((int) mediaInfo.vRotateAngle);

		byte[] dst = new byte[mediaInfo.vWidth * mediaInfo.vHeight * 3 / 2];
		boolean frameWaiting = false;

		long pts = 0;

		long lastPts = -1;
		
		if(hasAudio){
			audioThread=new Thread(new AudioMergeRunnable(this));
			audioThread.start();
		}
		
		while(!reader.isEnd() && running.get()){
			if (!frameWaiting && reader.hasFrame()) {
				pts= reader.readFrame(dst);
				frameWaiting = true;
			}
			
			// frameWaiting marks a frame read and not yet written; no new frame is read over it. It
			// is written only when the writer is ready; otherwise the loop sleeps 100 ms and retries.
			if (frameWaiting && frameWriter.isReady()&& running.get()) {
				frameWriter.beginFrame();
			
				long timeUs = reader.getDurationUs();
				this.durationUs=timeUs;
				
				// 倒序的时间戳: 总时长减去当前帧的时间戳
				long reversedTimeUs = timeUs - pts;
				// Example: length 10000000 us and a frame at 9960000 gives 40000. Only times above
				// the last written one are written, so output times strictly increase; lastPts
				// starts at -1 so a reversed time of 0 passes.
				if(reversedTimeUs > lastPts){
					this.onProgress(reversedTimeUs);
					frameWriter.writeFrame(dst, reversedTimeUs);
					
					lastPts = reversedTimeUs;
				}
				else{
					LSOLog.e("-reverse----错误I镇--------------------------------: ");
				}
				frameWaiting = false;
			} else {
				CodecUtils.sleep(100);
			}
		}
		if(running.get()){
			frameWriter.finish();
		}
		frameWriter.release();
		reader.release();
		
		// audioSourcePath is read only after this join.
		if(audioThread!=null){
			try {
				audioThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			audioThread=null;
		}
		
		if (running.get()) {
			if (audioSourcePath != null) {
				String out = mergeAudio(output, audioSourcePath); // 合成声音
				if (out != null) {
					FileUtils2.deleteFile(output);
					output = out;
				}
			}
			onCompleted(output);
		}
		onEnd();
	}
	public boolean start() {
		if (!running.get()) {
			new Thread(this).start();
		}
		return running.get();
	}

}
