/*
 * Maps an audio file to a WAV file beside it, converting with AacUtil.ToWav only when that WAV
 * does not exist yet. An existing WAV counts as success. Also checks whether a file starts with an
 * ADTS AAC header.
 */
package com.netease.media;

import android.text.TextUtils;

import com.netease.media.internal.util.AacUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class AudioFiles {

	/**
	 * 获得输入文件对应的wav文件的存放路径，wav文件不存在时先进行转换
	 * 
	 * @return 对应wav文件的绝对路径，失败时为null
	 */
	public static String getWavPath(String path) {
		String wavPath = null;
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				String fileName = file.getName();
				// Only the last dot is cut, so "a.b.aac" becomes "a.b.wav"; a name without a dot
				// just gets ".wav" appended.
				int end = fileName.lastIndexOf(".");
				if (end != -1) {
					fileName = fileName.substring(0, end);
				}
				wavPath = new File(file.getParent(), fileName + ".wav")
						.getAbsolutePath();
			}
		}
		int result = -1;
		if (!TextUtils.isEmpty(wavPath)) {
			if (!new File(wavPath).exists()) {
				result = AacUtil.ToWav(path, wavPath);
			} else {
				result = 1;
			}
		}
		return result >= 0 ? wavPath : null;
	}

	/**
	 * 判断是否是aac文件(ADTS)
	 */
	public static boolean isAacFile(String path) {
		if (!TextUtils.isEmpty(path)) {
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(path));
				byte[] flag = new byte[2];
				bis.read(flag, 0, flag.length);
				// The first byte must be all ones, and the second must have high nibble 0xF and
				// both layer bits zero; the 0xF6 mask ignores the ID and protection bits.
				if ((flag[0] & 0xFF) == 0xFF && ((flag[1] & 0xF6) == 0xF0)) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

}
