/*
 * Shared setup for the job tests. Each test class gets a rule that, before every test, resets the
 * client environment singleton, grants storage and camera permissions and restarts the stub server
 * on its port, then stops the server afterwards. Helpers write the setting file and preferences
 * the app reads at start, and mainScreen and loginScreen reach those screens through the welcome
 * page or directly. idle advances real and looper time together, and most helpers poll it up to
 * 100 times, roughly ten seconds, for a view, dialog, toast or started activity before failing.
 */
package hd.merp.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.pub.HeaderView;
import hd.muap.ui.bill.v4.BaseFragmentActivity;
import hd.muap.ui.pub.MainApplication;
import hd.vo.muap.pub.MenuVO;

import java.time.Duration;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * 作业测试的共用准备：在本 JVM 里启动服务端替身（每个测试类用自己的端口，测试后 stop），
 * 写 App 的 setting 文件和偏好，推进主线程，跟随下一个界面，找对话框和按钮。
 */
public final class TestEnv {

	/** 启动新的替身；清掉上个测试留在单例里的状态，授予界面要的存储、相机权限 */
	public static StubServer server(int port) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Clearing the singleton field makes getInstance build a fresh environment, dropping
		// whatever a previous test left in it; the package name is then set on it again.
		ClientEnvironment.ce = null;
		ClientEnvironment.getInstance().setPackagename(app.getPackageName());
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		StubServer.start(port).stop(); // 别的测试类留下的替身（可能在别的端口）先停掉
		// Starting again after the stop gives each test a fresh server on the requested port.
		return StubServer.start(port);
	}

	/** 测试类的规则：每个测试前启动新的替身（server），测试后停掉 */
	public static Stub stub(int port) {
		return new Stub(port, false);
	}

	/** 同上，再以自动登录进入主界面（main） */
	public static Stub signedIn(int port) {
		return new Stub(port, true);
	}

	public static final class Stub extends ExternalResource {
		final int port;
		final boolean signIn;
		public StubServer server;
		public MainActivity main;

		Stub(int port, boolean signIn) {
			this.port = port;
			this.signIn = signIn;
		}

		protected void before() throws Throwable {
			// Calls server before each test; with signIn set, the main screen is also reached
			// through auto-login.
			server = server(port);
			if (signIn)
				main = mainScreen(port);
		}

		protected void after() {
			server.stop();
		}
	}

	/** 服务器地址写入 setting 文件（地址设置的格式），prefs 为成对的偏好键值 */
	public static void setting(int port, String... prefs) throws Exception {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		// The fixed address and timeout 5 go to the setting file, and the last argument false is
		// passed through as is.
		PubTools.saveSetting(app, "127.0.0.1", "" + port, "5", false);
		SharedPreferences.Editor e = app.getSharedPref().edit();
		// prefs is read two at a time, key then value, so an odd count throws
		// ArrayIndexOutOfBoundsException on the last key. commit writes synchronously, so the app
		// sees the values at once.
		for (int i = 0; i < prefs.length; i += 2)
			e.putString(prefs[i], prefs[i + 1]);
		e.commit();
	}

	public static String pref(String key) {
		return ((MainApplication) RuntimeEnvironment.getApplication()).getSharedPref().getString(key, null);
	}

	/** 上次以 admin 登录、勾选了自动登录：欢迎页自行登录后进入的主界面 */
	public static MainActivity mainScreen(int port, String... prefs) throws Exception {
		// The defaults are written first and the caller's pairs second, so a caller can override
		// any of them, for example CORP_PK.
		setting(port, "ACCOUNT_CODE", "01", "ACCOUNT_NAME", "演示帐套", "USER_CODE", "admin", "USER_PASSWORD", "123",
				"AUTO_LOGIN", "Y");
		setting(port, prefs);
		MainActivity main = (MainActivity) next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		// The main screen counts as ready once its product bar has children.
		for (int i = 0; i < 100 && ((ViewGroup) main.findViewById(R.id.productbar)).getChildCount() == 0; i++)
			idle();
		return main;
	}

	/** 登录界面（连接、下载图标之后才建界面） */
	public static LoginActivity loginScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Polls for the login button for up to 100 rounds; if it never appears, the returned
		// activity still lacks its views.
		for (int i = 0; i < 100 && login.findViewById(R.id.login) == null; i++)
			idle();
		return login;
	}

	public static void login(Activity login, String user, String password) {
		type(login, R.id.username, user);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static void idle() throws InterruptedException {
		// Sleeping first lets background threads finish their calls. Advancing the main looper by
		// 100 ms then runs what they posted, along with any delayed tasks that fall due.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** 等 from 启动下一个界面，并按 Android 的方式创建它 */
	public static Activity next(Activity from) throws Exception {
		Intent intent = null;
		// Polls the application's started-activity queue; if nothing starts within 100 rounds,
		// intent stays null and the next line throws NullPointerException. The activity is created
		// from its class name with the same intent, so the extras reach it.
		for (int i = 0; i < 100 && intent == null; i++, idle())
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** 等标题为 title 的对话框显示出来 */
	public static AlertDialog dialog(String title) throws Exception {
		for (int i = 0; i < 100; i++, idle()) {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Progress dialogs are skipped even when their title matches, and String.valueOf turns
			// a null title into the text null.
			if (d != null && d.isShowing() && !(d instanceof ProgressDialog)
					&& title.equals(String.valueOf(shadowOf(d).getTitle())))
				return d;
		}
		throw new AssertionError("没有对话框：" + title);
	}

	/** 等到最近的提示为 text，然后清掉提示 */
	public static void toast(String text) throws Exception {
		for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++)
			idle();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
		// Resetting after the match keeps a later wait for the same text from passing on this
		// toast.
		ShadowToast.reset();
	}

	/** 点主界面菜单格中名为 name 的菜单，返回打开的界面 */
	public static Activity openMenu(MainActivity main, String name) throws Exception {
		// Searches every GridView in the whole window, waiting between rounds, and returns the
		// activity created from the click.
		for (int i = 0; i < 100; i++, idle())
			for (GridView g : all(main.getWindow().getDecorView(), GridView.class))
				for (int p = 0; p < g.getAdapter().getCount(); p++)
					if (name.equals(((MenuVO) g.getAdapter().getItem(p)).getMenuname())) {
						g.performItemClick(g.getAdapter().getView(p, null, g), p, p);
						return next(main);
					}
		throw new AssertionError("没有菜单：" + name);
	}

	public static MenuVO menu(String code, String name, String billtype, String level, String uistyle) {
		MenuVO menu = new MenuVO();
		menu.setUistyle(uistyle);
		menu.setMenucode(code);
		menu.setMenuname(name);
		menu.setPk_billtype(billtype);
		menu.setLevel(level);
		// Every menu built here grants button permission.
		menu.setIsbuttonpower("Y");
		return menu;
	}

	/** 菜单打开的列表界面（ERPTabContentFactory.getIntent 的参数） */
	public static BaseFragmentActivity menuHost(MenuVO menu) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
				.putExtra("pmenucode", menu.getMenucode()).putExtra("pmenuname", menu.getMenuname())
				.putExtra("pmenuVO", menu).putExtra("maintable", "Y").putExtra("title", menu.getMenuname());
		// Only level F menus also pass themselves as menuVO.
		if ("F".equals(menu.getLevel()))
			intent.putExtra("menuVO", menu);
		return Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
	}

	/** 列表界面的“新增”（有 ADD 权限时显示），返回打开的卡片 */
	public static Activity add(Activity host) throws Exception {
		View add = host.findViewById(R.id.img_title_right);
		// The add button becomes visible once permissions load; it is clicked even if it never
		// does.
		for (int i = 0; i < 100 && add.getVisibility() != View.VISIBLE; i++)
			idle();
		add.performClick();
		return next(host);
	}

	/** 等卡片的表头建好 */
	public static ViewGroup waitHead(Activity card) throws Exception {
		for (int i = 0; i < 100 && card.findViewById(R.id.head_cardlayout) == null; i++)
			idle();
		// One more round after the head appears lets pending work from its creation run.
		idle();
		return (ViewGroup) card.findViewById(R.id.head_cardlayout);
	}

	public static HeaderView header(Activity a) {
		return (HeaderView) a.findViewById(R.id.top_title);
	}

	/** 点最近弹出的菜单（PopupWindow）里的一项 */
	public static void popup(int id) {
		// Uses the last PopupWindow the application showed, such as the header's settings menu.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** v 里所有 type 类的视图 */
	public static <T> java.util.List<T> all(View v, Class<T> type) {
		java.util.List<T> l = new java.util.ArrayList<T>();
		// Searches depth-first, parent before children, and v itself counts if it matches.
		if (type.isInstance(v))
			l.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				l.addAll(all(((ViewGroup) v).getChildAt(i), type));
		return l;
	}

	/** 点容器里文字为 text 的按钮（抬头的左右按钮） */
	public static void click(ViewGroup parent, String text) {
		// Only direct children are checked, and every match is clicked; with no match, nothing
		// happens and no error is raised.
		for (int i = 0; i < parent.getChildCount(); i++)
			if (parent.getChildAt(i) instanceof TextView && text.equals(((TextView) parent.getChildAt(i)).getText().toString()))
				parent.getChildAt(i).performClick();
	}
}
