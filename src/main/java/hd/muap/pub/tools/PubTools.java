/*
 * Static helpers used across the client, grouped around state kept for the whole process: menu
 * lists from login, message counts, a bitmap cache keyed by absolute file path, and a map from
 * activity request codes to the bill item that started a camera or album request. downLoadFile
 * writes under the app's files directory and drops the cache entry for the file it replaced, and
 * clearCache does the same for a whole directory, so getBitMap rereads changed files. Other
 * methods cover number formatting, dp conversion, saved settings, accounts and login data,
 * Uri-to-path lookup, image scaling and rounding, and opening a menu from a server event.
 */
package hd.muap.pub.tools;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import org.codehaus.jackson.map.ObjectMapper;

import hd.merp.mobileapp.ERPTabContentFactory;
import hd.muap.itf.pub.IDBOperate;
import hd.muap.ui.bill.BillItem;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.pub.MainApplication;
import hd.muap.vo.billtemplet.BillTempletBVO;
import hd.vo.muap.pub.DefEventVO;
import hd.vo.muap.pub.MAccountVO;
import hd.vo.muap.pub.MLoginInfoVO;
import hd.vo.muap.pub.MOrgVO;
import hd.vo.muap.pub.MUserVO;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuMsgCountVO;
import hd.vo.muap.pub.MenuVO;
import hd.vo.muap.pub.MsgCountVO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 公共工具类
 */
public class PubTools {

	// 下载文件的本地目录
	private static final String DOWNLOAD_DIR = "download";
	// 登录返回的产品、模块、菜单缓存
	private static MenuListVO productVO = null;
	/**
	 * Product code to its module list; null until setModuleMap, and the getter then returns null.
	 */
	private static HashMap<String, MenuListVO> moduleMap = null;
	/**
	 * Module code to its menu list; putModule creates it on first use.
	 */
	private static HashMap<String, MenuListVO> menuMap = null;
	// 消息数
	private static MsgCountVO msgCountVO = null;
	// 已读取的图片缓存（文件路径 -> 图片）
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	// 请求码 -> 发起请求的单据项编码
	private static HashMap<Integer, String> requestKeyMap = new HashMap<Integer, String>();

	/**
	 * 取得给用户看的异常信息
	 */
	public static String dealException(Exception e) {
		// Logged with the full stack trace before the display text is chosen.
		Log.e("co", e.toString(), e);
		Throwable t = e;
		// 反射调用的异常取其内部异常
		while (t instanceof InvocationTargetException && t.getCause() != null) {
			t = t.getCause();
		}
		// A blank message falls back to toString, which gives at least the exception class name.
		if (t.getMessage() != null && t.getMessage().trim().length() > 0) {
			return t.getMessage();
		}
		return t.toString();
	}

