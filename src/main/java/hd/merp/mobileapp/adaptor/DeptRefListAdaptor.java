/*
 * List adapter for department reference items that shows each item's name and an image from the
 * "download" folder. The image is keyed by the company code passed to the constructor and the
 * item's code. Rows reuse inflated views through a ViewHolder kept in the view tag.
 */
package hd.merp.mobileapp.adaptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.adapter.RefListAdapter;
import hd.muap.pub.tools.PubTools;
import hd.vo.muap.pub.MDefDocVO;
import hd.vo.muap.pub.RetDefDocVO;

public class DeptRefListAdaptor  extends RefListAdapter {
	
	private MDefDocVO  corpVO = null ;

	public DeptRefListAdaptor(Context context, RetDefDocVO defListVO,MDefDocVO corpVO) {
		super(context, defListVO);
		this.corpVO = corpVO ;
	}

	@Override
	public View getView(int position, View convertView, 	ViewGroup parent) {
		DeptRefListAdaptor.ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dept_list_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.filenameView);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.fileimageView);
			convertView.setTag(holder);
		} else {
			holder = (DeptRefListAdaptor.ViewHolder) convertView.getTag();
		}

		MDefDocVO attVO = (MDefDocVO) this.getItem(position);
		if (attVO != null) {
			holder.textView.setText(attVO.getName());
		}
		// The image file name joins the company and item codes, e.g. company "01" and department
		// "0102" give "01-0102.png".
		String filename=corpVO.getCode()+"-"+attVO.getCode()+".png";
		try {
			Bitmap bitmap = PubTools.getBitMap("download", filename);
			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			} else {
				// Clearing the image matters because rows are recycled and would otherwise keep
				// the previous item's picture.
				holder.imageView.setImageBitmap(null);
			}
		} catch (Exception e) {
			// On a load error the image view is left unchanged.
			e.printStackTrace();
		}
		return convertView;
	}
	

	static class ViewHolder {
		TextView textView;
		ImageView imageView;
	}
}
