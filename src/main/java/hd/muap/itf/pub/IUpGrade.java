package hd.muap.itf.pub;

import hd.vo.muap.pub.MenuVO;

/**
 * 
 * 客户端升级接口
 *
 *
 */
public interface IUpGrade {
	/**
	 * 客户端升级
	 * @param menuVO
	 * @throws Exception
	 */
	public void upgrade(MenuVO menuVO) throws Exception;
	
}
