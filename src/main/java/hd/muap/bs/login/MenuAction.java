/*
 * Returns the second-level menu beneath a module. The four mall tabs MALL01 to MALL04 get fixed
 * item lists, and any other module code gets its leaf function nodes from sm_funcregistry, found
 * by code prefix. Leaf items carry level F, a UI style and a bill type. An M-level item such as
 * MALL0401 has its children built by FuncAction instead.
 */
package hd.muap.bs.login;

import hd.muap.bs.business.CommonBusinessAction;
import hd.muap.bs.dao.BaseDAO;
import hd.muap.pub.tools.BillTools;
import hd.muap.vo.billtype.BillTypeVO;
import hd.vo.muap.pub.MFuncRegistryVO;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MenuAction extends CommonBusinessAction {

	@Override
	public Object processAction(String accountid, final String requestuserid,
			final String billtypecode, final String requestaction,
			final Object requestobj) throws Exception {

		MenuListVO menulistvo = null;
		
		if(requestaction.equals("QUERY")){
			
			//参数校验
			if(requestuserid == null || requestuserid.trim().length() == 0)
				throw new Exception("userid 参数不能为空！");
			
			MenuVO moduleVO = (MenuVO)requestobj;
			// These module codes are the four tab codes ModuleAction returns for the MALL root.
			// Each fixed item uses its own menu code as its bill type.
			if("MALL01".equals(moduleVO.getMenucode())) {
				MenuVO mVO0 = new MenuVO();
				mVO0.setLevel("F");
				mVO0.setUistyle("C-D");//卡片样式-详情
				mVO0.setPk_billtype("MALL0100");
				mVO0.setMenucode("MALL0100");
				mVO0.setMenuname("公告");
				MenuVO mVO1 = new MenuVO();
				mVO1.setLevel("F");
				mVO1.setUistyle("M-C-D");//单据模板样式-卡片样式-详情
				mVO1.setPk_billtype("MALL0101");
				mVO1.setMenucode("MALL0101");
				mVO1.setMenuname("历史产品");
				MenuVO mVO2 = new MenuVO();
				mVO2.setLevel("F");
				mVO2.setUistyle("M-C-D");//单据模板样式-卡片样式-详情
				mVO2.setPk_billtype("MALL0102");
				mVO2.setMenucode("MALL0102");
				mVO2.setMenuname("我的产品");
				MenuVO mVO3 = new MenuVO();
				mVO3.setLevel("F");
				mVO3.setUistyle("C-D");//卡片样式-详情
				mVO3.setPk_billtype("MALL0103");
				mVO3.setMenucode("MALL0103");
				mVO3.setMenuname("对账");
				menulistvo = new MenuListVO();
				menulistvo.setMenuVOs(new MenuVO[]{mVO0,mVO1,mVO2,mVO3});
			}else if("MALL02".equals(moduleVO.getMenucode())) {
				MenuVO mVO1 = new MenuVO();
				mVO1.setLevel("F");
				mVO1.setUistyle("C-D");//卡片样式-详情
				mVO1.setPk_billtype("MALL0201");
				mVO1.setMenucode("MALL0201");
				mVO1.setMenuname("本次购买支付");
				MenuVO mVO2 = new MenuVO();
				mVO2.setLevel("F");
				mVO2.setUistyle("C-D");//卡片样式-详情
				mVO2.setPk_billtype("MALL0202");
				mVO2.setMenucode("MALL0202");
				mVO2.setMenuname("付款");
				menulistvo = new MenuListVO();
				menulistvo.setMenuVOs(new MenuVO[]{mVO1,mVO2});
			}else if("MALL03".equals(moduleVO.getMenucode())) {
				MenuVO mVO1 = new MenuVO();
				mVO1.setLevel("F");
				mVO1.setUistyle("M-C-D");//单据模板样式-卡片样式-详情
				mVO1.setPk_billtype("MALL0301");
				mVO1.setMenucode("MALL0301");
				mVO1.setMenuname("历史产品");
				MenuVO mVO2 = new MenuVO();
				mVO2.setLevel("F");
				mVO2.setUistyle("M-C-D");//单据模板样式-卡片样式-详情
				mVO2.setPk_billtype("MALL0302");
				mVO2.setMenucode("MALL0302");
				mVO2.setMenuname("我的产品");
				MenuVO mVO3 = new MenuVO();
				mVO3.setLevel("F");
				mVO3.setUistyle("B-SD");//表格样式-简单
				mVO3.setPk_billtype("MALL0303");
				mVO3.setMenucode("MALL0303");
				mVO3.setMenuname("购物车");
				menulistvo = new MenuListVO();
				menulistvo.setMenuVOs(new MenuVO[]{mVO1,mVO2,mVO3});
			}else if("MALL04".equals(moduleVO.getMenucode())) {
				// MALL0401 is the only item here with level M and no UI style. FuncAction builds
				// its children, the fixed order-state list.
				MenuVO mVO1 = new MenuVO();
				mVO1.setLevel("M");
				mVO1.setPk_billtype("MALL0401");
				mVO1.setMenucode("MALL0401");
				mVO1.setMenuname("我的订单");
				MenuVO mVO2 = new MenuVO();
				mVO2.setLevel("F");
				mVO2.setUistyle("C-D");//卡片样式-详情
				mVO2.setPk_billtype("MALL0402");
				mVO2.setMenucode("MALL0402");
				mVO2.setMenuname("收货地址");
				menulistvo = new MenuListVO();
				menulistvo.setMenuVOs(new MenuVO[]{mVO1,mVO2});
			}else {
				BaseDAO dao = new BaseDAO();
				// Same node-code to bill-type lookup as in FuncAction: blank node codes are
				// skipped, and a later duplicate overwrites an earlier one.
				ArrayList<Serializable> billTypeVOList = dao.queryByCondition(BillTypeVO.class.getName(), "isnull(dr,0)=0");
				
				//功能节点编码 -> 单据类型
				HashMap<String,String> funcbilltypemap = new HashMap<String,String>();
				for(int i = 0; i < billTypeVOList.size(); i++){
					BillTypeVO billtypeVO = (BillTypeVO)billTypeVOList.get(i);
					
					if(!BillTools.isNull(billtypeVO.getVnodecode()))
						funcbilltypemap.put(billtypeVO.getVnodecode(), billtypeVO.getPk_billtype());
				}
				
				String eleSql = " isnull(dr,0)=0 and bisuse='Y' and parentid = (select nodeid from sm_funcregistry where nodecode = '"+moduleVO.getMenucode()+"' and isnull(dr,0)=0 ) ";

				/* 查询最后一级节点 */
				String sql = "isnull(dr,0)=0 and bisuse='Y' and nodetype=1 and nodecode like '"+String.valueOf(moduleVO.getMenucode()).replace("'", "''")+"%'";
				
				//下级节点列表
				ArrayList<Serializable> list = dao.queryByCondition(MFuncRegistryVO.class.getName(), sql);
				
				// An empty result is reported as a permission error rather than as an empty menu.
				if(list == null || list.size() == 0){
					throw new Exception("用户没有权限！");
				}
				
				ArrayList<MenuVO> listmVO = new ArrayList<MenuVO>();

				/* 组装菜单 */
				if(list != null && list.size() > 0){
					for(int i=0; i<list.size(); i++){
						
						MFuncRegistryVO vo = (MFuncRegistryVO)list.get(i);
						
						MenuVO mVO = new MenuVO();
						mVO.setMenucode(vo.getNodecode());
						mVO.setMenuname(vo.getNodename());
						
						// Because of the nodetype=1 filter, this branch applies to every row. A
						// node code with no bill-type mapping leaves pk_billtype null.
						if(vo.getNodetype().intValue() == 1){
							mVO.setLevel("F");
							mVO.setUistyle("C-D");//卡片样式-详情
							mVO.setPk_billtype(funcbilltypemap.get(vo.getNodecode()));//这里查单据配置表；
							mVO.setFunccode(vo.getNodecode());
							if(vo.getBisusebtnpower() != null)
								mVO.setIsbuttonpower(vo.getBisusebtnpower().booleanValue()?"Y":"N");
						}
						//第一个节点显示为测量单
						if(i==0) {
							mVO.setMenuname("测量单");
						}
						listmVO.add(mVO);
					}
				}
				menulistvo = new MenuListVO();
				menulistvo.setMenuVOs(listmVO.toArray(new MenuVO[0]));
			}			
		}
		
		return menulistvo;
	}

}
