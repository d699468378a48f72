/*
 * Feeds a grid of menu entries taken from a MenuListVO, one cell per entry in the menu array. Each
 * cell asks Glide for an icon at the server URL plus "/appimg/" plus the entry's menucode and
 * ".png", falling back to imagebill. The cell also shows the menu name, greyed while offline, and
 * an unread badge from PubTools. It also holds a bitmap loader in which an ImageView's
 * LoadedDrawable points weakly at its AsyncLoadImageTask. That link lets a view find the load it
 * belongs to and lets a finished task check it still owns the view.
 */
package hd.merp.mobileapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import hd.merp.muap.R;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.muap.pub.MenuListVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

public class HomePageAdapter extends BaseAdapter {
	MenuListVO funcVOs = null;
	private Context mContext;
	private List<Integer> imageList;

	/**
	 * Requires funcVOs and its menu array to be non-null. One image id is stored per menu: the
	 * first nine menus take bg in order and every later one takes baifang, so 12 menus give nine
	 * bg entries then three baifang.
	 */
	public HomePageAdapter(MenuListVO funcVOs, Context context) {
		this.funcVOs = funcVOs;
		this.mContext = context;
		imageList = new ArrayList<Integer>();
		Integer[] bg = { R.drawable.baifang, R.drawable.baobiao, R.drawable.chanpin, R.drawable.kaoqin,
				R.drawable.mendian, R.drawable.renwu, R.drawable.shenpi, R.drawable.xiaoxi, R.drawable.zhibiao };
		for (int i = 0; i < funcVOs.getMenuVOs().length; i++) {
			if (i >= bg.length) {
				imageList.add(R.drawable.baifang);
			} else {
				imageList.add(bg[i]);
			}

		}

	}

	@Override
	public int getCount() {
		// The array is read on each call, so the count follows whatever array funcVOs returns now.
		return funcVOs.getMenuVOs().length;
	}

	@Override
	public Object getItem(int position) {
		return funcVOs.getMenuVOs()[position];
	}

	@Override
	public long getItemId(int postion) {
		// Every position reports id 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated once and its three child views are cached in a ViewHolder tag; a
		// recycled cell reuses that tag instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.homepage_gridview_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.homepage_gridview_image);
			holder.text = (TextView) convertView.findViewById(R.id.homepage_gridview_text);
			holder.unread = (TextView) convertView.findViewById(R.id.tabUnread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int imageid = imageList.get(position);
		String filename = funcVOs.getMenuVOs()[position].getMenucode() + ".png";
		String urlString = ClientEnvironment.getInstance().getUrl() + "/appimg/" + filename;
		// With DiskCacheStrategy.NONE Glide keeps no disk copy of the fetched icon; for menucode
		// M01 the request is the base URL plus "/appimg/M01.png".
		Glide.with(mContext)
				.load(urlString)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.error(R.drawable.imagebill)
				.into(holder.image);
		holder.text.setText(funcVOs.getMenuVOs()[position].getMenuname());
		if (ClientEnvironment.getInstance().isOffline()) {
			holder.text.setTextColor(Color.GRAY);
		}
		int count = PubTools.getMsgCount(funcVOs.getMenuVOs()[position].getMenucode());
		if (count > 0) {
			holder.unread.setVisibility(View.VISIBLE);
			// A count of 0 or less hides the badge but keeps its space (INVISIBLE); 1 to 99 show
			// the number, and 150 shows "99+".
			if (count > 99) {
				holder.unread.setText("99+");
			} else {
				holder.unread.setText(count + "");
			}
		} else {
			holder.unread.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Returns true when a new load should start: either no task is attached to the view, or the
	 * attached task is for another URL and is cancelled first. Returns false when the same URL is
	 * already loading.
	 */
	private boolean cancelPotentialLoad(String url, ImageView imageview) {
		AsyncLoadImageTask loadImageTask = getAsyncLoadImageTask(imageview);

		if (loadImageTask != null) {
			String bitmapUrl = loadImageTask.url;
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				loadImageTask.cancel(true);
			} else {
				// The same URL is already being downloaded.
				return false;
			}
		}
		return true;
	}

	/**
	 * Finds the task through the view's current drawable; gives null for a null view, for any
	 * drawable that is not a LoadedDrawable, or once the weak reference is cleared.
	 */
	private AsyncLoadImageTask getAsyncLoadImageTask(ImageView imageview) {
		if (imageview != null) {
			Drawable drawable = imageview.getDrawable();
			if (drawable instanceof LoadedDrawable) {
				LoadedDrawable loadedDrawable = (LoadedDrawable) drawable;
				return loadedDrawable.getLoadImageTask();
			}
		}
		return null;
	}

	public class ViewHolder {
		private ImageView image;
		private TextView text;
		private TextView unread;
	};

	/**
	 * Holds the view weakly, so a pending download does not keep it alive. The url is both what is
	 * downloaded and, through its last path segment, the file read back.
	 */
	private class AsyncLoadImageTask extends AsyncTask<Integer, Void, Bitmap> {
		private final WeakReference<ImageView> imageViewReference;
		private String url = null;

		public AsyncLoadImageTask(ImageView imageview, String url) {
			this.url = url;
			imageViewReference = new WeakReference<ImageView>(imageview);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			// For ".../appimg/A1.png" the split leaves "A1.png" as the local file name.
			String[] name = url.split("/");
			String filename = name[name.length - 1];

			Bitmap bitmap = null;
			try {
				PubTools.downLoadFile(mContext, this.url, true);
				bitmap = PubTools.getBitMap(mContext, filename);
			} catch (Exception e) {
				PubTools.dealException(e);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap resultBitmap) {

			// A cancelled task's bitmap is dropped. The view is written only while its drawable
			// still points to this task, so a view reused for another item keeps its newer image;
			// a null result shows imagebill.
			if (isCancelled()) {
				resultBitmap = null;
			}
			if (this.imageViewReference != null) {
				ImageView imageview = this.imageViewReference.get();
				AsyncLoadImageTask loadImageTask = getAsyncLoadImageTask(imageview);
				if (this == loadImageTask) {
					if (resultBitmap != null) {
						imageview.setImageBitmap(resultBitmap);
					} else {
						imageview.setImageResource(R.drawable.imagebill);
					}
					imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}
			super.onPostExecute(resultBitmap);
		}
	}

	/**
	 * Transparent placeholder that marks a view as loading and weakly names the task doing it.
	 */
	public static class LoadedDrawable extends ColorDrawable {
		private final WeakReference<AsyncLoadImageTask> loadImageTaskReference;

		public LoadedDrawable(AsyncLoadImageTask loadImageTask) {
			super(Color.TRANSPARENT);
			loadImageTaskReference = new WeakReference<AsyncLoadImageTask>(loadImageTask);
		}

		public AsyncLoadImageTask getLoadImageTask() {
			return loadImageTaskReference.get();
		}
	}

}
