/*
 * Reads the function registry tree through BaseDAO, following parent keys to collect entries where
 * dr is 0 or null and bisuse is Y. Entries with node type 1 are gathered as leaves; the other
 * entries are searched further or returned as groups.
 */
package hd.muap.bs.impl;

import hd.muap.bs.dao.BaseDAO;
import hd.muap.itf.pub.IMFuncRegistryQuery;
import hd.muap.pub.tools.BillTools;
import hd.vo.muap.pub.MFuncRegistryVO;

import java.io.Serializable;
import java.util.ArrayList;

public class FuncRegistryQueryImpl implements IMFuncRegistryQuery {

	/**
	 * Loads the starting entry by key, then walks its subtree depth first into the list.
	 */
	public MFuncRegistryVO[] queryExcuteAndParentRegistryVOs(String secondFuncRegistryid, String userid)
			throws Exception {
		BaseDAO dao=new BaseDAO();
		MFuncRegistryVO funcVO=(MFuncRegistryVO) dao.queryByPrimaryPk(MFuncRegistryVO.class.getName(), secondFuncRegistryid);
		ArrayList<MFuncRegistryVO> list =new ArrayList<MFuncRegistryVO>();
		queryExcuteAndParentRegistryVOs(funcVO,list);
		return list.toArray(new MFuncRegistryVO[0]);
	}
	
	/**
	 * The parent is added once, just before its first type-1 child, and then each type-1 child is
	 * added. Other children are searched recursively in place. For example, parent P with children
	 * X(1), F(0), Y(1) gives P, X, then F's results, then Y.
	 */
	private void queryExcuteAndParentRegistryVOs(MFuncRegistryVO parentFuncVO,ArrayList<MFuncRegistryVO> list) throws Exception {
		BaseDAO dao=new BaseDAO();
		ArrayList<Serializable> listtemp=dao.queryByParentPk(MFuncRegistryVO.class.getName(), BillTools.getPrimaryKey(parentFuncVO), "isnull(dr,0)=0 and bisuse='Y'");
		if(listtemp!=null&&listtemp.size()>0){
			boolean flag=false;
			for(int i=0;i<listtemp.size();i++){
				MFuncRegistryVO vo=(MFuncRegistryVO) listtemp.get(i);
		      if(vo.getNodetype().intValue()==1){
		    	if(!flag){
		    		list.add(parentFuncVO);
		    	    flag = true;
		    	}
		    	list.add(vo);
		       }else{
			    queryExcuteAndParentRegistryVOs(vo,list);
		       }
			}
		}
	}

	/**
	 * Returns the direct children that are not type 1, plus the parent itself once, placed where
	 * its first type-1 child appeared. For example, children A(0), X(1), B(0) give A, parent, B.
	 * Returns null when there are no children.
	 */
	public MFuncRegistryVO[] querySecondRegistryVOs(String parentFuncRegistryid, String userid) throws Exception {
		BaseDAO dao=new BaseDAO();
		MFuncRegistryVO[] vos=null;
		ArrayList<Serializable> list=dao.queryByParentPk(MFuncRegistryVO.class.getName(), parentFuncRegistryid, "isnull(dr,0)=0 and bisuse='Y' ");
		if(list!=null&&list.size()>0){
			ArrayList<MFuncRegistryVO> templist = new ArrayList<MFuncRegistryVO>();
			boolean flag=false;
			for(int i=0;i<list.size();i++){
				MFuncRegistryVO vo=(MFuncRegistryVO) list.get(i);
				if(vo.getNodetype().intValue()==1){
					if(!flag){
						MFuncRegistryVO tempVO=(MFuncRegistryVO) dao.queryByPrimaryPk(MFuncRegistryVO.class.getName(), parentFuncRegistryid);
						templist.add(tempVO);
						flag=true;
					}
				}else
				  templist.add(vo);
			}
			vos=templist.toArray(new MFuncRegistryVO[0]);
		}
		return vos;
	}

	public MFuncRegistryVO[] queryAllRegistryVOs(String userid)
			throws Exception {
		return null;
	}

}
