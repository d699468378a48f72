/*
 * Reads function-registry nodes per account, either all of them or a subset filtered by user.
 */
package hd.muap.itf.pub;

import hd.vo.muap.pub.MFuncRegistryVO;

public interface IMFuncRegistryQuery {

	//查询所有目录和可执行节点
	public MFuncRegistryVO[] queryAllRegistryVOs(String account)throws Exception;
	
	//查询功能节点需要的数据，只要两级即可
	public MFuncRegistryVO[] querySecondRegistryVOs(String account,String pkuser) throws Exception;
	
	//只查询能执行和有权能执行节点的父节点
	public MFuncRegistryVO[] queryExcuteAndParentRegistryVOs(String account,String pkuser)throws Exception;
	
	
}
