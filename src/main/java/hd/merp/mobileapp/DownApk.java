/*
 * Downloads an APK from each intent's "url" extra and then launches the package installer. The
 * file goes into a directory named after the package under external storage, or into the app files
 * directory when external storage is not mounted. A horizontal progress bar placed inside a toast
 * is updated for each chunk read. IntentService handles intents one at a time on a worker thread,
 * so queued downloads run in turn and write the same file name.
 */
package hd.merp.mobileapp;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import hd.muap.ui.pub.ClientEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownApk extends IntentService {
	// SD卡中的路径
	public static String appPath = Environment.getExternalStorageDirectory()
			+ File.separator + "download" + File.separator
			+ ClientEnvironment.getInstance().getPackagename();
	// 下载下来的apk名称
	public static String apkName = "mobileapp.apk";
	
	String urlstr = null;
	ProgressBar pb = null;

	Toast toast = null;
	
	public DownApk() {
		super("downApk"+System.currentTimeMillis());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		pb = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		toast = Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT);
		LinearLayout ll = (LinearLayout) toast.getView();
		ll.addView(pb, 1);

		ll.getBackground().setAlpha(100);
		toast.setGravity(Gravity.RIGHT | Gravity.TOP, 0, 0);
	}

	public void install() {
		// SD卡里apk文件的路径

		File f = new File(appPath, apkName);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// From API 24 the file is passed as a FileProvider content uri with read permission
		// granted, since file uris given to other apps are refused there.
		if (Build.VERSION.SDK_INT >= 24) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
					getPackageName() + ".fileprovider", f);
			intent.setDataAndType(contentUri,
					"application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(f),
					"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		startActivity(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		urlstr = intent.getStringExtra("url");
		try {
			URL url = new URL(urlstr);
			// The content length from a separate connection sets the bar's maximum; it is -1 when
			// the server does not report one.
			int max = url.openConnection().getContentLength();
			InputStream inReader = url.openStream();
			// 初始化存放apk的文件
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// appPath is static, so this fallback lasts for the rest of the process, and
				// install reads the same path.
				appPath = DownApk.this.getFilesDir().getAbsolutePath();
			}
			File dir = new File(appPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File apkFile = new File(appPath, apkName);
			// Any earlier file is deleted so the download starts from an empty file.
			if (apkFile.exists()) {
				apkFile.delete();
			}
			OutputStream outWriter = new FileOutputStream(apkFile);
			byte[] buf = new byte[40960];// 40KB
			int temp = 0;
			int progress = 0;
			pb.setMax(max);

			while ((temp = inReader.read(buf)) != -1) {
				progress += temp;
				pb.setProgress(progress);
				// show is called for every chunk of up to 40 KB to keep the progress toast on
				// screen.
				toast.show();

				outWriter.write(buf, 0, temp);
			}
			outWriter.flush();
			outWriter.close();
			inReader.close();

			pb.setProgress(max);
			toast.cancel();
			install();
			stopSelf();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
