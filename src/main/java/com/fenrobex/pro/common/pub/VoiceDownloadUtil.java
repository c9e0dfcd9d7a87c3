/*
 * Downloads a voice file from a URL into a directory on external storage and reports the resulting
 * path to the registered listener. startDown1 first calls isExists, which sets the static
 * updateDir and updateFile. createFile and DownCallable then act on that same updateFile, so they
 * rely on that call order. The caller blocks while the download runs on a pooled thread, and the
 * listener receives either the absolute path or "error".
 */
package com.fenrobex.pro.common.pub;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 描述：网络语音文件下载
 */
public class VoiceDownloadUtil {

	public static File updateFile;
	public static boolean isCreateFileSucess;
	private static ExecutorService executorService;
	public static File updateDir;

	private VoiceDownloadUtil() {
	}

	public static VoiceDownloadUtil getInstance() {
		return FileDownLoadInstance.voicePlayUtil;
	}

	private static class FileDownLoadInstance {
		private static VoiceDownloadUtil voicePlayUtil = new VoiceDownloadUtil();
	}

	/**
	 * Must be set through setOnDownLoadFinished before startDown1, which calls onComplete on it
	 * whenever the file already exists or a download is attempted.
	 */
	private OnDownLoadFinishedListener onDownLoadFinishedListener = null;// 下载完成监听接口

	/**
	 * 
	* 描述：下载完成监听回调接口
	 */
	public interface OnDownLoadFinishedListener {
		/**
		* 方法介绍：获取文件路径
		 */
		public String getFilePath();

		/**
		 * 方法介绍：下载完成回调，传入文件路径，下载失败时为"error"
		 */
		public void onComplete(String filePath);

	}

	/**
	 * 功能：设置完成监听器 方法名：setOnDownLoadFinished
	 * 
	 * @param listener
	 *            void
	 */
	public void setOnDownLoadFinished(OnDownLoadFinishedListener listener) {
		this.onDownLoadFinishedListener = listener;
	}

	/**
	 * 方法介绍：下载文件
	 * 
	 */
	public void startDown1(String fileUrl, String name, String filePath) {
		// When the file is already present, the listener gets its path at once and no network
		// request is made.
		if (isExists(name, filePath)) {
			onDownLoadFinishedListener.onComplete(updateFile
					.getAbsolutePath());
		} else {
			createFile();
			// If external storage is unmounted or the file cannot be created, nothing is
			// downloaded and the listener is not called.
			if (isCreateFileSucess) {
				// A new pool is made for each call and shut down in finally, and only one task is
				// submitted to it.
				executorService = Executors.newFixedThreadPool(10);
				try {
					onDownLoadFinishedListener.onComplete(downResult(fileUrl));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					executorService.shutdown();
				}
			}

		}
	}

	public String downResult(String fileUrl) throws Exception {
		Future<String> future = executorService.submit(new VoiceDownloadUtil().new DownCallable(
				fileUrl));
		// future.get blocks the calling thread until DownCallable finishes, so startDown1 returns
		// only after the listener has the result.
		return future.get();// 从此处获得结果
	}

	public class DownCallable implements Callable<String> {
		private String fileUrl;

		public DownCallable(String fileUrl) {
			this.fileUrl = fileUrl;
			Log.e("", " DownCallable  ");
		}

		public String call() throws Exception {
			try {
				URL url = new URL(fileUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(15 * 1000);
				conn.setReadTimeout(15 * 1000);
				// Only a 404 is treated as failure here, and the empty file made by createFile is
				// removed.
				if (conn.getResponseCode() == 404) {
					FileUtil.deleteFile(updateFile.getAbsolutePath());
					return "error";
				}
				InputStream is = conn.getInputStream();
				// Passing false opens the file in overwrite mode, replacing any earlier contents.
				FileOutputStream fos = new FileOutputStream(
						updateFile.getAbsoluteFile(), false);
				// 每次下载的字节
				byte buffer[] = new byte[1024];
				int readSize = 0;
				// 循环不断地读
				while ((readSize = is.read(buffer)) != -1) {
					fos.write(buffer, 0, readSize);
					fos.flush();
				}
				if (conn != null) {
					conn.disconnect();
				}
				is.close();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				FileUtil.deleteFile(updateFile.getAbsolutePath());
				return "error";
			}
			// The path is returned only when the download completed. A 404 response or an
			// IOException yields "error".
			return updateFile.getAbsolutePath();
		}
	}

	/**
	 * 方法介绍：是否存在文件
	 * 
	 * @return
	 */
	private static boolean isExists(String name, String filePath) {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			updateDir = new File(filePath);
			// 判断sd卡上的文件夹是否存在
			if (!updateDir.exists()) {
				updateDir.mkdirs();
			}
			// This sets the shared updateFile that later steps write to. For example, filePath
			// "/sdcard/voice" and name "a.amr" give "/sdcard/voice/a.amr".
			updateFile = new File(updateDir + "/" + name);
			return updateFile.exists();
		} else {
			return false;
		}
	}

	/**
	 * 方法介绍：如果没有文件就先创建文件
	 * 
	 */
	public static void createFile() {
		// 如果手机有sd卡
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// The flag is set true first and cleared on IOException. createNewFile returning false
			// because the file already exists still counts as success.
			isCreateFileSucess = true;
			try {
				updateFile.createNewFile();
			} catch (IOException e) {
				isCreateFileSucess = false;
				e.printStackTrace();
			}
		} else {
			isCreateFileSucess = false;
		}
	}
}
