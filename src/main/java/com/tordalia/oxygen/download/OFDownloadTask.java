/*
 * Downloads one URL into a named file and saves it in the app's external files directory, or in
 * internal storage when that is unavailable. Progress shows in an ongoing notification, and the
 * saved path goes to an OFDownloadListener. The calls follow AsyncTask's order: onPreExecute posts
 * the notification, doInBackground copies the stream and publishes whole percentages,
 * onProgressUpdate redraws the bar, and onPostExecute turns the same notification into a done or
 * failed message. The builder made in onPreExecute is shared by the later steps, and every step
 * uses NOTIFY_ID, so one notification is updated throughout.
 */
package com.tordalia.oxygen.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

import com.tordalia.oxygen.R;
import com.tordalia.oxygen.utils.Logs;

/**
 * execute(url, fileName)：把url下载到应用目录下的fileName，进度显示在通知栏，成功后回调onDownSucess(路径)
 */
public class OFDownloadTask extends AsyncTask<String, Integer, String> {
	/**
	 * Every notify call uses this id, so each update replaces the previous notification instead of
	 * adding a new one.
	 */
	private static final int		NOTIFY_ID	= 0x0fd1;
	private Context					mContext;
	private OFDownloadListener		mListener;
	private NotificationManager		mManager;
	private Notification.Builder	mBuilder;

	public OFDownloadTask(Context context) {
		mContext = context;
		mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void setDownloadListener(OFDownloadListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		// The bar starts at 0 of 100, and setOngoing keeps the notification from being swiped away
		// while the download runs.
		mBuilder = new Notification.Builder(mContext).setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(mContext.getString(R.string.of_downloading)).setProgress(100, 0, false).setOngoing(true);
		mManager.notify(NOTIFY_ID, mBuilder.build());
	}

	@Override
	protected String doInBackground(String... params) {
		// getExternalFilesDir returns null when external storage is unavailable, so the internal
		// files directory is used instead.
		File dir = mContext.getExternalFilesDir(null);
		if (dir == null) {
			dir = mContext.getFilesDir();
		}
		// execute needs both arguments: params[0] is the URL and params[1] the file name.
		File file = new File(dir, params[1]);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			// This is -1 when the server sends no length; no progress is then published, and the
			// bar stays at 0 until the end.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long total = 0;
			int percent = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				total += n;
				// Only changes in the whole percentage are published. With length 200000, a total
				// of 8192 gives 4 and 16384 gives 8, so there is not one update per buffer. total
				// is a long, so total * 100 does not overflow for large files.
				if (length > 0 && total * 100 / length != percent) {
					percent = (int) (total * 100 / length);
					publishProgress(percent);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Logs.w("OFDownloadTask", "download " + params[0] + " failed: " + e);
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mBuilder.setProgress(100, values[0], false);
		mManager.notify(NOTIFY_ID, mBuilder.build());
	}

	@Override
	protected void onPostExecute(String path) {
		// A progress of 0 of 0 removes the bar, and dropping the ongoing flag lets the user
		// dismiss the final message.
		mBuilder.setProgress(0, 0, false).setOngoing(false).setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(mContext.getString(path == null ? R.string.of_download_failed : R.string.of_download_done));
		mManager.notify(NOTIFY_ID, mBuilder.build());
		// The listener runs only on success; a failure shows only in the notification title.
		if (path != null) {
			mListener.onDownSucess(path);
		}
	}
}
