/*
 * Robolectric tests of the My page against a stub server rule. The @Before step opens the seventh
 * product bar entry and waits until two new-version prompts are showing. The tests cover password
 * change and logout, the update download through DownApk with a shadowed Toast, the phone setting
 * and avatar uploads, and a menu result that must not count as an avatar. Server state is read
 * back through direct HttpClientUtil logins and plain HTTP fetches of the stored avatar.
 */
package hd.merp.mobileapp;

import static hd.merp.mobileapp.TestEnv.dialog;
import static hd.merp.mobileapp.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hd.merp.muap.R;
import hd.muap.pub.tools.HttpClientUtil;
import hd.vo.muap.pub.MLoginInfoVO;
import hd.vo.muap.pub.MUserVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** “我的”页的作业；检查更新的地址是代码里的固定主机和端口 8095（hosts 文件指到本机），所以替身用这个端口 */
@RunWith(RobolectricTestRunner.class)
public class MyViewTest {

	/**
	 * Shared by the rule, by mainScreen and by avatar(), so all three reach the same stub.
	 */
	static final int PORT = 8095;
	@Rule
	public ExternalResource stub = TestEnv.stub(PORT);
	MainActivity main;
	View my;

	@Before
	public void start() throws Exception {
		main = TestEnv.mainScreen(PORT);
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.productbar);
		// Child 6 is the seventh product bar entry. Clicking its title flips viewFlipper to the My
		// page, which is captured next.
		bar.getChildAt(6).findViewById(R.id.title).performClick();
		my = main.viewFlipper.getCurrentView();
		// 主界面和“我的”页打开时各检查一次更新
		for (int i = 0; i < 100 && updateDialogs() < 2; i++)
			idle();
		// Setup fails if fewer than two prompts appear within 100 idle passes, or if more than two
		// do.
		assertEquals(2, updateDialogs());
	}

	/**
	 * Counts only shown AlertDialogs whose title equals the update prompt text. String.valueOf
	 * turns a null title into "null" instead of throwing.
	 */
	static int updateDialogs() {
		int n = 0;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && "发现新版本， 点击下载更新！".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				n++;
		return n;
	}

	/**
	 * Logs in through HttpClientUtil without the UI, to see which password the server now accepts.
	 * A refused login surfaces as an exception, and its message is checked below.
	 */
	static MUserVO login(String password) throws Exception {
		MUserVO u = new MUserVO();
		u.setUsercode("admin");
		u.setPassword(password);
		return ((MLoginInfoVO) HttpClientUtil.post(u, "USER", "LOGIN")).getUserVO();
	}

	/** 5 我的：显示用户和公司；改密码先核对原密码，保存后下次登录要用新密码；注销回到登录界面 */
	@Test
	public void userPasswordLogout() throws Exception {
		assertEquals("管理员", TestEnv.text(my, R.id.username));
		assertEquals("华东公司", TestEnv.text(my, R.id.corpinfo));
		my.findViewById(R.id.modifypwd).performClick();
		AlertDialog d = dialog("修改密码");
		((TextView) d.findViewById(R.id.oldpwd)).setText("000");
		((TextView) d.findViewById(R.id.newpwd)).setText("456");
		((TextView) d.findViewById(R.id.newpwd2)).setText("456");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With a wrong old password the same dialog is reused, and its old password field is
		// refilled with 123 below.
		TestEnv.toast("输入的原密码不正确");
		((TextView) d.findViewById(R.id.oldpwd)).setText("123");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.toast("修改成功");
		try {
			login("123");
			fail();
		} catch (Exception e) {
			assertEquals("用户名或密码错误！", e.getMessage());
		}
		assertEquals("admin", login("456").getUsercode());
		my.findViewById(R.id.logout).performClick();
		assertTrue(TestEnv.next(main) instanceof LoginActivity);
		assertTrue(main.isFinishing());
	}

	/** 系统的文字 Toast 视图（文字一行）：Robolectric 的没有视图，targetSdk 28 的设备上有，下载服务往里加进度条 */
	@Implements(Toast.class)
	public static class ToastWithView extends ShadowToast {
		/**
		 * Returns a Toast whose view is a dark LinearLayout holding one TextView. Code that
		 * fetches the toast's view and adds children then finds a ViewGroup instead of nothing.
		 */
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			Toast toast = new Toast(context);
			LinearLayout view = new LinearLayout(context);
			view.setBackground(new ColorDrawable(Color.DKGRAY));
			TextView message = new TextView(context);
			message.setText(text);
			view.addView(message);
			toast.setView(view);
			toast.setText(text);
			return toast;
		}
	}

	/** 5 检查更新：有新版本时下载安装包交给安装程序；关于显示版本 */
	@Test
	@Config(shadows = ToastWithView.class)
	public void updateDownloadAndAbout() throws Exception {
		dialog("发现新版本， 点击下载更新！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("http://update.example:8095/app/hd_merp_mobileapp.apk", service.getStringExtra("url"));
		// Robolectric only records started services, so the test builds DownApk from the captured
		// intent and calls onHandleIntent itself, synchronously.
		Robolectric.buildService(DownApk.class, service).create().get().onHandleIntent(service);
		// The package file must exist with content at DownApk's path, and an install intent with
		// the APK MIME type must follow.
		assertTrue(new File(DownApk.appPath, DownApk.apkName).length() > 0);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		my.findViewById(R.id.checkversion).performClick();
		Activity about = TestEnv.next(main);
		assertEquals("2.6.8", TestEnv.text(about, R.id.tv_version));
	}

	/** 5 系统设置的手机号（PSN/WRITE）；头像从相册选图、拍照后都上传（USER/UPLOADIMG） */
	@Test
	public void phoneAndAvatar() throws Exception {
		my.findViewById(R.id.syssetting).performClick();
		Activity setting = TestEnv.next(main);
		setting.findViewById(R.id.phonenumber).performClick();
		AlertDialog d = dialog("手机号码");
		((TextView) d.findViewById(R.id.newpwd)).setText("13900000000");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.toast("更新成功！");
		// A fresh login returns the new phone in def5, which shows the write reached the server
		// and not just the screen.
		assertEquals("13900000000", login("123").getDef5());
		my.findViewById(R.id.header).performClick();
		// In the image source dialog, item 1 leads to the gallery pick below and item 0 to the
		// camera.
		shadowOf(dialog("图片来源")).clickOnItem(1);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		// An 8x8 PNG in the cache dir is returned by file URI as the picked image.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		try (FileOutputStream o = new FileOutputStream(png)) {
			android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// Upload is asynchronous, so this polls up to 100 idle passes until the stub serves an
		// avatar file.
		for (int i = 0; i < 100 && avatar() == null; i++)
			idle();
		assertTrue(avatar().length > 0);
		my.findViewById(R.id.header).performClick();
		shadowOf(dialog("图片来源")).clickOnItem(0);
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		// The app supplies the output URI in EXTRA_OUTPUT, and the camera result that follows
		// carries no data intent.
		Uri out = (Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		try (java.io.OutputStream o = main.getContentResolver().openOutputStream(out)) {
			android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888) // 相机写入给它的地址
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, o);
		}
		// The previous upload is kept so the loop can wait for different bytes. A 20x20 JPEG
		// cannot match the earlier 8x8 PNG.
		byte[] before = avatar();
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		for (int i = 0; i < 100 && java.util.Arrays.equals(before, avatar()); i++)
			idle();
		assertFalse(java.util.Arrays.equals(before, avatar()));
	}

	/** 5 主界面打开的菜单（请求码 0）保存后带 RESULT_OK 返回：不当作选了头像，不上传也不报错 */
	@Test
	public void menuResultIsNoAvatar() throws Exception {
		TestEnv.openMenu(main, "商城下单");
		ShadowToast.reset();
		// Feeds back the menu launch's own pending request, so the result carries that request's
		// code, with an empty data intent.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		// Ten idle passes give any upload or error toast time to happen before the negative
		// checks.
		for (int i = 0; i < 10; i++)
			idle();
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(avatar());
	}

	/**
	 * Fetches the stored avatar of user U001 over plain HTTP. Any failure, such as a 404 before
	 * the first upload, is swallowed and returned as null, which the polling loops and assertNull
	 * rely on.
	 */
	static byte[] avatar() {
		try (InputStream in = new URL("http://127.0.0.1:" + PORT + "/upload/user/U001.jpg").openStream()) {
			return in.readAllBytes();
		} catch (Exception e) {
			return null;
		}
	}
}
