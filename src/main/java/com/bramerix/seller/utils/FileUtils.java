/*
 * Picks cache folders, names new media files, and measures or empties the app's folder on external
 * storage. The static methods try external storage first, but only when it is mounted and write
 * permission is held, and otherwise use internal cache. The instance methods build their paths
 * from the appDirName field under the external storage root. The file-naming methods return paths
 * without creating the files.
 */
package com.bramerix.seller.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.bramerix.seller.App;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
	/* 文件根目录 */
	private String appDirName = "bramerix-seller";

	public FileUtils() {
	}

	public static File getAvailableCacheDir(Context context) {
		String state = "";
		// A null pointer here leaves state empty, which sends the method to internal storage.
		try {
			state = Environment.getExternalStorageState();
		} catch (NullPointerException nullPointerException) {

		}

		File result = null;
		if (Environment.MEDIA_MOUNTED.equals(state)
				&& hasWritePermission(context)) {
			result = getExternalCacheDir(context);
		}

		// Reached when storage is unmounted, permission is missing or the external folder could
		// not be made.
		if (result == null) {
			result = context.getCacheDir();
		}

		// Last resort: the app's internal cache path, built by hand.
		if (result == null) {
			result = new File(
					"/data/data/" + context.getPackageName() + "/cache/");
		}
		return result;
	}

	public static boolean fileExists(String filePath) {
		boolean result = false;
		if (TextUtils.isEmpty(filePath)) {
			return false;
		} else {
			File file = new File(filePath);
			result = file.exists();
		}
		return result;
	}

	/**
	 * Builds <external storage>/bramerix-seller/data/<package>/cache and returns null only when the
	 * directories cannot be created.
	 */
	public static File getExternalCacheDir(Context context) {
		File dataDir = new File(new File(Environment.getExternalStorageDirectory(), 
				"bramerix-seller"), "data");
		File appCacheDir = new File(new File(dataDir, context.getPackageName()),
				"cache");
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				return null;
			}
			try {
				// The .nomedia marker is only written when the folder is newly made, and a failure
				// to write it is ignored.
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
			}
		}
		return appCacheDir;
	}

	public static File createVideoFile(Context context) {
		File cacheDir = FileUtils.getAvailableCacheDir(context);
		// create file
		String cameraFileName = EncryptUtil.md5(String.valueOf(System
				.currentTimeMillis())) + ".3gp";
		File cameraFile = new File(cacheDir, cameraFileName);
		return cameraFile;
	}

	private static boolean hasWritePermission(Context context) {
		// Passes if either the calling process or this app holds the permission.
		return PackageManager.PERMISSION_GRANTED == context
				.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
	}

	/**
	 * 清空app文件夹
	 */
	public boolean clearAppDir() {
		File sdcardFile = Environment.getExternalStorageDirectory();
		File appDir = new File(sdcardFile, appDirName);

		// Deletes everything inside the app folder but leaves the folder itself; returns false
		// when the folder does not exist.
		return deleteDir(appDir);
	}

	public boolean deleteDir(File dir) {
		boolean isDone = false;
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			// Subfolders are emptied before their own delete because File.delete fails on a
			// non-empty directory. The result is true whenever dir was an existing directory,
			// whether or not each delete succeeded.
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				} else {
					deleteDir(file);
					file.delete();
				}
			}
			isDone = true;
		}
		return isDone;
	}

	public long getAppDirSize() {
		File sdcardFile = Environment.getExternalStorageDirectory();
		File appDir = new File(sdcardFile, appDirName);

		return getDirSize(appDir);
	}

	public long getDirSize(File dir) {
		long totalSize = 0;
		// A missing folder counts as 0 bytes, and each subfolder adds its recursive total.
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				if (file.isFile()) {
					totalSize += file.length();
				} else {
					totalSize += getDirSize(file);
				}
			}
		}
		return totalSize;
	}

	/**
	 * 获取文件下载目录
	 */
	public File getDownloadDir() {

		File sdcardFile = Environment.getExternalStorageDirectory();
		File appDir = new File(sdcardFile, appDirName);
		// mkdir makes only one level, so the app folder has to exist before downloads can be made
		// under it.
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		File dir = new File(appDir, "downloads");
		if (!dir.exists()) {
			dir.mkdir();
		}

		return dir;
	}

	public File createVoiceFile() {
		// The name is "mp3_" plus a stamp with second resolution plus "_.mp3", so two calls in the
		// same second collide.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA).format(new Date());
		String fileFullName = "mp3_" + timeStamp + "_";
		File storageDir = null;
		File file = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// When storage is mounted, a public folder named appDirName is used; otherwise the
			// app's internal cache.
			storageDir = Environment.getExternalStoragePublicDirectory(appDirName);
		}
		else {
			storageDir = App.getInstance().getCacheDir();
		}
		if (!storageDir.exists()) {
			storageDir.mkdir();
		}
		File dir = new File(storageDir, "voices");
		if (!dir.exists()) {
			dir.mkdir();
		}
		file = new File(dir, fileFullName + ".mp3");

		return file;
	}
}
