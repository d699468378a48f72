/*
 * Delegates dp-to-pixel conversion to PubTools.dip2px, rounded to the nearest pixel.
 */
package hd.muap.pub.tools;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		return PubTools.dip2px(context, dpValue);
	}
}
