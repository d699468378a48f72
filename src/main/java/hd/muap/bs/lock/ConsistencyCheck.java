/*
 * Static checks run before a bill is saved or changed. checkTS detects whether the stored header
 * changed since the client read it by comparing ts values, and isNew decides whether that
 * comparison applies. dataRefrelationCheck refuses changes to a header or body row that rows in
 * other tables still point to, using the relation records.
 */
package hd.muap.bs.lock;

import hd.muap.bs.dao.BaseDAO;
import hd.muap.bs.impl.DBOperateImpl;
import hd.muap.jdbc.processor.ArrayProcessor;
import hd.muap.pub.tools.BillTools;
import hd.muap.vo.refrelation.RefrelationVO;
import hd.vo.muap.pub.BillVO;

import java.io.Serializable;
import java.util.ArrayList;

public class ConsistencyCheck {

	public static boolean checkTS(BillVO billVO) throws Exception {
		boolean isTS = true ;
		
		if(billVO.getHeadVO() != null){
			
			DBOperateImpl dbImpl = new DBOperateImpl();
			// New bills have no stored row to compare, so they pass. For an existing bill, a
			// missing stored row also counts as a mismatch.
			if(!ConsistencyCheck.isNew(billVO)) {
				String primaryKey = BillTools.getPrimaryKey(billVO.getHeadVO());
				Serializable headDBVO = dbImpl.queryByPrimaryPk(billVO.getHeadVO().getClass().getName(), primaryKey);
				if(headDBVO != null) {
					Object ts = BillTools.getAttributeValue(headDBVO, "ts");
					// A null or blank stored ts skips the comparison, and the bill passes.
					if(ts != null && ts.toString().trim().length() != 0) {
						String billTS = BillTools.getAttributeValue(billVO.getHeadVO(), "ts").toString();
						if(!ts.equals(billTS))
							isTS = false;
					}
				}else {
					isTS = false ;
				}
			}
		}		
		
		return isTS;
	}

	/**
	 * 判断单据是否为新单据
	 * 当单据主键为空或者vostatus=2时 为新单据
	 */
	public static boolean isNew(BillVO billVO) throws Exception {
		
		boolean isNew = true;
		if(billVO.getHeadVO() != null){
			String pk = BillTools.getPrimaryKey(billVO.getHeadVO());
			
			Integer vostatus = (Integer) BillTools.getAttributeValue(billVO.getHeadVO(), "vostatus");
			
			// Example: pk "1001" with vostatus 1 is an existing bill. The same pk with vostatus 2,
			// or a blank pk, is a new bill.
			if(pk != null && pk.trim().length() != 0 && vostatus.intValue() != 2)//新单据的vostatus=2
				isNew = false;
		}
		
		return isNew;
	}

	/**
	 * 数据的引用校验：<br>
	 * 整理数据依赖关系，如果数据被依赖的话，则不允许修改。
	 */
	public static boolean dataRefrelationCheck(Serializable billHeadOrBodyVO) throws Exception{
		
		
		String vrefedtablecode = BillTools.getTableCode(billHeadOrBodyVO);
		
		BaseDAO dao = new BaseDAO();
		String refSQL = "vrefedtablecode = '"+vrefedtablecode+"' and isnull(dr,0)=0 ";
		
		ArrayList<Serializable> ref_list = dao.queryByCondition(RefrelationVO.class.getName(), refSQL);
		
		if(ref_list == null || ref_list.size() == 0)
			return true;
		else{
			
			//组装sql
			String sql0 = "";
			// Each relation row yields one select over the referencing table, keeping rows whose
			// referencing column equals this VO's value of the referenced column, with quotes in
			// the value doubled. With two relations the result reads "select ... union select
			// ...".
			for(int i=0; i <ref_list.size(); i++){
				
				String vreftablecode = ((RefrelationVO)ref_list.get(i)).getVreftablecode();
				String vrefitemcode = ((RefrelationVO)ref_list.get(i)).getVrefitemcode();
				String vrefeditemcode = ((RefrelationVO)ref_list.get(i)).getVrefeditemcode();
				
				Object object = BillTools.getAttributeValue(billHeadOrBodyVO, vrefeditemcode);
				
				String tempsql = "select "+vrefitemcode+" as refpk from "+vreftablecode+" where "+vrefitemcode+" = '"+String.valueOf(object).replace("'", "''")+"' and isnull(dr,0)=0 "; 
				
				if(i == ref_list.size() - 1)
					sql0 = sql0 + tempsql+" ";
				else
					sql0 = sql0 + tempsql + "  union ";
			}
			if(sql0 != null && sql0.trim().length() > 0){
				
				String sql = "select refpk from ("+sql0+") temptable ";
				
				Object list_pk = dao.executeQuery(sql, new ArrayProcessor());
				// Any non-null result from the union means the data is referenced, so the change
				// is blocked.
				if(list_pk == null) {
					return true;
				}
				else {
					return false;
				}
			}else {
				return false;
			}
		}
		
	}
}
