/*
 * Shows reference entries from a RetDefDocVO, one text row per MDefDocVO carrying its display
 * value. Positions map straight onto the array, with no sorting or index letters.
 */
package hd.muap.pub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.vo.muap.pub.MDefDocVO;
import hd.vo.muap.pub.RetDefDocVO;

public class RefListAdapter extends BaseAdapter {

	private RetDefDocVO defListVO = null;
	protected Context context = null;
	
	public RefListAdapter(Context context,RetDefDocVO defListVO) {
		this.defListVO = defListVO;
		this.context = context;
	}
	
	@Override
	public int getCount() {

		// A null wrapper, a null array and an empty array all give 0 rows.
		return defListVO== null || defListVO.getDefdocvos() == null || (defListVO.getDefdocvos().length == 0) ? 0 : defListVO.getDefdocvos().length;
	}

	@Override
	public Object getItem(int position) {

		// Returns null when there is no array, and getView then skips setting text.
		return defListVO== null || defListVO.getDefdocvos() == null ? null : defListVO.getDefdocvos()[position];
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated once per row view, with the text view cached in a holder stored as the tag.
			convertView = View.inflate(context, R.layout.ref_list_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.textView = (TextView) convertView.findViewById(R.id.filenameView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MDefDocVO attVO = (MDefDocVO) getItem(position);
		// With a null item, a recycled row keeps its previous text.
		if (attVO != null){
			viewHolder.textView.setText(attVO.getShowvalue());
		}
		return convertView;
	}
	
	static class ViewHolder {
		TextView textView;
	}
	
}
