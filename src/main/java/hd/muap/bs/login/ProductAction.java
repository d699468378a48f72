/*
 * Answers the "QUERY" action with a menu list: it reads function-registry rows through BaseDAO,
 * keeps those that are top level, in use and not deleted, turns each whose node type is not 1 into
 * a MenuVO code/name pair, appends two fixed entries, and returns them in a MenuListVO. Any other
 * action returns null. A blank userid or an empty registry result throws before any menu is built.
 */
package hd.muap.bs.login;

import hd.muap.bs.business.CommonBusinessAction;
import hd.muap.bs.dao.BaseDAO;
import hd.vo.muap.pub.MFuncRegistryVO;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户检查（获取安装产品）
 *
 */
public class ProductAction extends CommonBusinessAction {
	@Override
	public Object processAction(String account,String userid, String billtype, String action, Object billVO)
			throws Exception {
		Object obj = null;

		if (action.equals("QUERY")) {

			// The userid is checked for blankness but does not filter the query; every caller with
			// a non-blank userid gets the same rows.
			if (userid == null || userid.trim().length() == 0)
				throw new Exception("userid 参数不能为空！");

			BaseDAO dao = new BaseDAO();
			// isnull(dr,0)=0 treats a null dr as 0, so rows with dr null or 0 pass; parentid is
			// null keeps only root nodes.
			String condition = " isnull(dr,0)=0 and bisuse='Y' and parentid is null  ";
			ArrayList<Serializable> list = dao.queryByCondition(MFuncRegistryVO.class.getName(), condition);
			// An empty result throws here, so the caller gets an error rather than a list holding
			// only the two fixed entries.
			if (list == null || list.size() == 0)
				throw new Exception("用户没有权限！");

			ArrayList<MenuVO> listmVO = new ArrayList<MenuVO>();
			
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					MFuncRegistryVO vo1 = (MFuncRegistryVO) list.get(i);
					
					// Rows with node type 1 are skipped; for example, rows typed 0, 1, 2 yield two
					// menu entries.
					if(vo1.getNodetype()!=1){
						MenuVO mVO = new MenuVO();
						mVO.setMenucode(vo1.getNodecode());
						mVO.setMenuname(vo1.getNodename());
						listmVO.add(mVO);
					}
				}
			}
			
			// 企业商城菜单
			MenuVO mVO1 = new MenuVO();
			mVO1.setMenucode("MALL");
			mVO1.setMenuname("企业商城");
			
			MenuVO mVO2 = new MenuVO();
			mVO2.setMenucode("test002");
			mVO2.setMenuname("企业空间");
			
			// The fixed entries always go after the registry entries, in this order.
			listmVO.add(mVO1);
			listmVO.add(mVO2);
			
			MenuListVO vo = new MenuListVO();
			vo.setMenuVOs(listmVO.toArray(new MenuVO[0]));
			obj = vo;
		}

		return obj;
	}

}
