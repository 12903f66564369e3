/*
 * Downloads a voice file to local storage on the job queue, records it in the voice cache database
 * and posts a VoiceDownloadEvent. The constructor opens a VoiceCacher with the given Context, and
 * onAdded creates the event. onRun names the file, picks a directory, downloads the file, then
 * fills and posts that event.
 */
package com.bramerix.seller.jobs;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.path.android.jobqueue.Params;
import com.bramerix.service.api.Api;
import com.bramerix.service.dao.VoiceCacher;
import com.bramerix.service.dao.tables.VoiceCache;
import com.bramerix.service.jobs.base.BaseJob;
import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.jobs.events.VoiceDownloadEvent;
import com.bramerix.service.utils.FileUtils;
import com.bramerix.service.utils.UtilContext;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class DownloadVoiceJob extends BaseJob
{
	private VoiceCacher voiceCacher;
	private String voiceUrl;
	private String needsId;
	private Context context;

	// events
	private VoiceDownloadEvent downloadEvent;

	public DownloadVoiceJob(Context context)
	{
		super(createParams());
		this.context = context;
		voiceCacher = new VoiceCacher(this.context);
	}

	private static Params createParams()
	{
		Params params = new Params(10);
		params.setRequiresNetwork(true);
		return params;
	}

	public void setNeedsId(String needsId)
	{
		this.needsId = needsId;
	}

	public void setVoiceUrl(String voiceUrl)
	{
		this.voiceUrl = voiceUrl;
	}

	@Override
	public void onAdded()
	{
		downloadEvent = new VoiceDownloadEvent();
	}

	@Override
	public void onRun()
	{
		FileUtils fileUtils = new FileUtils();
		// The date has one-second precision, so a random suffix keeps names distinct when two
		// downloads fall in the same second.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
		String date = dateFormat.format(new Date());
		String fileName = "mp3_" + date + "_" + UUID.randomUUID().toString();

		File baseDir;
		// Uses public external storage under fileUtils.appDir when it is mounted, otherwise the
		// app's cache directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			baseDir = Environment.getExternalStoragePublicDirectory(fileUtils.appDir);
		}
		else
		{
			baseDir = UtilContext.getAppContext().getCacheDir();
		}

		if (! baseDir.exists())
		{
			// The directories are created one level at a time, base first, because mkdir makes no
			// parent directories.
			baseDir.mkdir();
		}

		File voiceDir = new File(baseDir, "voices");
		if (! voiceDir.exists())
		{
			voiceDir.mkdir();
		}

		File voiceFile = new File(voiceDir, fileName + ".mp3");

		Api api = Api.getInstance();
		// A non-empty response is taken as the saved file's path; an empty one means the download
		// did not succeed.
		String response = api.client.download(voiceUrl, voiceFile);

		if (! TextUtils.isEmpty(response))
		{
			VoiceCache voiceCache = new VoiceCache();
			voiceCache.needsId = needsId;
			voiceCache.voiceUrl = this.voiceUrl;
			voiceCache.path = response;
			voiceCache.date = System.currentTimeMillis();
			try
			{
				// Cache rows are keyed by the remote URL. If a row already exists for voiceUrl, no
				// second row is written, but the newly downloaded file is still kept on disk.
				if (! voiceCacher.hasCache(voiceCache.voiceUrl))
				{
					voiceCacher.dbHelper.getVoiceCacheDao().create(voiceCache);
				}
			}
			catch (SQLException e)
			{
				// A database failure is only logged; the event still reports status 1 because the
				// file itself was downloaded.
				e.printStackTrace();
			}

			downloadEvent.status = 1;
			// In the event, voiceUrl carries the local path returned by the download, not the
			// remote URL.
			downloadEvent.voiceUrl = response;
		}
		else
		{
			downloadEvent.status = 2;
		}
		EventBus.getDefault().post(downloadEvent);
	}

	@Override
	protected final BaseEvent getEvent()
	{
		return downloadEvent;
	}
}
