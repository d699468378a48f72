/*
 * Downloads an image on a background thread, loads it from the local file named by the URL's last
 * path segment, and sends the bitmap to a Handler that shows it. A null bitmap either hides the
 * view or shows a placeholder. The view and flag live in fields shared by the thread and the
 * handler, so a second call on the same loader overwrites them.
 */
package hd.muap.pub.tools;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import hd.merp.muap.R;

public class ImageLoader {
	private ImageView mImageView;
	private String mURLStr;
	private boolean mIsnullgone;

	public void showImageByThread(ImageView imageView, final String urlString,
			boolean isnullgone) {
		mImageView = imageView;
		mURLStr = urlString;
		mIsnullgone = isnullgone;
		new Thread() {
			public void run() {
				String[] name = urlString.split("/");
				String filename = name[name.length - 1];
				Bitmap bitmap = null;
				try {
					PubTools.downLoadFile(mImageView.getContext(), urlString,
							true);
					bitmap = PubTools.getBitMap(mImageView.getContext(),
							filename);
					final Message message = Message.obtain();
					message.obj = bitmap;
					handler.sendMessage(message);
				} catch (Exception e) {
					// When the download fails, a file already stored under that name is still
					// shown.
					try {
						bitmap = PubTools.getBitMap(mImageView.getContext(),
								filename);
					} catch (Exception e1) {
						PubTools.dealException(e1);
					}
					final Message message = Message.obtain();
					message.obj = bitmap;
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the
	 * ImageLoader, which must have a Looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap == null) {
				if (mIsnullgone)
					mImageView.setVisibility(View.GONE);
				else
					mImageView.setImageResource(R.drawable.imagebill);
			} else {
				mImageView.setImageBitmap(bitmap);
			}
		}
	};
}
