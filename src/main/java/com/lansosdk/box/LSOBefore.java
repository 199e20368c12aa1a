package com.lansosdk.box;

/**
 * Static entry points into the native reader. Every method except before1 and before11 takes the
 * handle returned by before1.
 */
public class LSOBefore {

	/***
	 * 打开文件并返回文件句柄,部分文件不支持.
	 * @param path file path.
	 * @return 返回的文件句柄.
	 */
	public native static long before1(String path);
	
	/*** 打开文件,并返回总帧数
	 * @param path 
	 * @return 总帧数
	 */
	public native static int before11(String path);
	
	/***
	 * 读取文件中的下一帧信息.  第一帧必须从timeMs=-1开始调用.
	 * 以在读取文件后的下一帧为第一帧
	 * @param timeMs  需要读取的时间(毫秒)
	 * @param buffer  需要读取到的数据
	 * @return 如果为负数.则代表文件结束
	 */
	public native static long before2(long handle,long timeMs, byte[] buffer, boolean forward);
	
	public native static long before21(long handle,long timeMs, byte[] buffer, boolean forward);
	/***
	 * 返回解码文件的总帧数.
	 * 
	 * @return 文件的总帧数
	 */
	public native static int before3(long handle);

	/***
	 * 文件是否准备好了
	 */
	public native static boolean before4(long handle);

	
	public native static boolean before41(long handle);

	/***
	 * 返回去填充后的帧宽度,如风口37宽,会扩展到40宽,而这里返回的就是40.
	 * 
	 * @return frame width
	 */
	public native static int before5(long handle);

	/***
	 * 返回实际图像的宽度.如风口37,会返回37
	 * 
	 * @return 实际图像的宽度
	 */
	public native static int before6(long handle);

	/***
	 * 返回扩展到的图片宽度, 如195会扩展到200. 这里返回的就是扩展后的宽度.
	 * 
	 * @return padded frame height
	 */
	public native static int before7(long handle);

	/***
	 * 返回实际图像的高度, 如135.这个方法会返回135;
	 * 
	 * @return 实际图像的高度
	 */
	public native static int before8(long handle);
	
	
	/**
	 * Some files cannot be opened, as the before1 doc notes.
	 */
	public static long openHandle(String path){
		return  LSOBefore.before1(path);
	}
	/**
	 * 文件是否准备好了
	 */
	public static boolean isReady(long handle){
		return LSOBefore.before4(handle);
	}
	
	/***
	 * 读取第一帧,dta为读取到的数据.
	 */
	public static long readFrame(long handle,byte[] dta){
		// Calls before21, not before2. The -1 time with forward=true reads the next frame after
		// the last one read, starting from the first frame.
		return LSOBefore.before21(handle,-1,dta,true);
	}
	/***
	 * 按指定的时间,读取该时间点的帧数据.
	 * 
	 *  -1,可以是读取完成后的下一帧,如果不需要按时间读取,用这个函数就好了.
	 */
	public static long readFrameInto(long handle,long timeMS, byte[] data,boolean forward){
		// Pass -1 to get the next frame in sequence. A negative return means the end of the file.
		return LSOBefore.before2(handle,timeMS,data,forward);
	}
	
	/***
	 * 获取视频的总帧数.
	 */
	public static int getFrameCount(long handle){
		return LSOBefore.before3(handle);
	}
	/***
	 * 返回帧的宽度.
	 */
	public static int getFrameWidth(long handle){
		return LSOBefore.before6(handle);
	}
	
	/***
	 * 返回帧的高度.
	 */
	public static int getFrameHeight(long handle){
		return LSOBefore.before8(handle);
	}
}
