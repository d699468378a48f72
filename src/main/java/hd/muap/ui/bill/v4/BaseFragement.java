/*
 * Shows a bill's rows in a list fragment. When a BillVO is passed in, initData fills the list
 * straight from that bill's body under the tab code taken from the menu code. Otherwise it uses
 * the inherited query path: dealQueryCondition narrows the query to the parent key, to the passed
 * conditions, or to the client's pk_org, and queryByCondition posts it. updateListData sets the
 * operate status and builds the adapter on its first call, then only refreshes the adapter's list.
 * getCardActivityClass picks the detail screen from the bill type and uistyle.
 */
package hd.muap.ui.bill.v4;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hd.merp.muap.R;
import hd.muap.pub.adapter.BillListAdapter;
import hd.muap.pub.data.VOTableCache;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.bill.CardActivity;
import hd.muap.ui.bill.CardActivityDialog;
import hd.muap.ui.bill.CardGroupRecyclerActivity;
import hd.muap.ui.bill.CardListActivity;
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
public class BaseFragement extends AbstractFragment {


	/**
	 * Parent record passed at construction; when set it decides both where initData takes rows
	 * from and which query condition is used.
	 */
	private Serializable aggVO = null;
	private ConditionAggVO conAggVO = null;
	private BillListAdapter adapter;
	/**
	 * Created lazily by getDeleteListData, so it stays null until first asked for.
	 */
	private ArrayList<Serializable> deleteList = null;
	protected View view;

	public BaseFragement() {

	}

	public BaseFragement(Serializable aggVO) {
		this();
		this.aggVO = aggVO;
	}

	public BaseFragement(Serializable aggVO, ConditionAggVO conAggVO) {
		this();
		this.aggVO = aggVO;
		this.conAggVO = conAggVO;
	}

	@Override
	protected void initData() {
		if (aggVO != null) {
			if (aggVO instanceof BillVO) {
				Serializable[] bodyVOs = ((BillVO) aggVO).getTableVO(getTabCode(getMenuVO().getMenucode()));
				// Only a non-empty body under this tab code is loaded locally; if the bill has no
				// body tables at all and operate status is not 1, the query path runs instead; a
				// bill with bodies but none under this tab code, or with status 1, leaves the list
				// untouched.
				if (bodyVOs != null && bodyVOs.length > 0) {
					getListData().clear();
					getListData().addAll(Arrays.asList(bodyVOs));
					try {
						updateListData();
					} catch (Exception e) {
						ToastUtil.showToast(getContext(), e.toString());
					}
					// The whole body is already local, so refresh and load-more are closed and
					// loadMore is cleared.
					mListView.onRefreshComplete();
					mListView.onLoadMoreComplete(false);
					loadMore = false;
					// 没数据了
				} else if (((BillVO) aggVO).getBodyVOsMap().size() <= 0 && 1 != getOperatestatus()) {
					// 查询
					super.initData();
				}
			} else {
				super.initData();
			}
		} else {
			super.initData();
		}
	}

	@Override
	protected int getBillStatus() {
		String field = BillField.getInstance().getField_billstatus();
		Serializable vo = null;
		// The head of the passed bill wins over the current row; if reading or converting the
		// status fails, -1 is returned.
		if (aggVO != null && aggVO instanceof BillVO) {
			vo = ((BillVO) aggVO).getHeadVO();
		} else if (getCurrentVO() != null && getCurrentVO() instanceof BillVO) {
			vo = ((BillVO) getCurrentVO()).getHeadVO();
		} else {
			vo = getCurrentVO();
		}
		int i = -1;
		try {
			i = BillTools.getInt(BillTools.getAttributeValue(vo, field));
		} catch (Exception e) {
			Log.d("co", e.toString());
		}
		return i;
	}

	@Override
	protected String getPrimaryKey() {
		return null;
	}

	@Override
	protected Serializable getCurrentVOClone() {
		return getListData().get(getCurrentRow());
	}

	@Override
	protected Class getCardActivityClass() {
		Class c1 = CardActivity.class;
		// Bill types starting "WK" or "OA" open CardGroupRecyclerActivity whatever the uistyle.
		// For head lists the tests run in order, so "B-C-SD" matches "B-C" and gives
		// CardListActivity, not the dialog; any uistyle starting with "R" gives
		// BaseFragmentActivity; in body mode an ending "D" (which includes "SD") gives the dialog;
		// "B-L" or "B-M" endings give null.
		if (getIntentMenuVO().getPk_billtype().startsWith("WK") || getIntentMenuVO().getPk_billtype().startsWith("OA")) {
			c1 = CardGroupRecyclerActivity.class;
		} else if (!BillTools.isNull(getIntentMenuVO().getUistyle())) {
			if (getIntentHeadBody() == 0) {
				if (getIntentMenuVO().getUistyle().startsWith("C") || getIntentMenuVO().getUistyle().startsWith("B-C")) {
					c1 = CardListActivity.class;
				} else if (getIntentMenuVO().getUistyle().endsWith("SD")) {
					c1 = CardActivityDialog.class;
				} else if (getIntentMenuVO().getUistyle().endsWith("B-L") || getIntentMenuVO().getUistyle().endsWith("B-M")) {
					return null;
				} else if (getIntentMenuVO().getUistyle().startsWith("R-T") || getIntentMenuVO().getUistyle().startsWith("R-M") || getIntentMenuVO().getUistyle().startsWith("R")) {
					return BaseFragmentActivity.class;
				}
			} else {
				if (getIntentMenuVO().getUistyle().endsWith("D")) {
					c1 = CardActivityDialog.class;
				} else if (getIntentMenuVO().getUistyle().startsWith("R-T") || getIntentMenuVO().getUistyle().startsWith("R-M") || getIntentMenuVO().getUistyle().startsWith("R")) {
					return BaseFragmentActivity.class;
				}
			}
		}
		return c1;
	}

