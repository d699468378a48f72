/*
 * Answers the "QUERY" action by casting billVO to ConditionAggVO, requiring at least one condition
 * and a non-blank userid, then loading a bill template through BillTemplateImpl, keyed by the
 * first condition's value. Any other action returns null.
 */
package hd.muap.bs.templet;

import hd.muap.bs.business.CommonBusinessAction;
import hd.muap.bs.impl.BillTemplateImpl;
import hd.muap.vo.billtemplet.BillTempletVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;

/**
 * 模板(单据模板)
 * 
 *
 */
public class TempletAction extends CommonBusinessAction {

	@Override
	public Object processAction(String account,String userid, String billtype, String action, Object billVO)
			throws Exception {
		Object obj = null;

		if (action.equals("QUERY")) {
			// A billVO of another type raises ClassCastException here, before either check runs.
			ConditionAggVO conAggVO=(ConditionAggVO)billVO;
			ConditionVO[] conVOs=conAggVO.getConditionVOs();
			if(conVOs==null||conVOs.length==0)
				throw new Exception("查询条件不能为空！");
			
			if (userid == null || userid.trim().length() == 0)
				throw new Exception("userid 参数不能为空！");
			//单据模板
			BillTemplateImpl btimpl=new BillTemplateImpl();
			// Only the first condition is read; any further conditions are ignored.
			BillTempletVO billTempletVO=btimpl.getBillTempletVO(conVOs[0].getValue());
			obj = billTempletVO;
		}

		return obj;
	}
	
}
