/*
 * Returns the items under a second-level menu node for the requesting user. MALL0401 gets a fixed
 * list of order-state items. Any other code is resolved to its sm_funcregistry nodeid, and
 * FuncRegistryQueryImpl returns that node's registry entries for the user. Leaf entries among them
 * become menu items, with their bill type looked up from the bill-type table by node code. A
 * missing node or an empty registry result is reported as a permission error.
 */
package hd.muap.bs.login;

import hd.muap.bs.business.CommonBusinessAction;
import hd.muap.bs.dao.BaseDAO;
import hd.muap.bs.impl.FuncRegistryQueryImpl;
import hd.muap.jdbc.processor.ArrayListProcessor;
import hd.muap.pub.tools.BillTools;
import hd.muap.vo.billtype.BillTypeVO;
import hd.vo.muap.pub.MFuncRegistryVO;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FuncAction extends CommonBusinessAction {

	@Override
	public Object processAction(String accountid, final String requestuserid,
			final String billtypecode, final String requestaction,
			final Object requestobj) throws Exception {

		MenuListVO menulistvo = null;
		
		if(requestaction.equals("QUERY")){
			
			//参数校验
			if(requestuserid == null || requestuserid.trim().length() == 0)
				throw new Exception("userid 参数不能为空！");
			
			BaseDAO dao = new BaseDAO();
			
			// Builds a lookup from function-node code to bill type. Bill types without a node code
			// are skipped, and when two share a code, the later one in the query result wins.
			ArrayList<Serializable> billTypeVOList = dao.queryByCondition(BillTypeVO.class.getName(), "isnull(dr,0)=0");
			
			//功能节点编码 -> 单据类型
			HashMap<String,String> funcbilltypemap = new HashMap<String,String>();
			for(int i = 0; i < billTypeVOList.size(); i++){
				BillTypeVO billtypeVO = (BillTypeVO)billTypeVOList.get(i);
				
				if(!BillTools.isNull(billtypeVO.getVnodecode()))
					funcbilltypemap.put(billtypeVO.getVnodecode(), billtypeVO.getPk_billtype());
			}
			
			MenuVO parentMenuVO = (MenuVO)requestobj;
			
			// The order menu is fixed: five leaf items, all on bill type M60, one per order state,
			// returned in this order whatever the registry holds.
			if(parentMenuVO.getMenucode().equals("MALL0401")){//我的订单
				menulistvo = new MenuListVO();
				
				MenuVO mVO0 = new MenuVO();
				mVO0.setMenucode("MOBA152005_ALL");
				mVO0.setMenuname("全部订单");
				mVO0.setPk_billtype("M60");
				mVO0.setLevel("F");
				
				MenuVO mVO1 = new MenuVO();
				mVO1.setMenucode("MOBA152005_COMMIT");
				mVO1.setMenuname("已提交");
				mVO1.setPk_billtype("M60");
				mVO1.setLevel("F");
				
				MenuVO mVO2 = new MenuVO();
				mVO2.setMenucode("MOBA152005_WAITSEND");
				mVO2.setMenuname("待发货");
				mVO2.setPk_billtype("M60");
				mVO2.setLevel("F");
				
				MenuVO mVO3 = new MenuVO();
				mVO3.setMenucode("MOBA152005_SEND");
				mVO3.setMenuname("已发货");
				mVO3.setPk_billtype("M60");
				mVO3.setLevel("F");
				
				MenuVO mVO4 = new MenuVO();
				mVO4.setMenucode("MOBA152005_CANCEL");
				mVO4.setMenuname("已取消");
				mVO4.setPk_billtype("M60");
				mVO4.setLevel("F");
				
				menulistvo.setMenuVOs(new MenuVO[]{mVO0,mVO1,mVO2,mVO3,mVO4});
			}else{
				
				String firstFuncNodeCode = parentMenuVO.getMenucode();
				// Quotes in the node code are doubled before the code is embedded in the SQL.
				String sql = "select nodeid from sm_funcregistry where  nodecode = '"+firstFuncNodeCode.replace("'", "''")+"' and isnull(dr,0)=0";
				
				ArrayList<Object[]> list = (ArrayList<Object[]>)dao.executeQuery(sql, new ArrayListProcessor());
				
				if(list == null || list.size() == 0){
					throw new Exception("用户没有权限！");
				}
				
				// If several nodes share the code, only the first matching row's nodeid is used.
				String secondFuncRegistryid = list.get(0)[0].toString();
				
				FuncRegistryQueryImpl funcQuery = new FuncRegistryQueryImpl();
				
				MFuncRegistryVO[] funcRegVOs = funcQuery.queryExcuteAndParentRegistryVOs(secondFuncRegistryid,requestuserid);
				
				if(funcRegVOs == null || funcRegVOs.length == 0){
					throw new Exception("用户没有权限！");
				}
				
				menulistvo = new MenuListVO();
						
				ArrayList<MenuVO> listmVO = new ArrayList<MenuVO>();

				/* 组装菜单 */
				for(int i=0; i<funcRegVOs.length; i++){
					
						// Only nodes of type 1 become menu items; any other types in the result
						// are dropped. A node code with no bill-type mapping leaves pk_billtype
						// null, and a null button-power flag leaves isbuttonpower unset.
						if(funcRegVOs[i].getNodetype().intValue() == 1){
							
						MenuVO mVO = new MenuVO();
						mVO.setMenucode(funcRegVOs[i].getNodecode());
						mVO.setMenuname(funcRegVOs[i].getNodename());
						mVO.setPk_billtype(funcbilltypemap.get(funcRegVOs[i].getNodecode()));
						mVO.setFunccode(funcRegVOs[i].getNodecode());
						
						if(funcRegVOs[i].getBisusebtnpower() != null)
							mVO.setIsbuttonpower(funcRegVOs[i].getBisusebtnpower().booleanValue()?"Y":"N");
						
						listmVO.add(mVO);
					}
					
				}
				
				menulistvo.setMenuVOs(listmVO.toArray(new MenuVO[0]));
			}			
		}
		
		return menulistvo;
	}

}
