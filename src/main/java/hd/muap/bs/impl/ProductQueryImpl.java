/*
 * Lists installed mobile products as menu entries: active, in-use function registry rows for four
 * fixed node codes are read in node code order and become MenuVOs that carry only code and name.
 */
package hd.muap.bs.impl;

import hd.muap.bs.dao.BaseDAO;
import hd.muap.itf.pub.IMProductQuery;
import hd.vo.muap.pub.MFuncRegistryVO;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取已安装的产品集合信息
 *
 */
public class ProductQueryImpl implements IMProductQuery {
	@Override
	public MenuListVO queryAllInstallProducts(String userid) throws Exception {
		
		BaseDAO dao = new BaseDAO();
		
		// 查询所有安装好的产品
		String condition = "isnull(dr,0)=0 and nodecode in('MOBA05','MOBA10','MOBA15','MOBA20') and bisuse='Y' order by nodecode ";
		
		ArrayList<Serializable> list = dao.queryByCondition(MFuncRegistryVO.class.getName(),condition);
		
		MenuListVO vo = null;
		
		// With no matching rows the result is null rather than an empty MenuListVO; the userid
		// argument does not affect the query.
		if(list!=null&&list.size()>0){
			ArrayList<MenuVO> stList = new ArrayList<MenuVO>();
			
			for(int i=0;i<list.size();i++){
				MFuncRegistryVO frVO = (MFuncRegistryVO)list.get(i);
				
				MenuVO stVO = new MenuVO();
				stVO.setMenucode(frVO.getNodecode());
				stVO.setMenuname(frVO.getNodename());
				
				stList.add(stVO);
			}
			
			vo = new MenuListVO();
			vo.setMenuVOs(stList.toArray(new MenuVO[0]));
		}
		
	
		return vo;
	}
}
