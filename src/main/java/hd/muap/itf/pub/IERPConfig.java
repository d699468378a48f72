/*
 * Gives clients a list of the available accounts.
 */
package hd.muap.itf.pub;

import hd.vo.muap.pub.MAccountListVO;

public interface IERPConfig {

	//把自己所有的帐套都加进来，客户端加载的时候从这里获取帐套
	public MAccountListVO getAccount() throws Exception;
}
