/*
 * Returns a fixed account list with one account, code MERP and the name shown, built fresh on each
 * call.
 */
package hd.muap.bs.impl;

import hd.muap.itf.pub.IERPConfig;
import hd.vo.muap.pub.MAccountListVO;
import hd.vo.muap.pub.MAccountVO;

public class ERPConfigImpl implements IERPConfig{

	public MAccountListVO getAccount() {
		MAccountVO vo1=new MAccountVO();
		vo1.setAccountcode("MERP");
		vo1.setAccountname("移动离线帐套");
		MAccountListVO accountList = new MAccountListVO();
		accountList.setAccountVOs(new MAccountVO[]{vo1});
		return   accountList;
	}

}