	@Override
	protected String getBillType() throws Exception {
		return getMenuVO().getPk_billtype();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view must be assigned before initViews and initEventListener, because both look widgets
		// up in it.
		view = inflater.inflate(getListViewID(), null);
		initViews();
		initEventListener();
		return view;
	}

	protected int getListViewID() {
		return R.layout.frg_list;
	}

	protected void initViews() {
		mListView = (MyListView) view.findViewById(R.id.frg_list);
	}

	protected BillListAdapter createListAdapter() {
		return new BillListAdapter(getMenuVO(), getContext(), this.getAdapterListData());
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void updateListData() throws Exception {
		// Only head lists (headBody 0) change the operate status: 3 when there are rows, 0 when
		// empty.
		if (headBody() == 0) {
			if (getAdapterListData() != null && getAdapterListData().size() > 0) {
				setOperatestatus(3);
			} else {
				setOperatestatus(0);
			}
		}
		if (adapter == null) {
			// 有自定义要求还是使用回调吧
			adapter = createListAdapter();
			mListView.setAdapter(adapter);
		} else {
			// Later calls copy the current rows into the adapter's own list instead of replacing
			// the adapter.
			adapter.getList().clear();
			adapter.getList().addAll(getAdapterListData());
		}
		adapter.notifyDataSetChanged();
	}

	public void reupdateListData() throws Exception {
		// Dropping the adapter makes updateListData call createListAdapter and setAdapter again.
		this.adapter = null;
		updateListData();
	}

	@Override
	protected void afterInitData() {
		super.afterInitData();
	}

	@Override
	protected Serializable[] queryByCondition() throws Exception {
		ConditionAggVO aggVO = this.getQueryCondition();
		// The posted action is "QUERY_" followed by the menu code.
		QueryBillVO resultVO = (QueryBillVO) HttpClientUtil.post(aggVO, this.getBillType(), "QUERY_" + getMenuVO().getMenucode());
		if (resultVO == null)
			return null;
		Serializable[] serializables = null;
		// With maintable "Y" the returned bills are the rows. Otherwise the rows are the body of
		// the first returned bill under this tab code; no returned bill gives null.
		if (!"Y".equals(this.getMaintable())) {
			String menucode = this.getMenuVO().getMenucode();
			String tabcode = this.getTabCode(menucode);
			if (resultVO.getQueryVOs() == null || resultVO.getQueryVOs().length == 0)
				return null;
			serializables = (Serializable[]) resultVO.getQueryVOs()[0].getBodyVOsMap().get(tabcode);
		} else {
			serializables = resultVO.getQueryVOs();
		}
		return serializables;
	}

	/**
	 * 获取表体的tabcode 即在menucode的下划线 “_”处取之后的字符串
	 */
	protected String getTabCode(String menucode) {
		// "AB_CD" gives index 3 and tab code "CD"; with no underscore indexOf returns -1, so index
		// 0 and the whole menu code is returned.
		int index = menucode.indexOf("_") + 1;
		String tabcode = menucode.substring(index);
		return tabcode;
	}

	public void setData(ArrayList<Serializable> voList) {
		// Appends without clearing; needs the adapter built by an earlier updateListData call.
		getListData().addAll(voList);
		adapter.setData(this.getAdapterListData());
	}

	public ArrayList<Serializable> getData() {
		return this.getListData();
	}

	@Override
	public ArrayList<Serializable> getDeleteListData() {
		if (deleteList == null) {
			deleteList = new ArrayList<Serializable>();
		}
		return deleteList;
	}

	@Override
	protected ArrayList<ConditionVO> dealQueryCondition() throws Exception {
		ArrayList<ConditionVO> list = super.dealQueryCondition();
		if (aggVO != null) {
			// With a parent record the inherited conditions are replaced by a single equality on
			// the parent key field named in VOTableCache, valued with the primary key of the
			// bill's head or of the record itself.
			list.clear();
			String primaryKeyName = VOTableCache.getParentPkFieldNameByMenuCode(this.getMenuVO().getMenucode());
			String value = "";
			if (aggVO instanceof BillVO) {
				value = BillTools.getPrimaryKey(((BillVO) aggVO).getHeadVO());
			} else {
				value = BillTools.getPrimaryKey(aggVO);
			}
			ConditionVO vo = new ConditionVO();
			vo.setField(primaryKeyName);
			vo.setOperate(" = ");
			vo.setValue(value);
			vo.setDatatype(0);
			list.add(vo);
		} else if (this.conAggVO != null && this.conAggVO.getConditionVOs() != null && this.conAggVO.getConditionVOs().length > 0) {
			list.addAll(Arrays.asList(this.conAggVO.getConditionVOs()));
		} else {
			// 公司过滤判断
			boolean flag = false;
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					// Substring match, so any field containing "pk_org" counts and stops the
					// default org filter from being added.
					if (list.get(i).getField().contains("pk_org"))
						flag = true;
				}
			}
			if (!flag) {
				ConditionVO vo = new ConditionVO();
				vo.setField("pk_org");
				vo.setOperate(" = ");
				vo.setValue(ClientEnvironment.getInstance().getPk_org());
				vo.setDatatype(0);
				list.add(vo);
			}
		}
		return list;
	}
}
