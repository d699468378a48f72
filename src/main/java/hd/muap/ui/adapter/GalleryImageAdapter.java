/*
 * Supplies image views for a gallery from a list of path strings. A view the gallery passes back
 * is reused, and a new one is created only when none is given. Paths containing
 * ICoConstant.imgUrlPath are loaded through FinalBitmap, which shows the logo drawable while
 * loading. Any other path is turned into a bitmap by PubTools.setImgSize.
 */
package hd.muap.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import hd.itf.muap.pub.ICoConstant;
import hd.merp.muap.R;
import hd.muap.pub.tools.PubTools;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 自定义图片画廊适配器
 *
 */
public class GalleryImageAdapter extends BaseAdapter {
	private List<String> imgLists =new ArrayList<String>();
	private Context context;
	private FinalBitmap fb;
	
	/**
	 * 初始化适配器
	 * @param imgLists 图片列表 
	 * @param context
	 */
	public GalleryImageAdapter(List<String> imgLists,Context context) {
		// The caller's list is stored as given, so count and items follow whatever that list
		// holds.
		this.imgLists=imgLists;
		this.context = context;
		fb =FinalBitmap.create(context);
		// Every image loaded through FinalBitmap shows the logo until its bitmap is set.
		fb.configLoadingImage(R.drawable.logo);
	}
    public int getCount() {
        return imgLists.size();
    }
    
    public Object getItem(int position) {
        return imgLists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        // A recycled view already has its layout and FIT_XY scaling, so only a new view is
        // configured.
        if (convertView == null) {
            iv = new ImageView(context);
            iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            iv = (ImageView) convertView;
        }
        String imgPath = imgLists.get(position);
        // Paths containing the image URL fragment are handed to FinalBitmap; any other path is set
        // as a bitmap built by PubTools.setImgSize during this call.
        if (imgPath.contains(ICoConstant.imgUrlPath)) {
        	fb.display(iv,imgPath);		
		}else {
			int itemWidth =PubTools.dip2px(context,0);
        	iv.setImageBitmap(PubTools.setImgSize(context, imgPath, itemWidth, itemWidth));		
		}
        
        return iv;
    }
}
