/*
 * Feeds a list view with one row per workflow note held in a WorkFlowNoteInfoListVO. Each row
 * fills five text views with the checker name, approval state, deal date, total time and check
 * note. Row views are reused through a holder stored as the view's tag, and setData swaps the
 * backing object and asks the list to redraw.
 */
package hd.muap.pub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.vo.muap.approve.WorkFlowNoteInfoListVO;
import hd.vo.muap.approve.WorkFlowNoteInfoVO;
import hd.vo.muap.pub.MenuVO;

public class LinkApproveListAdapter extends BaseAdapter {
	protected Context context;
	protected WorkFlowNoteInfoListVO list;
	protected LayoutInflater li;
	protected MenuVO menuVO = null;
	
	public LinkApproveListAdapter(MenuVO menuVO,Context context,WorkFlowNoteInfoListVO list){
		this.context = context;
		this.list = list;
		this.menuVO = menuVO;
		li = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		
		// Returns 0 when either the wrapper or its note array is null, so an adapter built with no
		// data shows an empty list instead of failing.
		return list == null || list.getWfNoteInfoVOs()==null ? 0 :list.getWfNoteInfoVOs().length ;
	}

	@Override
	public Object getItem(int position) {
		
		// Unlike getCount, this reads the array with no null checks. It relies on the list asking
		// only for positions below getCount, which is 0 whenever the array is missing.
		return this.getList().getWfNoteInfoVOs()[position];
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public void setData(WorkFlowNoteInfoListVO list){
		this.list = list;
		// Makes the attached list ask getCount again and rebind the visible rows against the new
		// object.
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			// On first use of a row view, inflate the layout and cache its five text views in a
			// holder, so recycled views skip findViewById.
			convertView = View.inflate(context, R.layout.linkapprove_list_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.checkmanView=(TextView)convertView.findViewById(R.id.checkman);
			viewHolder.approvestateView=(TextView)convertView.findViewById(R.id.approvestate);
			viewHolder.dealtimeView=(TextView)convertView.findViewById(R.id.dealtime);
			viewHolder.totaltimeView=(TextView)convertView.findViewById(R.id.totaltime);
			viewHolder.checknoteView=(TextView)convertView.findViewById(R.id.checknote);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}		
		WorkFlowNoteInfoVO cmvo = (WorkFlowNoteInfoVO)getItem(position);
		
		viewHolder.checkmanView.setText(cmvo.getCheckname());
		viewHolder.approvestateView.setText(cmvo.getApprovestate());
		viewHolder.dealtimeView.setText(cmvo.getDealdate());
		viewHolder.totaltimeView.setText(cmvo.getTotaltime());
		viewHolder.checknoteView.setText(cmvo.getChecknote());
				
		return convertView;
	}
	
	static class ViewHolder{
		TextView checkmanView,approvestateView,dealtimeView,totaltimeView,checknoteView;
	}

	public WorkFlowNoteInfoListVO getList() {
		return list;
	}
}
