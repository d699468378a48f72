/*
 * Reads a text resource from res/raw, looked up by name, into a list of lines.
 */
package hd.muap.ui.view;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源读取
 */
public class ResManager {

	/**
	 * 按行读取 res/raw 下名为 name 的文本资源（UTF-8）
	 */
	public static List<String> loadTextRes(String name, Context context) {
		List<String> lines = new ArrayList<String>();
		// getIdentifier returns 0 for an unknown name; openRawResource then throws
		// Resources.NotFoundException, a runtime exception this method does not catch.
		int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(id), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					lines.add(line);
				}
			} finally {
				// Closes the stream even when a read fails; an IOException is printed and the
				// lines read so far are returned.
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}
}
