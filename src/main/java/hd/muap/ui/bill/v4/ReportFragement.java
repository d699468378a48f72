/*
 * Read-only report list. The bill template is fetched once per bill type and kept in a static map
 * shared by every instance; when maintable is "Y" it is wrapped in the static billData that the
 * report adapter reads. Tapping a row opens nothing, because getCardActivityClass returns null.
 */
package hd.muap.ui.bill.v4;

import hd.muap.pub.adapter.BillListAdapter;
import hd.muap.pub.adapter.ReportListAdpter;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.vo.billtemplet.BillTempletVO;
import hd.muap.vo.pub.bill.BillData;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;

import java.io.Serializable;
import java.util.HashMap;

public class ReportFragement extends BaseFragement {
	/**
	 * Keyed by bill type and lives as long as the class; a null result is stored but still reads
	 * as missing, so it is queried again next time.
	 */
	private static HashMap<String, BillTempletVO> billTempletMap = new HashMap<String, BillTempletVO>();
	/**
	 * Shared by all report fragments and replaced only when maintable is "Y"; otherwise it keeps
	 * whatever an earlier report set, or null.
	 */
	protected static BillData billData = null;

	public ReportFragement() {
		super();
	}

	public ReportFragement(Serializable aggVO) {
		super(aggVO);
	}

	public ReportFragement(Serializable aggVO, ConditionAggVO conAggVO) {
		super(aggVO, conAggVO);
	}

	@Override
	protected void queryBillListTemplet() throws Exception {
		if (billTempletMap.get(this.getBillType()) == null) {
			BillTempletVO billTempletVO = queryBillTemplet();
			billTempletMap.put(this.getBillType(), billTempletVO);
		}
		if ("Y".equals(maintable)) {
			billData = new BillData();
			billData.setBilltempletVO(billTempletMap.get(this.getBillType()));
		}
	}

	protected BillTempletVO queryBillTemplet() throws Exception {
		// Posts a single condition pk_billtypecode = this bill type with action "QUERY" on
		// "BILLTEMPLET".
		ConditionAggVO conAggVO = new ConditionAggVO();
		ConditionVO conVO = new ConditionVO();
		conVO.setField("pk_billtypecode");
		conVO.setOperate("=");
		conVO.setDatatype(0);
		conVO.setValue(this.getBillType());

		conAggVO.setConditionVOs(new ConditionVO[] { conVO });
		BillTempletVO billTempletVO = (BillTempletVO) HttpClientUtil.post(conAggVO, "BILLTEMPLET", "QUERY");
		return billTempletVO;
	}

	@Override
	protected BillListAdapter createListAdapter() {
		return new ReportListAdpter(billData, getMenuVO(), getContext(), this.getAdapterListData());
	}

	@Override
	protected void afterInitData() {

	}

	@Override
	protected Class getCardActivityClass() {
		// 强制查看，不能点击
		return null;
	}
}
