/*
 * Asks a server for a newer app build and downloads and installs it if the user chooses.
 * checkUpdate reads the app id from manifest meta-data and a market name from PackerNg, then runs
 * CheckVersionTask when a network is connected. That task calls RequestAdapter off the UI thread
 * and parses the JSON reply. If the reply's build is above the installed version code, a dialog
 * offers the update, and latestVersion and apkPath are filled in for its buttons. An update either
 * installs an APK already present or enqueues a DownloadManager request, whose id is kept in
 * downloadId for the completion receivers.
 */
package com.bramerix.libs.bramerix;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.bramerix.service.utils.SystemUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class BramerixUpdater {
	final Activity activity;
	/**
	 * Registered when a download is enqueued. It looks up the row for downloadId and unregisters
	 * itself on success (then installs the APK) or on failure; any other status leaves it
	 * registered.
	 */
	BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			Cursor cursor = manager.query(query);
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
				int status = cursor.getInt(columnIndex);
				switch (status) {
					case DownloadManager.STATUS_SUCCESSFUL:
						context.unregisterReceiver(downloadReceiver);
						installApk();
						break;
					case DownloadManager.STATUS_FAILED:
						context.unregisterReceiver(downloadReceiver);
						break;
				}
			}
			cursor.close();
		}
	};
	private final RequestAdapter requestAdapter;
	private DownloadFinishReceiver finishReceiver;
	/**
	 * Stays -1 until a download is enqueued; both receivers compare incoming ids against it.
	 */
	long downloadId = -1;
	/**
	 * Points to app-update/app-<build>.apk under external storage, the same place a download is
	 * written, so an earlier download is found and installed without fetching it again.
	 */
	String apkPath;
	AppVersion latestVersion;

	public BramerixUpdater(Activity activity, RequestAdapter requestAdapter) {
		this.activity = activity;
		this.requestAdapter = requestAdapter;
		finishReceiver = new DownloadFinishReceiver();
	}

	public static class AppVersion {
		String url;
		String fileName;
		String directory;
		String versionName;
	}

	/**
	 * Precondition: the manifest declares UPDATE_APPID meta-data; if the value is empty, a
	 * RuntimeException leaves this method. A package-not-found error is only printed.
	 */
	public final void checkUpdate() {
		String id = null;
		// 获取appId和market
		PackageManager pm = activity.getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			id = bundle.getString("UPDATE_APPID");
			if (TextUtils.isEmpty(id))
				throw new RuntimeException("Have you declared " +
						"<meta-data android:name=\"UPDATE_APPID\" />" +
						" in your AndroidManifest.xml ?");
			// The second argument is the market to use when the APK carries none; PackerNg keeps
			// the first result for the whole process.
			String market = PackerNg.getMarket(activity, "xiaomi");// 获取market
			if (TextUtils.isEmpty(id))
				throw new NullPointerException("id is null");

			// 获取网络连接管理器
			ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context
					.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				new CheckVersionTask().execute(id, market);
			} else {
				Log.e("BramerixUpdater", "No active network available");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pair this with unregisterFinishReceiver. This receiver is separate from downloadReceiver,
	 * which the dialog buttons register themselves.
	 */
	public final void registerFinishReceiver() {
		activity.registerReceiver(finishReceiver,
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	public final void unregisterFinishReceiver() {
		activity.unregisterReceiver(finishReceiver);
	}

	/**
	 * Returns true only when the archive parses, carries signatures, has this app's package name
	 * and has a signature set equal to the installed package's set. Comparing as sets ignores
	 * order, and any lookup failure gives false.
	 */
	private boolean hasInstalledAppSignature(File file) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Needs apkPath to be set. If the path is not a regular file or the signature check fails, the
	 * file is deleted and no installer starts.
	 */
	final void installApk() {
		File file = new File(apkPath);
		if (!file.isFile() || !hasInstalledAppSignature(file)) {
			file.delete();
			return;
		}
		// From Android 7.0 the file is shared as a content URI through FileProvider with this
		// authority, and read permission on it is granted to the installer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// android 7.0 读写权限变更 需用content:uri作安装路径
			Uri uri = FileProvider.getUriForFile(activity, "com.bramerix.customer.fileprovider", file);

			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			install.setDataAndType(uri, "application/vnd.android.package-archive");
			activity.startActivity(install);
		} else {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(install);
		}
	}

	static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Raw AsyncTask: the params are the app id and then the market, and the result is the reply
	 * string.
	 */
	private class CheckVersionTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			return requestAdapter.fetchVersionInfo((String) (params)[0], (String) (params)[1]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute((String) result);
			if (TextUtils.isEmpty((String) result)) {
				return;
			}
			try {
				JSONObject all = new JSONObject((String) result);
				int success = all.getInt("success");
				// Expects success 1 and an obj holding build, lastForceUpdateBuild, changeLog, url
				// and version; a missing key throws JSONException, which is printed.
				if (success != 1) {
					return;
				}
				JSONObject obj = all.getJSONObject("obj");
				final int latestBuild = obj.getInt("build");
				// Example: installed version code 10 and build 12 shows the dialog; a build of 10
				// or lower shows nothing.
				if (latestBuild > SystemUtils.getVersionCode(activity)) {
					final int lastForceUpdateBuild = obj.getInt("lastForceUpdateBuild");
					String changeLog = obj.getString("changeLog");
					final String updateUrl = obj.getString("url");
					String versionName = obj.getString("version");

					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("系统提示").
							setMessage("有新的版本 ：\n" + changeLog)
							.setPositiveButton("更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// External storage must be mounted because the APK is stored
									// there.
									if (!isSdCardMounted()) {
										Toast.makeText(activity, "无法检测到SD卡", Toast.LENGTH_SHORT).show();
									} else {
										File apk = new File(apkPath);
										if (apk.exists()) {
											installApk();
										} else {
											DownloadManager manager = (DownloadManager) activity.getSystemService
													(Context.DOWNLOAD_SERVICE);

											DownloadManager.Request request =
													new DownloadManager.Request(Uri.parse(latestVersion.url));
											// Allows wifi or mobile but not roaming, shows a
											// notification, and guesses the MIME type from the
											// URL's file extension.
											request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
											request.setAllowedOverRoaming(false);
											request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
											MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
											String MimeString =
													mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(latestVersion.url));
											request.setMimeType(MimeString);
											request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
											request.setVisibleInDownloadsUi(true);

											// The destination is set only when the directory
											// exists or mkdirs succeeds; otherwise the request
											// keeps the DownloadManager default location.
											File storage = Environment.getExternalStoragePublicDirectory(latestVersion.directory);
											if (!storage.exists() || !storage.isDirectory()) {
												if (storage.mkdirs()) {
													request.setDestinationInExternalPublicDir("/" +
															latestVersion.directory + "/", latestVersion.fileName);
												}
											} else {
												request.setDestinationInExternalPublicDir("/" +
														latestVersion.directory + "/", latestVersion.fileName);
											}
											request.setTitle("版本更新...");
											// Keeps the id so the receivers can match this
											// download, then listens for completion.
											downloadId = manager.enqueue(request);
											activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager
													.ACTION_DOWNLOAD_COMPLETE));
										}
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Forced update: with lastForceUpdateBuild 11 and installed code 10,
							// declining opens a dialog that cannot be cancelled; with 9, declining
							// just closes.
							if (lastForceUpdateBuild >= SystemUtils.getVersionCode(activity)) {
								AlertDialog.Builder builder = new AlertDialog.Builder(activity);
								AlertDialog.Builder titled = builder.setTitle("系统提示");
								titled.setCancelable(false);
								titled.setMessage("当前版本过低，如不升级到最新版本，部分功能将无法正常使用。\n是否需要升级到最新版？")
										.setPositiveButton("不用了，退出", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												activity.finish();
											}
										}).setNegativeButton("更新", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										if (!isSdCardMounted()) {
											Toast.makeText(activity, "无法检测到SD卡", Toast.LENGTH_SHORT).show();
										} else {
											File apk = new File(apkPath);
											if (apk.exists()) {// 已下载
												installApk();
											} else {
												DownloadManager manager = (DownloadManager) activity.getSystemService
														(Context.DOWNLOAD_SERVICE);

												DownloadManager.Request request =
														new DownloadManager.Request(Uri.parse(latestVersion.url));
												request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
												request.setAllowedOverRoaming(false);
												request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
												MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
												String MimeString =
														mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(latestVersion.url));
												request.setMimeType(MimeString);
												request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
												request.setVisibleInDownloadsUi(true);

												File storage = Environment.getExternalStoragePublicDirectory(latestVersion.directory);
												if (!storage.exists() || !storage.isDirectory()) {
													if (storage.mkdirs()) {
														request.setDestinationInExternalPublicDir("/" +
																latestVersion.directory + "/", latestVersion.fileName);
													}
												} else {
													request.setDestinationInExternalPublicDir("/" +
															latestVersion.directory + "/", latestVersion.fileName);
												}
												request.setTitle("版本更新...");
												downloadId = manager.enqueue(request);
												activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager
														.ACTION_DOWNLOAD_COMPLETE));
											}
										}
									}
								});
								AlertDialog dialog1 = builder.create();
								dialog1.setCancelable(false);
								dialog1.show();
							} else {// 可取消升级
								dialog.dismiss();
							}
						}
					});
					AlertDialog d = builder.create();
					d.setCancelable(false);
					d.show();

					// These fields are set after show(), but button handlers run later on the UI
					// thread, so they are in place by the time of any click; build 12 gives
					// app-12.apk.
					BramerixUpdater.this.latestVersion = new AppVersion();
					BramerixUpdater.this.latestVersion.url = updateUrl;
					BramerixUpdater.this.latestVersion.fileName = "app-" + latestBuild + ".apk";
					BramerixUpdater.this.latestVersion.directory = "app-update";
					BramerixUpdater.this.latestVersion.versionName = versionName;
					BramerixUpdater.this.apkPath = (isSdCardMounted() ? Environment.getExternalStorageDirectory() + "/" : null) +
							BramerixUpdater.this.latestVersion.directory + "/" + BramerixUpdater.this.latestVersion.fileName;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Registered through registerFinishReceiver. It reacts only to the broadcast whose id equals
	 * downloadId, and if a row exists it calls installApk, which checks the file and its signature
	 * itself.
	 */
	private class DownloadFinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0, which does not match the initial -1.
			if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) == downloadId) {
				DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				Cursor c = manager.query(query);
				if (c != null) {
					try {
						if (c.getCount() > 0) {
							c.moveToFirst();
							c.getString(c.getColumnIndexOrThrow(DownloadManager
									.COLUMN_LOCAL_URI));
							installApk();
						}
					} finally {
						c.close();
					}
				}
			}
		}
	}
}
