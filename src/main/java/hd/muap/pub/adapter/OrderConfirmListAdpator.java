/*
 * Lists cart materials for order confirmation. Each row shows the name, spec, a gift flag, unit
 * price, assist quantity, package count, line total and a locally stored picture. Quantities and
 * the assist price come from the MaterialAssistVO that TrolleyMan returns for the material. The
 * adapter keeps its own list field, which getCount, getItem, setData, getList and getView all
 * read.
 */
package hd.muap.pub.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.PubTools;
import hd.vo.muap.pub.MaterialAssistVO;
import hd.vo.muap.pub.MaterialVO;
import hd.vo.muap.pub.MenuVO;
import hd.vo.muap.pub.TrolleyMan;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderConfirmListAdpator extends BillListAdapter {

	ProgressDialog vPD = null;
	protected ArrayList<Serializable> list;
	protected Context context;
	protected LayoutInflater li;
	
	public OrderConfirmListAdpator(MenuVO menuVO, Context context,ArrayList<Serializable> list) {
		super(menuVO, context, list);
		this.list = list;
		li = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows.
		return list == null ? 0 :list.size() ;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public void setData(ArrayList<Serializable> list){
		// Replaces this adapter's own list field, which every method here reads, and then redraws.
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			// Inflated once per row view; the eight child views are cached in a holder set as the
			// tag.
			convertView = View.inflate(context,R.layout.orderconfirm_list_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.imageView=(ImageView)convertView.findViewById(R.id.materialpic);
			viewHolder.nameView=(TextView)convertView.findViewById(R.id.materialname);
			viewHolder.zpflagView=(ImageView)convertView.findViewById(R.id.zpflag);
			viewHolder.numView=(TextView)convertView.findViewById(R.id.num);
			viewHolder.priceView=(TextView)convertView.findViewById(R.id.materialprice);
			viewHolder.materialassitnum=(TextView)convertView.findViewById(R.id.materialassitnum);
			viewHolder.specView = (TextView)convertView.findViewById(R.id.materialspec);
			viewHolder.moneyView = (TextView)convertView.findViewById(R.id.money);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}		
		// Every entry must be a MaterialVO, or the cast fails.
		MaterialVO materialVO = (MaterialVO)list.get(position);
		MaterialAssistVO mAssistVO = TrolleyMan.getMaterialAssistVO(materialVO);
	
		viewHolder.nameView.setText(materialVO.getHeadvo().getName());
		viewHolder.specView.setText(materialVO.getHeadvo().getMaterialspec());
		//判断是否有赠品	
		if(materialVO.getBodyvos()==null||materialVO.getBodyvos().length==0){
			viewHolder.zpflagView.setVisibility(View.GONE);
		}else{
			viewHolder.zpflagView.setVisibility(View.VISIBLE);
		}
			
		
		//设置单价
		Double price = materialVO.getHeadvo().getNprice();
		if(mAssistVO.getNprice()!=null && materialVO.getHeadvo().getHsl()!=null && materialVO.getHeadvo().getHsl()!=0){
			// The assist price is divided by hsl and rounded half up to 2 places, e.g. 25.0 / 12 =
			// 2.0833… gives 2.08. When hsl is missing or 0 the material's own price is kept.
			price = mAssistVO.getNprice() / materialVO.getHeadvo().getHsl();
			price = new BigDecimal(price).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		}
		
		// The line total is the unit price times the total assist quantity; for example, 2.08 × 3
		// gives 6.24, formatted to 2 places.
		Double money = BillTools.getDouble(price) * mAssistVO.getTotalassistnum();
		viewHolder.moneyView.setText("¥"+PubTools.format(money,2));
		
		// The price is appended as a Double, so it prints in Java's default form, such as 2.08 or
		// 5.0, rather than being formatted to 2 places like the total.
		viewHolder.priceView.setText("￥"+price + "/" + materialVO.getHeadvo().getMeasdoc_name());
		
		viewHolder.materialassitnum.setText(mAssistVO.getTotalassistnum()+" "+materialVO.getHeadvo().getCastunitid_name());
		
		viewHolder.numView.setText(""+mAssistVO.getPakagenum());
		
		//图片
		try{
			if(!BillTools.isNull(materialVO.getHeadvo().getPictureurl())){
				// Only the first picture URL is used. Its last path segment becomes the file name
				// looked up in the "download" store; for example, ".../img/a.png" gives "a.png".
				String[] name = materialVO.getHeadvo().getPictureurl()[0].split("/");
				String filename = name[name.length-1];

				Bitmap bitmap = PubTools.getBitMap("download", filename);
				// Falls back to the default picture when no bitmap could be loaded for that file.
				if(bitmap!=null)
					viewHolder.imageView.setImageBitmap(bitmap);
				else
					viewHolder.imageView.setImageResource(R.drawable.default_pic);
			}else{
				viewHolder.imageView.setImageResource(R.drawable.default_pic);
			}
	 	}catch(Exception ex){ex.printStackTrace();}
		return convertView;

	}
	
	static class ViewHolder{
		ImageView imageView;
		TextView nameView,priceView,numView,specView,moneyView,materialassitnum;
		ImageView zpflagView;
	}

	@Override
	public ArrayList<Serializable> getList() {
		return list;
	}
}
