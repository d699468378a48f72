/*
 * Answers an account-list request. For the QUERY action it requires a non-blank user id and
 * returns a new, unfilled MAccountListVO; any other action returns null.
 */
package hd.muap.bs.login;

import hd.muap.bs.business.CommonBusinessAction;
import hd.vo.muap.pub.MAccountListVO;

public class AccountAction extends CommonBusinessAction {
	
	@Override
	public Object processAction(String accountid, final String requestuserid,
			final String billtypecode, final String requestaction,
			final Object requestobj) throws Exception {
		MAccountListVO accountvovs = null;
		if(requestaction.equals("QUERY")) {
			//参数校验
			if(requestuserid == null || requestuserid.trim().length() == 0)
				throw new Exception("userid 参数不能为空！");
			accountvovs = new MAccountListVO();
		}		
		
		return accountvovs;
  }
}
