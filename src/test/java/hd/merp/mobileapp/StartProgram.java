/*
 * Starts the stub server, then launches the app as Android would, from the package's launch
 * intent, and follows each activity it starts, saving a PNG of every screen reached under
 * target/screens. Each activity gets up to 50 rounds of 100 ms looper time plus a 50 ms sleep,
 * about five seconds, to start the next one. The walk ends when none is started or after ten
 * screens.
 */
package hd.merp.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * 启动命令（README）：先在 127.0.0.1:8095 启动服务端替身，再在 Robolectric 里按 Android 的方式启动程序——清单里的 Application 和启动 Activity，
 * 让欢迎页的延时过去，把到达的每个 Activity 存为 target/screens/ 下的 PNG。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	public void start() throws Exception {
		// The port comes from the system property stubserver.port and falls back to 8095.
		StubServer.start(Integer.getInteger("stubserver.port", 8095));
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		int n = 0;
		while (intent != null && n < 10) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("activity: " + activity.getClass().getName());
			intent = null;
			for (int i = 0; i < 50 && intent == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
				intent = shadowOf(app).getNextStartedActivity();
			}
			// Files are numbered in visit order and followed by the activity's simple class name.
			shot(activity, new File(dir, (++n) + "-" + activity.getClass().getSimpleName() + ".png"));
		}
	}

	private static void shot(Activity activity, File file) throws Exception {
		View v = activity.getWindow().getDecorView();
		// A window that was never laid out has width 0, which would make bitmap creation fail, so
		// it is laid out at 480 by 800 first.
		if (v.getWidth() == 0) {
			v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, 480, 800);
		}
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
