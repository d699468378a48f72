/*
 * Builds a bill template from the body items fetched for a bill type. Each reference-type item
 * first has its refdata rewritten through a mapping of reference class names. The header and list
 * queries return null.
 */
package hd.muap.bs.impl;

import hd.muap.itf.pub.IBillTemplate;
import hd.muap.vo.billtemplet.BillTempletBVO;
import hd.muap.vo.billtemplet.BillTempletHVO;
import hd.muap.vo.billtemplet.BillTempletVO;
import hd.muap.vo.pub.bill.BillTempleGetter;

public class BillTemplateImpl implements IBillTemplate {
	private void dealRefType(BillTempletBVO bvo) throws  Exception {
		// Only data type 5 carries a reference. A refdata of exactly 20 characters is kept as is;
		// anything else, including null, is passed through get.
		if (bvo.getDatatype().intValue() == 5) {
			String refdata = bvo.getRefdata();
			if( refdata==null||refdata.length()!=20){
			//定义参照编码和参照类之间的映射关系
			bvo.setRefdata(get(refdata));
			}
		}
	}
	
	/**
	 * Blank or null input becomes null. The one listed client class name is mapped, and other
	 * names come back unchanged.
	 */
	private String get(String ref){
		if(ref!=null&&ref.trim().length()!=0)
		{
			if(ref.equals("co.platform.ui.busitype.ClientUI"))
				ref= "co.android.ref.BusitypeRefUI";
			//添加参照映射
		}else{
			ref=null;
		}
		return ref;
	}

	public BillTempletVO getBillTempletVO(String pk_billtype) throws Exception {
		BillTempletBVO[] bvos =BillTempleGetter.getBillTempletBVOs(pk_billtype);
			for (int i = 0; i < bvos.length; i++) {
				dealRefType(bvos[i]);
			}
			BillTempletVO billTempletVO = new BillTempletVO();
			billTempletVO.setBillTempletBVOs(bvos);
			return billTempletVO;
	}

	public BillTempletHVO[] queryBillTempletHVOs(String userid)
			throws Exception {
		return null;
	}

	public BillTempletVO[] queryBillTempletVOs(String userid) throws Exception {
		return null;
	}

}
