/*
 * A list of bill records driven by the current menu entry, used either on its own or as the body
 * list of a parent record passed in as aggVO. If a BillVO parent already carries rows for the
 * table code taken from the menu code, those rows are shown directly; otherwise the inherited
 * initData runs. dealQueryCondition narrows queries to the parent's primary key, or to the
 * client's org when there is no parent. updateListData binds the data to a BillListAdapter on the
 * MyListView, creating it once and refilling it afterwards.
 */
package hd.muap.ui.bill;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import hd.merp.muap.R;
import hd.muap.pub.adapter.BillListAdapter;
import hd.muap.pub.data.VOTableCache;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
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

/**
 * listview
 */
public class ListView extends AbstractListView {
	
	private BillListAdapter adapter;
	private View view;
	/**
	 * Parent record whose child rows this list shows; null when the list stands alone.
	 */
	private Serializable aggVO = null;
	private ArrayList<Serializable> deleteList = null;
	
	public ListView(Context context) {
		super(context);
	}

	public ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ListView(Context context, Serializable aggVO) {
		super(context);
		this.aggVO = aggVO;
	}
	
	@Override
	protected void initData() {
		if (aggVO != null) {
			if (aggVO instanceof BillVO) {
				Serializable[] bodyVOs = ((BillVO)aggVO).getTableVO(this.getTabCode(this.getMenuVO().getMenucode()));
				if (bodyVOs != null && bodyVOs.length > 0) {
					getListData().clear();
					getListData().addAll(Arrays.asList(bodyVOs));
					try {
						updateListData();
					} catch(Exception e) {
						ToastUtil.showToast(getContext(), e.toString());
					}
					// The cached rows need no server page, so the refresh and load-more states are
					// ended and loadMore is cleared.
					mListView.onRefreshComplete();
					mListView.onLoadMoreComplete(false);
					loadMore = false;
				} else if (1 != getOperatestatus()) {
					super.initData();
				}
			} else {
				super.initData();
			}
		} else {
			super.initData();
		}
	}

	/**
	 * 状态
	 */
	@Override
	protected int getBillStatus() {
		String field = BillField.getInstance().getField_billstatus();
		int i = -1;
		Serializable vo = null;
		// Status is read from the parent's head if there is a BillVO parent. Otherwise it comes
		// from the current row's head when that row is a BillVO, and failing that from the current
		// row itself.
		if (aggVO != null && aggVO instanceof BillVO) {
			vo = ((BillVO)aggVO).getHeadVO();
		} else if (getCurrentVO() != null && getCurrentVO() instanceof BillVO) {
			vo = ((BillVO)getCurrentVO()).getHeadVO();
		} else {
			vo = getCurrentVO();
		}
		try {
			// Any failure reading or converting the field leaves the result at -1.
			i = BillTools.getInt(BillTools.getAttributeValue(vo, field));
		} catch (Exception e) {
			Log.d("co",e.toString());
		}
		return i;
	}

	@Override
	protected String getPrimaryKey() {
		return null;
	}
	
	@Override
	protected Serializable getCurrentVOClone() {
		// Returns the row object held in the list data at the current row.
		return getListData().get(getCurrentRow());
	}
	
	@Override
	protected Class getCardActivityClass() {
		Class c = CardActivity.class;
		// The UI style picks the detail screen. "C..." or "B-C..." opens CardListActivity, and the
		// prefix check comes first, so "C-SD" does too. A style ending in "SD" opens
		// CardActivityDialog, and an empty or other style opens CardActivity.
		if (!BillTools.isNull(this.getMenuVO().getUistyle())) {
			if (this.getMenuVO().getUistyle().startsWith("C") || this.getMenuVO().getUistyle().startsWith("B-C")) {
				c = CardListActivity.class;
			} else if (this.getMenuVO().getUistyle().endsWith("SD")) {
				c = CardActivityDialog.class;
			}
		}
		return c;
	}

	/**
	 * 获取单据类型
	 * @return
	 * @throws Exception
	 */
	@Override
	protected String getBillType() throws Exception {
		return this.getMenuVO().getPk_billtype();
	}
	
	public void createView() {
	    view = LayoutInflater.from(getContext()).inflate(R.layout.frg_list, null);
	    
		initViews();
		initEventListener();
		
		this.addView(view);
	}
	
	protected void initViews() {
		mListView = (MyListView) view.findViewById(R.id.frg_list);
	}
	