	/**
	 * 显示进度对话框
	 */
	public static ProgressDialog show(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	/**
	 * 四舍五入保留scale位小数
	 */
	public static Double format(double value, int scale) {
		// BigDecimal.valueOf goes through the decimal text of the double, so format(2.345, 2)
		// gives 2.35.
		return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 千分位格式化，保留scale位小数
	 */
	public static String getThMark(double value, int scale) {
		StringBuffer pattern = new StringBuffer("#,##0");
		for (int i = 0; i < scale; i++) {
			// Scale 2 builds "#,##0.00", so 1234.5 prints as "1,234.50"; scale 0 keeps "#,##0"
			// with no decimals.
			pattern.append(i == 0 ? ".0" : "0");
		}
		DecimalFormat df = new DecimalFormat(pattern.toString());
		df.setRoundingMode(java.math.RoundingMode.HALF_UP);
		return df.format(BigDecimal.valueOf(value));
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5, then 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 本地目录：应用文件目录下的dir
	 */
	private static File getLocalDir(Context context, String dir) {
		return new File(context.getFilesDir(), dir);
	}

	/**
	 * 下载文件到应用文件目录下的download，文件名取URL最后一段
	 */
	public static void downLoadFile(Context context, String url, boolean cover) throws Exception {
		downLoadFile(getLocalDir(context, DOWNLOAD_DIR), url, cover);
	}

	/**
	 * 下载文件到应用文件目录下的dir，文件名取URL最后一段
	 */
	public static void downLoadFile(String url, String dir, boolean cover) throws Exception {
		downLoadFile(getLocalDir(MainApplication.getInstance(), dir), url, cover);
	}

	/**
	 * cover为false时已有的文件不再下载
	 */
	private static void downLoadFile(File dir, String url, boolean cover) throws Exception {
		// The file name is the text after the last slash, so a query string in the URL stays in
		// the name.
		String[] name = url.split("/");
		File file = new File(dir, name[name.length - 1]);
		// With cover false an existing file is kept and nothing is fetched.
		if (!cover && file.exists()) {
			return;
		}
		dir.mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The configured timeout is multiplied by 1000, read as seconds, for both connect and
		// read.
		conn.setConnectTimeout(ClientEnvironment.getInstance().getTimeout() * 1000);
		conn.setReadTimeout(ClientEnvironment.getInstance().getTimeout() * 1000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("下载失败：" + url + "（" + conn.getResponseCode() + "）");
			}
			// Data goes to a .tmp file first and is renamed at the end, so a failed transfer
			// leaves an existing target file as it was.
			File tmp = new File(dir, file.getName() + ".tmp");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			tmp.renameTo(file);
			// Drops any cached bitmap for this path so the next getBitMap decodes the new file.
			bitmapCache.remove(file.getAbsolutePath());
		} finally {
			// The connection is closed whether the transfer succeeds or throws.
			conn.disconnect();
		}
	}

	/**
	 * 读取download下的图片，没有时返回null
	 */
	public static Bitmap getBitMap(Context context, String filename) {
		return getBitMap(context, filename, true);
	}

	/**
	 * iscache为false时重新读取文件
	 */
	public static Bitmap getBitMap(Context context, String filename, boolean iscache) {
		return getBitMap(new File(getLocalDir(context, DOWNLOAD_DIR), filename), iscache);
	}

	public static Bitmap getBitMap(String dir, String filename) {
		return getBitMap(new File(getLocalDir(MainApplication.getInstance(), dir), filename), true);
	}

	private static Bitmap getBitMap(File file, boolean iscache) {
		String path = file.getAbsolutePath();
		// A cached entry is returned without checking that the file still exists.
		if (iscache && bitmapCache.containsKey(path)) {
			return bitmapCache.get(path);
		}
		// A missing file gives null without touching the cache.
		if (!file.exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// A decoded image is cached even when iscache is false, replacing the older entry; a file
		// that fails to decode is not cached.
		if (bitmap != null) {
			bitmapCache.put(path, bitmap);
		}
		return bitmap;
	}

	public static Drawable getDrawable(Context context, String dir, String filename) {
		Bitmap bitmap = getBitMap(new File(getLocalDir(context, dir), filename), true);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 清除dir下已下载的文件及图片缓存
	 */
	public static void clearCache(String dir) throws Exception {
		File[] files = getLocalDir(MainApplication.getInstance(), dir).listFiles();
		// listFiles gives null when the directory does not exist, and there is then nothing to
		// clear.
		if (files != null) {
			for (File f : files) {
				bitmapCache.remove(f.getAbsolutePath());
				f.delete();
			}
		}
	}

	/**
	 * 按keys的属性值分组
	 */
	public static HashMap<String, ArrayList<Serializable>> getGroupByKeys(String[] keys, Serializable[] vos)
			throws Exception {
		return BillTools.groupByKeys(vos, keys);
	}

	/**
	 * 按keys依次排序（稳定排序，原数组内排序）
	 */
	public static void sortVO(Serializable[] vos, final String[] keys) {
		// Keys are compared in turn and the first non-zero result decides, e.g. keys {dept, name}
		// order by dept and then by name within a dept; Arrays.sort on objects keeps equal
		// elements in their order.
		Arrays.sort(vos, new Comparator<Serializable>() {
			public int compare(Serializable o1, Serializable o2) {
				VOComparator comparator = new VOComparator();
				for (int i = 0; i < keys.length; i++) {
					comparator.setOrderKey(keys[i]);
					int r = comparator.compare(o1, o2);
					if (r != 0)
						return r;
				}
				return 0;
			}
		});
	}

	/**
	 * 根据模板项生成单据项：模板项的属性按同名属性复制到单据项
	 */
	public static BillItem[] createBillItems(BillTempletBVO[] bvos, Context context) throws Exception {
		BillItem[] items = new BillItem[bvos.length];
		for (int i = 0; i < bvos.length; i++) {
			items[i] = new BillItem(context);
			// Each attribute of the template item is copied by name onto the new bill item through
			// BillTools.
			String[] attrs = BillTools.getAttributes(bvos[i]);
			for (int j = 0; j < attrs.length; j++) {
				Object value = BillTools.getAttributeValue(bvos[i], attrs[j]);
				// 空值保留单据项的默认值
				if (value != null) {
					BillTools.setAttributeValue(items[i], attrs[j], value);
				}
			}
		}
		return items;
	}

	/**
	 * 单点登录信息
	 */
	public static String[] getSSO(String[] keys) {
		String[] values = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			// Keys missing from the shared preferences come back as empty strings.
			values[i] = MainApplication.getInstance().getSharedPref().getString(keys[i], "");
		}
		return values;
	}

	public static void saveSSO(String[] keys, String[] values) throws Exception {
		android.content.SharedPreferences.Editor editor = MainApplication.getInstance().getSharedPref().edit();
		// values needs at least as many entries as keys; commit writes synchronously.
		for (int i = 0; i < keys.length; i++) {
			editor.putString(keys[i], values[i]);
		}
		editor.commit();
	}

	/**
	 * 菜单的消息数
	 */
	public static int getMsgCount(String menucode) {
		if (msgCountVO == null || msgCountVO.getMsgCountVOs() == null)
			return 0;
		MenuMsgCountVO[] vos = msgCountVO.getMsgCountVOs();
		for (int i = 0; i < vos.length; i++) {
			// The first entry whose menu code matches decides; a null count counts as zero.
			if (vos[i].getMenucode() != null && vos[i].getMenucode().equals(menucode)) {
				return vos[i].getMsgcount() == null ? 0 : vos[i].getMsgcount();
			}
		}
		return 0;
	}

	public static MsgCountVO getMsgCountVO() {
		return msgCountVO;
	}

	public static void setMsgCountVO(MsgCountVO vo) {
		msgCountVO = vo;
	}

	/**
	 * 设置桌面图标角标为消息总数（华为桌面）
	 */
	public static void updateAppBadge(String packagename, Context context) {
		try {
			// Any failure here, including a missing launch intent or a launcher without this badge
			// provider, is caught and only logged.
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(packagename);
			Bundle extra = new Bundle();
			extra.putString("package", packagename);
			extra.putString("class", launch.getComponent().getClassName());
			// The badge shows the total from msgCountVO, or 0 before any count has been set.
			extra.putInt("badgenumber", msgCountVO == null ? 0 : msgCountVO.getMsgcount());
			context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
					"change_badge", null, extra);
		} catch (Exception e) {
			// 不支持角标的桌面
			Log.d("co", e.toString());
		}
	}

	public static void setProductVO(MenuListVO vo) {
		productVO = vo;
	}

	public static void setModuleMap(HashMap<String, MenuListVO> map) {
		moduleMap = map;
	}

	public static void setMenuMap(HashMap<String, MenuListVO> map) {
		menuMap = map;
	}

	/**
	 * 产品下的模块列表
	 */
	public static MenuListVO getModuleListVO(String productcode) {
		return moduleMap == null ? null : moduleMap.get(productcode);
	}

	/**
	 * 模块下的菜单列表
	 */
	public static MenuListVO getMenuListVO(String modulecode) {
		return menuMap == null ? null : menuMap.get(modulecode);
	}

	public static void putModule(String modulecode, MenuListVO menus) {
		// Creates the map on first use so modules can be added before setMenuMap; a later
		// setMenuMap replaces it.
		if (menuMap == null)
			menuMap = new HashMap<String, MenuListVO>();
		menuMap.put(modulecode, menus);
	}

	/**
	 * 登录信息（用户、组织）保存到本地数据库
	 */
	public static void saveLoginInfo(MLoginInfoVO loginInfoVO) throws Exception {
		IDBOperate dboperate = (IDBOperate) MOSLocator.getInstance().lookuplocal(IDBOperate.class.getName());
		MUserVO userVO = loginInfoVO.getUserVO();
		// Single quotes in the user id are doubled to fit the quoted SQL literal; the old row for
		// this user is removed before the new one goes in.
		String where = "cuserid = '" + userVO.getCuserid().replace("'", "''") + "'";
		dboperate.delete(MUserVO.class.getName(), where);
		dboperate.insertVO(userVO);
		where = "isnull(dr,0)=0";
		// All organisation rows matching this condition are removed before the new list is
		// inserted.
		dboperate.delete(MOrgVO.class.getName(), where);
		MOrgVO[] corpVOs = loginInfoVO.getOrgVOs();
		MOrgVO[] corp = new MOrgVO[corpVOs.length];
		// Only pk_org, code and name are carried into the stored copies.
		for (int i = 0; i < corpVOs.length; i++) {
			corp[i] = new MOrgVO();
			corp[i].setPk_org(corpVOs[i].getPk_org());
			corp[i].setCode(corpVOs[i].getCode());
			corp[i].setName(corpVOs[i].getName());
		}
		dboperate.insertVO(corp);
	}

	/**
	 * 保存的帐套列表，末尾加上单机帐套
	 */
	public static MAccountVO[] getAccount() throws Exception {
		ArrayList<MAccountVO> list = new ArrayList<MAccountVO>();
		String json = MainApplication.getInstance().getSharedPref().getString("ACCOUNT_LIST", null);
		// With no stored list the result holds only the offline entry.
		if (json != null) {
			list.addAll(Arrays.asList(new ObjectMapper().readValue(json, MAccountVO[].class)));
		}
		// A saved list that already has an OFFLINE entry is returned as stored; otherwise one is
		// appended at the end.
		for (int i = 0; i < list.size(); i++) {
			if ("OFFLINE".equals(list.get(i).getAccountcode()))
				return list.toArray(new MAccountVO[0]);
		}
		MAccountVO offline = new MAccountVO();
		offline.setAccountcode("OFFLINE");
		offline.setAccountname("单机帐套");
		list.add(offline);
		return list.toArray(new MAccountVO[0]);
	}

	public static void saveAccount(MAccountVO[] accounts) throws Exception {
		// Stored as JSON with Jackson under the key getAccount reads back.
		MainApplication.getInstance().getSharedPref().edit()
				.putString("ACCOUNT_LIST", new ObjectMapper().writeValueAsString(accounts)).commit();
	}

	/**
	 * 写入服务器设置文件setting（ClientEnvironment.initSetting 读取）
	 */
	public static void saveSetting(Context context, String ip, String port, String timeout, boolean offline)
			throws Exception {
		// Lines are separated by "\n\r"; the timeout line is written only for a non-blank timeout,
		// and offline is written as Y or N.
		String inbuffer = "ip=" + ip + "\n\r" + "port=" + port;
		if (timeout != null && timeout.trim().length() > 0) {
			inbuffer = inbuffer + "\n\r" + "timeout=" + timeout;
		}
		inbuffer = inbuffer + "\n\roffline=" + (offline ? "Y" : "N");
		// MODE_PRIVATE replaces the whole file on each save.
		FileOutputStream output = context.openFileOutput("setting", Context.MODE_PRIVATE);
		try {
			output.write(inbuffer.getBytes("ISO-8859-1"));
		} finally {
			output.close();
		}
	}

	/**
	 * 设备类型
	 */
	public static String getDevice() {
		return "ANDROID";
	}

	/**
	 * 设备MAC地址（登录时取得）
	 */
	public static String getMac() {
		return ClientEnvironment.getInstance().getLocalMac();
	}

	/**
	 * 由密码生成加密密钥
	 */
	public static String genKey(String password) {
		if (password == null)
			return "";
		try {
			// The MD5 digest of the UTF-8 password becomes 32 hex digits; OR-ing 0x100 keeps the
			// leading zero, so byte 0x0a gives "10a" and then "0a".
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuffer key = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				key.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
			}
			return key.toString();
		} catch (Exception e) {
			// Checked exceptions from the digest or the encoding are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 图片转为Base64文本
	 */
	public static String bitmap2Base(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 JPEG; Base64.DEFAULT wraps the text with line breaks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 选择的文件（Uri）对应的本地路径
	 */
	public static String getRealPathFromUri(Context context, Uri uri) {
		// A file Uri already carries the path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String selection = null;
		String[] args = null;
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// Document ids have the form type:value; e.g. "image:42" splits into "image" and "42".
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// External storage ids give the path under the storage root, e.g.
				// "primary:DCIM/a.jpg" becomes root + "/DCIM/a.jpg"; the volume part is not used.
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				String id = DocumentsContract.getDocumentId(uri);
				// A "raw:" id already holds the absolute path after its prefix.
				if (id.startsWith("raw:")) {
					return id.substring(4);
				}
				try {
					// A numeric id is appended to the public downloads Uri; a non-numeric one
					// leaves the Uri as it was.
					uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.valueOf(split[split.length - 1]));
				} catch (NumberFormatException e) {
					// 非数字id：按原Uri查询
				}
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// The id's type picks the media table, anything other than image or video going to
				// audio, and split[1] becomes the _id filter.
				if ("image".equals(split[0])) {
					uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else {
					uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				selection = "_id=?";
				args = new String[] { split[1] };
			}
		}
		String path = null;
		// Each remaining case is resolved by reading the DATA column of the first matching row; no
		// row or no cursor gives null.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
				selection, args, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 按宽高缩小读取图片
	 */
	public static Bitmap setImgSize(Context context, String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int scale = 1;
		// Halves the size while both halved sides still reach the target: 4000x3000 for 1000x750
		// gives scale 4, i.e. 1000x750. A zero or negative target keeps scale 1.
		while (width > 0 && height > 0 && opts.outWidth / (scale * 2) >= width
				&& opts.outHeight / (scale * 2) >= height) {
			scale *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 圆角图片，type 指定圆角所在的一半（ALL 为四角）
	 */
	public static Bitmap getRoundCornerImage(Bitmap bitmap, int radius, HalfType type) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The rounded rectangle is the mask the image is drawn into below.
		canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
		// 非圆角的一半补成直角
		switch (type) {
		case LEFT:
			// For LEFT the right half is filled square, so only the two left corners stay rounded;
			// the other cases do the same for their half, and any other type keeps all four.
			canvas.drawRect(w / 2, 0, w, h, paint);
			break;
		case RIGHT:
			canvas.drawRect(0, 0, w / 2, h, paint);
			break;
		case TOP:
			canvas.drawRect(0, h / 2, w, h, paint);
			break;
		case BOTTOM:
			canvas.drawRect(0, 0, w, h / 2, paint);
			break;
		default:
			break;
		}
		// SRC_IN keeps image pixels only where the mask was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect rect = new Rect(0, 0, w, h);
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 记录发起请求（拍照、相册）的单据项
	 */
	public static void putRequestKey(int requestCode, String itemcode) {
		// A later request with the same code replaces the earlier item code; getRequestKey gives
		// null for a code never stored.
		requestKeyMap.put(requestCode, itemcode);
	}

	public static String getRequestKey(int requestCode) {
		return requestKeyMap.get(requestCode);
	}

	/**
	 * 打开事件指定的菜单（与首页菜单的打开方式相同）
	 */
	public static void openMenu(Context context, DefEventVO defEventVO) throws Exception {
		// The anonymous subclass only exposes getIntent, so the intent comes from the factory's
		// own menu handling.
		Intent intent = new ERPTabContentFactory(context) {
			Intent open(MenuVO vo) {
				return getIntent(vo);
			}
		}.open(defEventVO.getMenuVO());
		// Query conditions from the event go along as the conAggVO extra when present.
		if (defEventVO.getConAggVO() != null) {
			intent.putExtra("conAggVO", defEventVO.getConAggVO());
		}
		context.startActivity(intent);
	}
}
