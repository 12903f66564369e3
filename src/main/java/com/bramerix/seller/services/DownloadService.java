/*
 * Downloads an APK from the url extra on the IntentService worker thread, shows progress in a
 * custom notification, and passes the file to SystemUtils.installApk only when its signing
 * certificates equal those of the running app. onStartCommand must run before onHandleIntent
 * because it sets the notificationManager the download path uses. The file goes to FileUtils'
 * download directory under a millisecond-timestamp name and is deleted when the signature check
 * fails.
 */
package com.bramerix.seller.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;

import com.bramerix.seller.R;
import com.bramerix.seller.utils.FileUtils;
import com.bramerix.service.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadService extends IntentService {

	/**
	 * 对外提供无参构造方法
	 */
	public DownloadService() {
		// The name labels the worker thread that IntentService creates.
		super("nereo_downloader");
	}

	/**
	 * Assigned in onStartCommand, not onCreate, and then read on the worker thread.
	 */
	private NotificationManager notificationManager;

	private String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Returns false when the archive cannot be parsed, carries no signatures, or the app's own
	 * package info is missing; otherwise Arrays.equals compares both Signature arrays element by
	 * element in order.
	 */
	private boolean hasSameSignature(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String serverUrl = intent.getStringExtra("url");
		// Without a url nothing is shown or downloaded.
		if (serverUrl != null) {
			Notification notification = new Notification(R.drawable.ic_launcher, "正在下载新版本", System.currentTimeMillis());
			RemoteViews views = new RemoteViews(getPackageName(), R.layout.download_progress);
			views.setTextViewText(R.id.progress_text, "Acme");
			notification.contentView = views;
			notificationManager.notify(R.layout.download_progress, notification);
			try {
				HttpClient client = new DefaultHttpClient();
				HttpResponse responses = client.execute(new HttpGet(serverUrl));
				File downloadDir = new FileUtils().getDownloadDir();
				File saveFile = new File(downloadDir, "acme-" + getTimestamp() + ".apk");

				// Only status 200 writes a file; any other status just prints a line and the
				// progress notification stays up.
				if (responses.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = responses.getEntity();
					if (entity != null) {
						InputStream is = entity.getContent();
						// getContentLength returns -1 when the length is unknown, which makes per
						// negative so the progress bar never moves.
						long total = entity.getContentLength();
						FileOutputStream fo = null;
						try {
						fo = new FileOutputStream(saveFile);
						byte[] buffer = new byte[1024];
						int readlength = 0;
						long coutLength = 0;
						int progress = 0;
						while ((readlength = is.read(buffer)) != -1) {
							coutLength += readlength;
							fo.write(buffer, 0, readlength);
							float per = (float) (1.0 * coutLength / total) * 100;
							// The notification refreshes only once the percentage grows by more
							// than 5 points; example: of 2,000,000 bytes, 130,000 read gives 6.5,
							// and int 6 > 0 + 5, so progress becomes 6 and the next refresh needs
							// 12.
							if ((int) per > progress + 5) {
								progress = (int) per;
								views.setProgressBar(R.id.progress, 100, progress, false);
								views.setTextViewText(R.id.progress_percent, progress + "%");
								notificationManager.notify(R.layout.download_progress, notification);
							}
						}
						fo.flush();
						} finally {
							// The nested finally still closes the input stream even when fo.close
							// throws.
							try {
								if (fo != null) {
									fo.close();
								}
							} finally {
								is.close();
							}
						}
						// Runs only after both streams are closed and the whole body is on disk.
						if (hasSameSignature(saveFile)) {
							SystemUtils.installApk(getApplicationContext(), Uri.fromFile(saveFile));
						} else {
							saveFile.delete();
							System.out.println("package signature mismatch");
						}
						// The progress notification is removed whether the file was installed or
						// deleted.
						notificationManager.cancel(R.layout.download_progress);
					}
				} else {
					System.out.println("request failed");
				}
			} catch (Exception e) {
				// Any network or file error is only printed, and the notification is left showing.
				e.printStackTrace();
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Set before super.onStartCommand queues the intent, so the worker thread already sees it.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		return super.onStartCommand(intent, flags, startId);
	}

}
