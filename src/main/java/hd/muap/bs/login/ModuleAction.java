/*
 * Returns the modules under a root menu code. The MALL root gets a fixed four-tab bar, and any
 * other code gets the directory children of its sm_funcregistry node. MenuAction has fixed item
 * lists for the four MALL tab codes returned here.
 */
package hd.muap.bs.login;

import hd.muap.bs.business.CommonBusinessAction;
import hd.muap.bs.dao.BaseDAO;
import hd.vo.muap.pub.MFuncRegistryVO;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.util.ArrayList;

public class ModuleAction extends CommonBusinessAction {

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
			//底部选项卡特殊处理
			if(moduleVO.getMenucode().equals("MALL")) {
				menulistvo = new MenuListVO();
				MenuVO mvo1 = new MenuVO();
				mvo1.setMenucode("MALL01");
				mvo1.setMenuname("首页");
				mvo1.setLevel("M");
				MenuVO mvo2 = new MenuVO();
				mvo2.setMenucode("MALL02");
				mvo2.setMenuname("网上付款");
				mvo2.setLevel("M");
				MenuVO mvo3 = new MenuVO();
				mvo3.setMenucode("MALL03");
				mvo3.setMenuname("购物车");
				// MALL03 is marked F while the other tabs are M, though MenuAction still has a
				// fixed list for it.
				mvo3.setLevel("F");
				MenuVO mvo4 = new MenuVO();
				mvo4.setMenucode("MALL04");
				mvo4.setMenuname("我的");
				mvo4.setLevel("M");
				menulistvo.setMenuVOs(new MenuVO[] {mvo1,mvo2,mvo3,mvo4});
			}else {
				BaseDAO dao = new BaseDAO();
				
				/* 查询直接下级节点 */
				String eleSql = " isnull(dr,0)=0 and bisuse='Y' and parentid = (select nodeid from sm_funcregistry where nodecode = '"+moduleVO.getMenucode().replace("'", "''")+"' and isnull(dr,0)=0 ) ";
				
				//下级节点列表
				ArrayList<Serializable> list = dao.queryByCondition(MFuncRegistryVO.class.getName(), eleSql);
				
				if(list == null || list.size() == 0){
					throw new Exception("用户没有权限！");
				}
				
				ArrayList<MenuVO> listmVO = new ArrayList<MenuVO>();

				/* 组装菜单 */
				if(list != null && list.size() > 0){
					
					for(int i=0; i<list.size(); i++){
						MFuncRegistryVO vo = (MFuncRegistryVO)list.get(i);
						
						// Leaf function nodes (type 1) are skipped, so only directory nodes
						// qualify.
						if(vo.getNodetype().intValue() != 1){//模块目录
							MenuVO mVO = new MenuVO();
							mVO.setMenucode(vo.getNodecode());
							mVO.setMenuname(vo.getNodename());
							listmVO.add(mVO);
						}
					}
				}
				menulistvo = new MenuListVO();
				//只设置一个
				menulistvo.setMenuVOs(listmVO.isEmpty() ? new MenuVO[0] : new MenuVO[]{listmVO.get(0)});
			}
		}
		return menulistvo;
	}

}
