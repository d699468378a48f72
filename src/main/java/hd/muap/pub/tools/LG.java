/*
 * Writes debug lines through android.util.Log, using tag "co" when no tag is given.
 */
package hd.muap.pub.tools;

import android.util.Log;

/**
 * 调试日志
 */
public class LG {

	public static void d(String msg) {
		d("co", msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
