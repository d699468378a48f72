// 外部库 afinal 中 FinalBitmap 的小型替身：按本项目（GalleryImageAdapter）的调用写成，
// 先显示加载中的图片，再在后台读取网址或本地路径的位图，读到后显示在 ImageView 上。
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import net.tsz.afinal.core.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {

	private int loadingImage;
	/** 每个 ImageView 最近一次要显示的地址；复用的视图只显示最后一次的结果 */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void configLoadingImage(int resId) {
		loadingImage = resId;
	}

	/**
	 * Each call decodes again with no cache or resizing, unlike afinal's FinalBitmap, which caches
	 * bitmaps.
	 */
	public void display(final ImageView imageView, final String uri) {
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		pending.put(imageView, uri);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
						return BitmapFactory.decodeFile(uri);
					}
					InputStream in = new URL(uri).openStream();
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// 读不到时保留加载中的图片
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null && uri.equals(pending.get(imageView))) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
