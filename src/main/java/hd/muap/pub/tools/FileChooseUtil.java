/*
 * Turns a file-picker Uri into a local path through PubTools.getRealPathFromUri, using the context
 * given to getInstance, which builds a new instance on each call.
 */
package hd.muap.pub.tools;

import android.content.Context;
import android.net.Uri;

/**
 * 选择文件的结果（Uri）转为本地路径
 */
public class FileChooseUtil {

	private Context context;

	private FileChooseUtil(Context context) {
		this.context = context;
	}

	public static FileChooseUtil getInstance(Context context) {
		return new FileChooseUtil(context);
	}

	public String getChooseFileResultPath(Uri uri) {
		return PubTools.getRealPathFromUri(context, uri);
	}
}
