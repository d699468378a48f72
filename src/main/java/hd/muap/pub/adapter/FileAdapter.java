/*
 * Shows attachment entries in a list: each row has the file name and an icon chosen by whether the
 * entry is a directory, or else by its extension. Rows are reused through a ViewHolder kept in the
 * row's tag, and a null list is treated as empty.
 */
package hd.muap.pub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.vo.muap.pub.AttachmentVO;

import java.io.Serializable;
import java.util.ArrayList;

public class FileAdapter extends BaseAdapter {
	private ArrayList<Serializable> attListVO = null;
	private Context context = null;

	public FileAdapter(Context context, ArrayList<Serializable> attListVO) {
		this.attListVO = attListVO;
		this.context = context;
	}

	@Override
	public int getCount() {
		return attListVO == null ? 0 : attListVO.size();
	}

	@Override
	public Object getItem(int position) {
		return attListVO == null ? null : attListVO.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows get theirs back
		// from the tag.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.fileitem, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.fileimageView);
			holder.textView = (TextView) convertView
					.findViewById(R.id.filenameView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		AttachmentVO attVO = (AttachmentVO) getItem(position);
		if (attVO != null) {
			holder.textView.setText(attVO.getFilename());
			// The directory flag wins over the name; otherwise extensions are checked lowercased
			// in order, so "Report.XLSX" becomes "report.xlsx" and gets the Excel icon, while an
			// unknown extension gets the generic file icon.
			if (attVO.getIsdirectory()) {
				holder.imageView.setImageResource(R.drawable.wjj);
			} else if (attVO.getFilename().toLowerCase().endsWith(".rar")
					|| attVO.getFilename().toLowerCase().endsWith(".zip")) {
				holder.imageView.setImageResource(R.drawable.ys);
			} else if (attVO.getFilename().toLowerCase().endsWith(".doc")
					|| attVO.getFilename().toLowerCase().endsWith(".docx")) {
				holder.imageView.setImageResource(R.drawable.word);
			} else if (attVO.getFilename().toLowerCase().endsWith(".xls")
					|| attVO.getFilename().toLowerCase().endsWith(".xlsx")) {
				holder.imageView.setImageResource(R.drawable.excel);
			} else if (attVO.getFilename().toLowerCase().endsWith(".pdf")) {
				holder.imageView.setImageResource(R.drawable.pdf);
			} else {
				holder.imageView.setImageResource(R.drawable.fileimg);
			}
		}
		
		return convertView;
	}
	static class ViewHolder{
		ImageView imageView;
		TextView textView;
	}
}
