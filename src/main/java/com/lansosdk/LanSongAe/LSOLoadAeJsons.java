package com.lansosdk.LanSongAe;

import android.content.Context;
import android.os.AsyncTask;
import android.util.JsonReader;

import com.lansosdk.LanSongAe.parser.AeJsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 读取AE模板相关的类, 其中包括同步读取和异步读取.
 */
public class LSOLoadAeJsons {
	/**
	 * 解析AE模板
	 * 请不要直接使用这个方法, 使用 loadSync.
	 * @throws IOException 
	 */
	public static AeJsonComposition fromJsonSync(JsonReader jsonReader) throws IOException {
		// Blocks until the whole document is parsed, so keep it off the main thread.
		return AeJsonParser.parse(jsonReader); //这个会阻塞. 
	
	}

	/**
	 * 异步方式, 从输入流中读取AE模板.
	 * @param context 当前的activity/service/thread都可以
	 * @param streams 流的输入方式
	 * @param li 读取的返回结果.
	 */
	public static LSOLoadAeCancellable loadAsync(Context context, InputStream[] streams, OnLSOAeJsonLoadedListener li) {
		// An empty or null input returns null instead of a task, so check before cancelling.
		if(streams==null || streams.length<=0){
			return null;
		}
		LoadAeJsonsFromStreamsTask  task = new LoadAeJsonsFromStreamsTask(context, li);
		// Uses the thread pool, so loads run in parallel rather than queued behind other
		// AsyncTasks.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, streams);
		
		return task;
	}
	
	/**
	 * 异步方式, 从文件中读取.
	 * @param context 程序上下文.
	 * @param jsonPaths 要读取的路径
	 * @param listener  读取后的监听器.
	 */
	public static LSOLoadAeCancellable loadAsync(Context context, String[] jsonPaths, OnLSOAeJsonLoadedListener listener) {
		if(jsonPaths==null || jsonPaths.length<=0){
			return null;
		}
		
		LoadAeJsonsFromPathsTask  task = new LoadAeJsonsFromPathsTask(context, listener);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonPaths);
		return task;
	}
	
	/**
	 *
	 * 在本线程中(阻塞式)读取AE模板.
	 * 
	 * @param files 流的输入方式
	 * @throws IOException 
	 */
	public static LSOAeDrawable loadSync(InputStream files) throws IOException {
		// A stream has no path, so the drawable gets null here, unlike the file overload.
		AeDrawableImpl aeDrawable = new AeDrawableImpl(null);
		// The caller keeps ownership of the stream. This method never closes it.
		AeJsonComposition value = fromJsonSync(new JsonReader(new InputStreamReader(files)));
		aeDrawable.setComposition(value);
		return new LSOAeDrawable(aeDrawable);
	}
	
	/**
	 * 在本线程中(阻塞式)读取AE模板.
	 * @param filePath  AE模板的绝对路径
	 * @throws IOException 
	 */
	public static LSOAeDrawable loadSync(String filePath) throws IOException {
		AeDrawableImpl aeDrawable = new AeDrawableImpl(filePath);
		
		// An unopenable path throws FileNotFoundException, which is an IOException, before any
		// parsing starts. The file is closed once parsing ends, whether it succeeds or throws.
		AeJsonComposition value;
		try (JsonReader jsonReader = new JsonReader(new InputStreamReader(new FileInputStream(filePath)))) {
			value = fromJsonSync(jsonReader);
		}
		aeDrawable.setComposition(value);
		return new LSOAeDrawable(aeDrawable);
	}

}
