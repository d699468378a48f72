package hd.merp.mobileapp.adaptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.adapter.BillListAdapter;
import hd.muap.pub.tools.PubTools;
import hd.vo.muap.message.MMessageTypeVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MessageTypeListAdaptor extends BillListAdapter {

	public MessageTypeListAdaptor(MenuVO menuVO, Context context,
			ArrayList<Serializable> list) {
		super(menuVO, context, list);
	}

	@Override
	public View getView(int position, View convertView, 	ViewGroup parent) {
		MessageTypeListAdaptor.ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.msgtype_list_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.msgtypeView);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.msgtypeimageView);
			holder.msgView = (TextView) convertView
					.findViewById(R.id.msgView);
			holder.msgcountView = (TextView) convertView
					.findViewById(R.id.msgcountView);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.dateView);
			
			convertView.setTag(holder);
		} else {
			holder = (MessageTypeListAdaptor.ViewHolder) convertView.getTag();
		}

		MMessageTypeVO attVO = (MMessageTypeVO) this.getItem(position);
		if (attVO != null) {
			holder.textView.setText(attVO.getVmsgtypename());
			holder.msgView.setText(attVO.getVmessage());
		}
		String filename=attVO.getVmsgtype().toLowerCase()+".png";
		try {
			Bitmap bitmap = PubTools.getBitMap("download", filename);
			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			} else {
				holder.imageView.setImageBitmap(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//未读消息个数
		int count=PubTools.getMsgCount(attVO.getFunccode());
		if(count>0){
			holder.msgcountView.setVisibility(View.VISIBLE);
			if(count>99){
				holder.msgcountView.setText("99+");
			}
			else{
				holder.msgcountView.setText(""+count);
			}
		}else{
			holder.msgcountView.setVisibility(View.INVISIBLE);
		}
		
		//时间
	    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		String[] weeks = {"周六",  "周日", "周一","周二" ,"周三" ,"周四" , "周五","周六"};
		 try {
				Date date = format1.parse(attVO.getDmsgdatetime().substring(0, 10));
				c.setTime(date);
		        int week=c.get(Calendar.DAY_OF_WEEK);
		        String temp=attVO.getDmsgdatetime().substring(10, 16);
		        temp=weeks[week];
		        if(!format1.format(c.getTime()).equals(format1.format(new Date()))){
		        	   c.add(Calendar.DAY_OF_MONTH, 1);
		        	   if(!format1.format(c.getTime()).equals(format1.format(new Date()))){
		        		   if(format1.format(new Date()).startsWith(attVO.getDmsgdatetime().substring(0, 4))){
		        			   temp=attVO.getDmsgdatetime().substring(5, 10);
		        		   }else{
		        			   temp=attVO.getDmsgdatetime().substring(0, 10); 
		        		   }
		        	   }
		        	   else{
		        		   temp=attVO.getDmsgdatetime().substring(10, 16);
		        	   }
		        }
		        else{
				   temp=attVO.getDmsgdatetime().substring(10, 16);
		        }
		        holder.dateView.setText(temp);
		 } catch (Exception e) {
				 PubTools.dealException(e);
		 }
		
		return convertView;
	}
	
	

	static class ViewHolder {
		TextView textView;
		ImageView imageView;
		TextView msgView;
		TextView msgcountView;
		TextView dateView;
	}
}
