/*
 * Lists the rows of one bill table, taken either from a parent aggregate held in aggVO or from a
 * server query. initData fills the list from aggVO's table for this menu's tab code when that
 * table has rows, and otherwise may fall back to the superclass load. queryByCondition posts the
 * conditions built by dealQueryCondition. Those conditions gain a parent-key filter when aggVO is
 * set, or a pk_org filter otherwise. updateListData pushes getAdapterListData into the adapter,
 * creating the adapter if onCreateView has not run yet.
 */
package hd.muap.ui.bill;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import hd.merp.muap.R;
import hd.muap.pub.adapter.BillListAdapter;
import hd.muap.pub.data.VOTableCache;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.pub.ClientEnvironment;
import hd.muap.ui.view.MyListView;
import hd.muap.vo.field.BillField;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.QueryBillVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("ValidFragment")
public class BaseFragement extends AbstractFragment{
	protected View view;
	protected BillListAdapter adapter;
	protected Serializable aggVO=null;
	/**
	 * Created lazily by getDeleteListData and stays null until first requested.
	 */
	private ArrayList<Serializable> deleteList = null;
	public BaseFragement() {
		
	}
	
	public BaseFragement(Serializable aggVO,ScrollView cardlistscrollview){
		super(cardlistscrollview);
		this.aggVO=aggVO;
	}
	
	public BaseFragement(Serializable aggVO){
		this();
		this.aggVO=aggVO;
	}
	
	/**
	 * When the fragment has no context, the current rows are only cleared rather than reloaded,
	 * because initData needs the context for its toasts and uses the list view.
	 */
	public void reInitData(Serializable aggVO){
		this.aggVO=aggVO;
		if(this.getContext()==null){
			this.getData().clear();
		}
		else{
			this.initData();
		}
	}
	
	@Override
	protected void initData() { 
 			if(aggVO!=null){
				if(aggVO instanceof BillVO){
					this.pageNum=1;
					// The tab code is the text after the first underscore in the menu code, so
					// "M01_body" gives "body".
					String bill_table_code=this.getTabCode(this.getMenuVO().getMenucode());
					Serializable[] vos=((BillVO)aggVO).getTableVO(bill_table_code);
					// The rows come from the aggregate, so paging is reset and both refresh and
					// load-more are closed with no further pages.
					if(vos!=null&&vos.length>0){
						this.getListData().clear();
						this.getListData().addAll(Arrays.asList(vos));
						try {
							this.updateListData();
						} catch (Exception e) {
							ToastUtil.showToast(this.getContext(),PubTools.dealException(e));
						}
						this.mListView.onRefreshComplete();
						this.mListView.onLoadMoreComplete(false);
						this.loadMore=false;
					}
					else if(((BillVO)aggVO).getBodyVOsMap().size()<=0&&1!=this.getOperatestatus()&&4!=this.getOperatestatus()){
						super.initData();
					}
					else{
						this.getListData().clear();
						try {
							this.updateListData();
						} catch (Exception e) {
							ToastUtil.showToast(this.getContext(),PubTools.dealException(e));
						}
					}
				}
				else{
					super.initData();
				}
			}
			else{
				super.initData(); 
			}
	}

	@Override
	protected int getBillStatus() {  
		// The status is read from the head of aggVO, then from the head of the current VO, then
		// from the current VO itself. The method returns -1 if reading or converting the value
		// throws.
		String status_field=BillField.getInstance().getField_billstatus();
		Serializable value=null;
		if(this.aggVO!=null&&aggVO instanceof BillVO){
			value=((BillVO)this.aggVO).getHeadVO();
		}
		else if(this.getCurrentVO()!=null&&this.getCurrentVO() instanceof BillVO){
			value=((BillVO)this.getCurrentVO()).getHeadVO();
		}
		else{
			value=this.getCurrentVO();
		}
		int intvalue=-1;
		try{
			intvalue=BillTools.getInt(BillTools.getAttributeValue(value, status_field));
		}
		catch (Exception e) {
			   
			Log.d("co", e.toString());
		}
		return intvalue;
	}

	@Override
	protected String getPrimaryKey() { 
		return null;
	}

	@Override
	protected Serializable getCurrentVOClone() { 
		// Returns the list element at the current row directly.
		return this.getListData().get(this.getCurrentRow());
	}

	@Override
	protected Class getCardActivityClass() {
		// A blank uistyle keeps CardActivity. On head-only screens (headBody 0) the prefix test
		// comes first, so "B-C-SD" gives CardListActivity rather than the dialog.
		Class t=CardActivity.class; 
		if(!BillTools.isNull(this.getMenuVO().getUistyle())){ 
			if(this.headBody()==0){
				if(this.getMenuVO().getUistyle().startsWith("C")||this.getMenuVO().getUistyle().startsWith("B-C")){ 
					t=CardListActivity.class;
				} 
				else if (this.getMenuVO().getUistyle().endsWith("SD")) {
					t=CardActivityDialog.class;
				}
			}
			else if (this.getMenuVO().getUistyle().endsWith("D")) {
				t=CardActivityDialog.class;
			}
		}
		return t;
	}

	@Override
	protected String getBillType() throws Exception { 
		String pk_bill_type=this.getMenuVO().getPk_billtype();
		return pk_bill_type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent.
		view=inflater.inflate(R.layout.frg_list, null); 
		this.initViews();
		this.initEventListener();
		return view;
	}
	
	protected void initViews(){
		this.adapter=this.createListAdapter();
		mListView=(MyListView)view.findViewById(R.id.frg_list); 
		mListView.setAdapter(adapter);
	}
	
