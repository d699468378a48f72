/*
 * Dispatches login requests. For LOGIN, the request object is read as an MUserVO, and its user
 * code and password are checked by UserCheckImpl, whose MLoginInfoVO becomes the reply. The UPDATE
 * action passes the same kind of object to update and replies null, as does any other action.
 */
package hd.muap.bs.login;

import hd.muap.bs.business.CommonBusinessAction;
import hd.muap.bs.impl.UserCheckImpl;
import hd.vo.muap.pub.MLoginInfoVO;
import hd.vo.muap.pub.MOrgVO;
import hd.vo.muap.pub.MUserVO;

public class LoginAction extends CommonBusinessAction {

	@Override
	public Object processAction(String accountid, final String requestuserid,
			final String billtypecode, final String requestaction,
			final Object requestobj) throws Exception {

		MLoginInfoVO loginvo = null;
		
		if(requestaction.equals("LOGIN")){
			MUserVO userVO = (MUserVO)requestobj;
			
			loginvo = LoginAction.this.Login(userVO);
		}else if(requestaction.equals("UPDATE")){
			
			MUserVO userVO = (MUserVO)requestobj;
			
			LoginAction.this.update(userVO); 
		}
		
		return loginvo;
	}
	
	/**
	 * 登录
	 * @param userVO
	 * @throws Exception
	 */
	private MLoginInfoVO Login(MUserVO userVO) throws Exception {
		
		UserCheckImpl check = new UserCheckImpl();
		
		// Only the code and password are passed; the three remaining arguments are null.
		return check.checkUser(userVO.getUsercode(), userVO.getPassword(),null,null,null);
	}
	
	/**
	 * 根据用户的id获取所属的组织
	 * @param userid
	 * @return
	 * @throws Exception
	 */
	public MOrgVO[] getOrgByUser(String userid) throws Exception {
		
		return null;
	}

	/**
	 * 更新用户信息
	 * @param userVO
	 */
	private void update(MUserVO userVO) throws Exception {
		
		
	}
	
	/* 密码初始化  */
	private void initUserPassWord(MUserVO userVO) throws Exception {
		
		
	}

}
