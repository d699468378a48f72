/*
 * Runs app start-up under Robolectric. It checks the manifest's Application class and its launcher
 * activity, then starts that activity with no setting file. The main looper is then advanced so
 * the welcome screen's delayed step runs, and the next started screen must be address setting.
 */
package hd.merp.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import hd.muap.ui.pub.ClientEnvironment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	/** 启动：清单的 Application 与启动 Activity；首次启动（无 setting 文件）延时后进入地址设置 */
	@Test
	public void launcherStartsThroughMobileApplication() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MobileApplication);
		// Reading the package name from ClientEnvironment checks that application start-up has
		// already filled that singleton.
		assertEquals("hd.merp.mobileapp", ClientEnvironment.getInstance().getPackagename());
		// The launch intent comes from the package manager, so this checks the manifest's launcher
		// entry rather than a class named in the test.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
		// Robolectric's paused main looper runs no delayed posts until time is advanced, so three
		// seconds must cover WelcomeActivity's delay. If the idle is too short, no activity has
		// been started and the next line fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(AddressSettingActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
