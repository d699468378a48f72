/*
 * Loads bill templates: one full BillTempletVO by key, or the header VOs or full VOs for a bill
 * type code.
 */
package hd.muap.itf.pub;

import hd.muap.vo.billtemplet.BillTempletHVO;
import hd.muap.vo.billtemplet.BillTempletVO;

/**
 * 模板获取
 * 
 *
 */
public interface IBillTemplate {
	/**
	 * TempletAction passes the first query condition's value as pk.
	 */
	public BillTempletVO getBillTempletVO(String pk)throws Exception;
	
	public BillTempletHVO[] queryBillTempletHVOs(String billtypeCode)throws Exception;
	
	public BillTempletVO[] queryBillTempletVOs(String billtypeCode)throws Exception;
}