	protected BillListAdapter createListAdapter(){
		return new BillListAdapter(this.getMenuVO(),getContext(),this.getAdapterListData());
	}

	@Override
	public void onClick(View v) { 
		
	}

	@Override
	protected void updateListData()throws Exception {
		// On head-only screens the operate status is 3 when there are rows and 0 when the list is
		// empty.
		if(this.headBody()==0){
			if(this.getAdapterListData()!=null&&this.getAdapterListData().size()>0){
				this.setOperatestatus(3);
			}
			else{
				this.setOperatestatus(0);
			}
		}
		// The adapter can be missing when this runs before onCreateView. If so, it is created here
		// and attached only if the list view already exists.
		if(this.adapter==null){
			this.adapter=this.createListAdapter();
			if(this.mListView!=null){
				this.mListView.setAdapter(adapter);
			}
		}
		else{
			this.adapter.getList().clear();
			this.adapter.getList().addAll(this.getAdapterListData());
		}
		this.adapter.notifyDataSetChanged();
	}
	protected void afterInitData(){
		super.afterInitData();
		// A head-only list with exactly one row opens that row at once.
		if(this.headBody()==0&&this.getListData().size()==1){
			this.currentRow=0;
			this.onClick();
		}
	}

	@Override
	protected Serializable[] queryByCondition() throws Exception {
		ConditionAggVO aggVO=getQueryCondition();
		// The request action is "QUERY_" followed by the menu code.
		QueryBillVO billvos= (QueryBillVO) HttpClientUtil.post(aggVO,this.getBillType(), "QUERY_"+this.getMenuVO().getMenucode());
		Serializable[] retrunArray=null;
		if(billvos==null){
			retrunArray=null;
		}
		else{
			// For a child table, body rows are taken only from the first returned bill, using the
			// tab code.
			if(!"Y".equals(this.getMaintable())){//子表 
				String menucode=this.getMenuVO().getMenucode();
				String tabcode=this.getTabCode(menucode);
				retrunArray=(Serializable[])billvos.getQueryVOs()[0].getBodyVOsMap().get(tabcode);
			}
			else{//主表 
				retrunArray=billvos.getQueryVOs();
			}
		}
		return retrunArray;
	}

	protected String getTabCode(String menucode) {
		// With no underscore, indexOf gives -1, pos becomes 0, and the whole menu code is
		// returned.
		int pos = menucode.indexOf("_") + 1;
		String tabcode = menucode.substring(pos);
		return tabcode;

	}
	public void setData(ArrayList<Serializable> voList) {
		// Appends to the existing rows instead of replacing them. The adapter must already have
		// been created.
		this.getListData().addAll(voList);
		adapter.setData(this.getAdapterListData());
	}

	public ArrayList<Serializable> getData() {
		return this.getListData();
	}

	@Override
	public ArrayList<Serializable> getDeleteListData() {
		if (this.deleteList == null) {
			this.deleteList = new ArrayList<Serializable>();
		}
		return this.deleteList;
	}
	
	@Override
	protected ArrayList<ConditionVO> dealQueryCondition()throws Exception {
		// The superclass conditions are copied into a new list before extra conditions are added.
		ArrayList<ConditionVO> conlist=super.dealQueryCondition();
		ArrayList<ConditionVO> list=new ArrayList<ConditionVO>();
		if(conlist!=null&&conlist.size()>0){
			list.addAll(conlist);
		}
		if(this.aggVO!=null){//主子表 
			// The parent key comes from the head VO when aggVO is a BillVO, and from aggVO itself
			// otherwise.
			String parentFieldName=VOTableCache.getParentPkFieldNameByMenuCode(this.getMenuVO().getMenucode());
			String parentPKValue=null;
			if(this.aggVO instanceof BillVO){
				parentPKValue=BillTools.getPrimaryKey(((BillVO)aggVO).getHeadVO());
			}
			else{
				parentPKValue=BillTools.getPrimaryKey(aggVO);
			}
			ConditionVO parentFieldCondition=new ConditionVO();
			parentFieldCondition.setField(parentFieldName);
			parentFieldCondition.setOperate(" = ");
			parentFieldCondition.setValue(parentPKValue);
			parentFieldCondition.setDatatype(0);
			list.add(parentFieldCondition);
		}
		else{//单表 
			// The field check is a substring match, so a field such as "pk_org_v" also stops the
			// default pk_org filter from being added.
			boolean haspkOrg=false;
			if(list.size()>0){
				for(int i=0;i<list.size();i++){
					if(list.get(i).getField().contains("pk_org")){ 
						haspkOrg=true;
					}
				} 
			} 
			if(!haspkOrg){
				ConditionVO pk_orgCondition=new ConditionVO();
				pk_orgCondition.setField("pk_org");
				pk_orgCondition.setOperate(" = ");
				pk_orgCondition.setValue(ClientEnvironment.getInstance().getPk_org());
				pk_orgCondition.setDatatype(0);
				list.add(pk_orgCondition);
			}
		}
		return list;
	}

	@Override
	public void onHiddenChanged(boolean hidden) { 
		super.onHiddenChanged(hidden);
		if(!hidden){
			// When the fragment is shown again, the adapter is reattached if the list view lost
			// it, then the rows are refreshed.
			if(this.mListView.getAdapter()==null&&adapter!=null){
				mListView.setAdapter(this.adapter);
			}
			try {
				this.updateListData();
			} catch (Exception e) {
				PubTools.dealException(e);
			}
		}
	}
 
}