	protected BillListAdapter createListAdapter() {
		return new BillListAdapter(this.getMenuVO(), getContext(), getAdapterListData());
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void updateListData() throws Exception {
		// For a head list (headBody 0), operatestatus becomes 3 when there is adapter data and 0
		// when there is none. Any other headBody value leaves it unchanged.
		if(this.headBody() == 0) {
			if(getAdapterListData() != null && getAdapterListData().size() > 0) {
				this.setOperatestatus(3);
			} else {
				this.setOperatestatus(0);
			}
		}
		
		// The adapter is created and bound on the first call. Later calls refill its list in place
		// and notify it, so the list keeps the same adapter.
		if (adapter == null) {
			adapter = createListAdapter();
			mListView.setAdapter(adapter);
		} else {
			adapter.getList().clear();
			adapter.getList().addAll(getAdapterListData());
		}
		adapter.notifyDataSetChanged();
	}
	
	public void reupdateListData() throws Exception {
		// Clearing the field forces updateListData to build and bind a fresh adapter.
		adapter = null;
		this.updateListData();
	}
	
	/**
	 * 只有一条数据时直接进入详情
	 */
	@Override
	protected void afterInitData() {
		super.afterInitData();
		if(this.headBody() == 0 && this.getListData().size() == 1) {
			currentRow = 0;
			this.onClick();
		}
	}
	
	/**
	 * 根据查询条件查询
	 */
	@Override
	protected Serializable[] queryByCondition() throws Exception {
		Serializable[] bodyVOs = null;
		ConditionAggVO aggVO = getQueryCondition();
		QueryBillVO tVO = (QueryBillVO)HttpClientUtil.post(aggVO, getBillType(), "QUERY_" + this.getMenuVO().getMenucode());
		if (tVO == null) {
			bodyVOs = null;
		} else {
			// Unless the main-table flag is "Y", the rows are the body map entry under the table
			// code of the first returned record. Otherwise the returned records themselves are the
			// rows.
			if (!"Y".equals(getMaintable())) {
				String menucode = getMenuVO().getMenucode();
				String tabcode = getTabCode(menucode);
				bodyVOs = (Serializable[]) tVO.getQueryVOs()[0].getBodyVOsMap().get(tabcode);
			} else {
				bodyVOs = tVO.getQueryVOs();
			}
		}
		
		return bodyVOs;
	}
	
	/**
	 * 从菜单编码mencode中获取表体编码tabcodes
	 * @param menucode
	 * @return
	 */
	protected String getTabCode(String menucode) {
		// Keeps the text after the first underscore, so "ABC_items" gives "items". With no
		// underscore, indexOf gives -1, the index becomes 0 and the whole code is returned.
		int index = menucode.indexOf("_") + 1;
		String tabcode = menucode.substring(index);
		return tabcode;
	}
	
	public void setData(ArrayList<Serializable> vos) {
		// Appends rather than replaces, and the adapter must already exist.
		this.getListData().addAll(vos);
		adapter.setData(this.getAdapterListData());
	}
	
	public ArrayList<Serializable> getData() {
		return getListData();
	}
	
	@Override
	public ArrayList<Serializable> getDeleteListData() {
		// Created on first request and kept for the life of this view.
		if (deleteList == null) {
			deleteList = new ArrayList<Serializable>();
		}
		return deleteList;
	}
	
	@Override
	protected ArrayList<ConditionVO> dealQueryCondition() throws Exception {
		ArrayList<ConditionVO> conditionList = super.dealQueryCondition();
		if (aggVO != null) {
			// With a parent, the inherited conditions are discarded and replaced by one equality
			// on this menu's parent key field, valued with the parent's primary key.
			conditionList.clear();
			String parentPKField = VOTableCache.getParentPkFieldNameByMenuCode(this.getMenuVO().getMenucode());
			String pk = null;
			if (aggVO instanceof BillVO) {
				pk = BillTools.getPrimaryKey(((BillVO)aggVO).getHeadVO());
			} else {
				pk = BillTools.getPrimaryKey(aggVO);
			}
			ConditionVO vo = new ConditionVO();
			vo.setField(parentPKField);
			vo.setOperate(" = ");
			vo.setValue(pk);
			vo.setDatatype(0);
			conditionList.add(vo);
		} else {
			boolean flag = false;
			if (conditionList.size() > 0) {
				for (int i = 0; i < conditionList.size(); i++) {
					// Without a parent, an equality on the environment's pk_org is added unless
					// some condition's field name already contains "pk_org".
					if (conditionList.get(i).getField().contains("pk_org")) {
						flag = true;
					}
				}
			}
			if (!flag) {
				ConditionVO vo = new ConditionVO();
				vo.setField("pk_org");
				vo.setOperate(" = ");
				vo.setValue(ClientEnvironment.getInstance().getPk_org());
				vo.setDatatype(0);
				conditionList.add(vo);
			}
		}
		return conditionList;
	}

}
