/*
 * Builds an order confirmation screen from the materials selected in TrolleyMan's shared state.
 * initData totals the package count and money over the selected materials, writes both to text
 * views and lists the materials in an OrderConfirmListAdpator. The commit button forwards to the
 * hosting OrderConfirmActivity. getData turns each selected material into the body record
 * TrolleyMan keeps for its material key. onCheckedChanged applies one checked state to every
 * registered select view and every material's assist record, then has TrolleyMan recompute the
 * total.
 */
package hd.muap.ui.bill;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.adapter.BillListAdapter;
import hd.muap.pub.adapter.OrderConfirmListAdpator;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.PubTools;
import hd.vo.muap.pub.MaterialAssistVO;
import hd.vo.muap.pub.MaterialVO;
import hd.vo.muap.pub.TrolleyMan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class MallConfirmFragement extends BaseFragement implements CompoundButton.OnCheckedChangeListener{
	
	/**
	 * Material list; it gets an adapter in initViews and a new one in initData.
	 */
	private android.widget.ListView linnearlistView;
	List<HashMap<String, String>> listMaterial= null;
	
	public MallConfirmFragement(){
	
		
	}
	
	public  MallConfirmFragement(Serializable aggVO){
		super(aggVO);
	}

	@Override
	protected BillListAdapter createListAdapter() {
		return new OrderConfirmListAdpator (this.getMenuVO(), getContext(), getAdapterListData());
	}

	@Override
	protected void afterInitData() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.orderconfirm, null);
		
		initViews();
		
		initEventListener();
		
		initBillTemplet();
		
		return view;
	}
	
	@Override
	protected void initEventListener() {
		view.findViewById(R.id.commit).setOnClickListener(this);
	}
	
	@Override
	protected void initViews() {
		adapter = createListAdapter();
		linnearlistView = (android.widget.ListView) view.findViewById(R.id.material_list);
		linnearlistView.setAdapter(adapter);
	}
	
	@Override
	protected void initSelfData() {
		// Connects the base class's own-data step to the totals and list build below.
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		int sum = 0;
		Double sumMoney = 0.0;
				for (int i=0;i<TrolleyMan.getAllSelectedMaterial().size();i++) {
					MaterialVO materialVO = TrolleyMan.getAllSelectedMaterial().get(i);
					Double totalassistnum=TrolleyMan.getMaterialAssistVO(TrolleyMan.getAllSelectedMaterial().get(i)).getTotalassistnum();
					MaterialAssistVO mAssistVO = TrolleyMan.getMaterialAssistVO(TrolleyMan.getAllSelectedMaterial().get(i));
					Double price = materialVO.getHeadvo().getNprice(); 
					// The unit price defaults to the head price. When the assist record has a
					// price and the head rate hsl is present and non-zero, the price becomes
					// assist price / hsl, so 12.0 / 4.0 gives 3.0.
					if(mAssistVO.getNprice() != null && materialVO.getHeadvo().getHsl() != null && materialVO.getHeadvo().getHsl() != 0){
						price = mAssistVO.getNprice()/materialVO.getHeadvo().getHsl();
					}					
					// The line amount is total assist quantity times unit price, each passed
					// through BillTools.getDouble. For example, 5 × 3.0 adds 15.0 to the sum.
					Double money = BillTools.getDouble(totalassistnum) * BillTools.getDouble(price);
					sumMoney = sumMoney + money;
					Double packageNum = mAssistVO.getPakagenum();
					if(packageNum != null)
						sum=(int)(sum+packageNum);
				}
		 ((TextView)view.findViewById(R.id.totalnum)).setText("共 "+ sum +" 件" );
		 ((TextView)view.findViewById(R.id.tv_total)).setText("合计："+"¥"+ PubTools.format(sumMoney,2));
		ArrayList<Serializable> vo = new ArrayList<Serializable>();
		if(TrolleyMan.getAllSelectedMaterial()!=null&&TrolleyMan.getAllSelectedMaterial().size()>0){
			vo.addAll(TrolleyMan.getAllSelectedMaterial());
		}
		// A new adapter built over the selected materials replaces the one bound in initViews.
		OrderConfirmListAdpator  adapter=new OrderConfirmListAdpator(this.getMenuVO(), getContext(), vo);
		android.widget.ListView lv=(android.widget.ListView) view.findViewById(R.id.material_list);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();	
		
	}
	
	@Override
	protected void updateListData() throws Exception {
		if(this.headBody() == 0) {
			if(getAdapterListData() != null && getAdapterListData().size() > 0) {
				this.setOperatestatus(3);
			} else {
				this.setOperatestatus(0);
			}
		}
		
		// Same create-once-then-refill logic as the bill list, bound to the material list.
		if (adapter == null) {
			adapter = createListAdapter();
			linnearlistView.setAdapter(adapter);
		} else {
			adapter.getList().clear();
			adapter.getList().addAll(getAdapterListData());
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// One toggle sets every registered checkbox and the selected flag of all materials, not
		// only the selected ones. The total is recomputed after both loops.
		for(int i= 0;i<TrolleyMan.getListSelectView().size();i++){
				TrolleyMan.getListSelectView().get(i).setChecked(isChecked);
		}
		
		for (int i=0;i<TrolleyMan.getAllMaterial().size();i++) {
			TrolleyMan.getMaterialAssistVO(TrolleyMan.getAllMaterial().get(i)).setSelected(isChecked);
		}
		TrolleyMan.calcTotalMoney();		
		
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.commit) {
			onBoCommitOrder();
		}
	}
	
	
	/**
	 * 提交物料
	 */
	protected void onBoCommitOrder() {
		// Does nothing unless the host context is an OrderConfirmActivity.
		if (this.getContext() instanceof OrderConfirmActivity) {
			((OrderConfirmActivity) this.getContext()).onBoCommitOrder();
		}
	}
	

	@Override
	public  ArrayList<Serializable> getData() {
		ArrayList<Serializable> createVOList = new  ArrayList<Serializable>();
		ArrayList<MaterialVO> materialList = TrolleyMan.getAllSelectedMaterial();
		for(int i =0 ; i < materialList.size() ;i++ ){
			MaterialVO materialVO = materialList.get(i);
			// Body records are looked up by material primary key, so they keep the order of the
			// selected materials.
			createVOList.add(TrolleyMan.getBodyVO(materialVO.getHeadvo().getPk_material()));
		}
		
		return createVOList;
	}
	
	
}
