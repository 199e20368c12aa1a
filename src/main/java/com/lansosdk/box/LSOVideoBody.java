/*
 * Probes a video file once and copies its size, rotation, frame rate and durations into public
 * fields; the constructor throws IOException if probing fails or there is no video stream.
 */
package com.lansosdk.box;

import java.io.IOException;

/**
 * 视频主体类, 将视频文件转换为一个物体, 此类对视频文件作了一些预处理.
 */
public class LSOVideoBody {

     public String videoPath; // 视频路径
     public int frameRate; //帧率
     public float vDurationS; //持续时长.
     public boolean hasAudio; //是否有音频. 
     public float aDurationS; //音频时长.
     public float rotateAngle; //当前视频的旋转角度
     public int width;  //视频的宽度
     public int height; // 视频的高度

	public BoxMediaInfo info;
	private long startTimeUs=0;
	
	 public LSOVideoBody(String path) throws IOException {
		info=new BoxMediaInfo(path);
		if(info.prepare()){
			if(info.hasVideo()){
				 videoPath=path;
				 width =info.getWidth();
				 height =info.getHeight();
				 rotateAngle=info.vRotateAngle;
				 vDurationS=info.vDuration;
				 hasAudio=info.hasAudio(); 
				 // Rounds to the nearest whole rate: 29.97 + 0.5 = 30.47 truncates to 30.
				 // aDurationS stays 0 without audio.
				 frameRate=(int)(info.vFrameRate+0.5f);
				 if(hasAudio){
					 aDurationS=info.aDuration;
				 }	 
			}else{
				throw new IOException("video path error. "+path);
			}
		}else{
			throw new IOException("video path error. "+path);
		}
	 }
	 
	 public void loading(){
		  
		 
	 }
	 /**
	  * 返回该视频的总时长,以秒为单位。
	  */
	 public float getDurationS(){
		 return vDurationS;
	 }
	 
	 /**
	  * 返回该视频的帧率.
	  */
	 public float getFrameRate(){
		 // Returns the unrounded probed rate, unlike the frameRate field.
		 return info.vFrameRate;
	 }

}
