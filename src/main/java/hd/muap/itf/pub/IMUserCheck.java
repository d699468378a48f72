/*
 * Login-side user services: check credentials with date and client IP, list organisations for a
 * user or all of them, and register.
 */
package hd.muap.itf.pub;

import hd.vo.muap.pub.MLoginInfoVO;
import hd.vo.muap.pub.MOrgVO;
import hd.vo.muap.pub.MRegisterVO;

import java.util.Date;

public interface IMUserCheck {

	// 合法性校验
	public MLoginInfoVO checkUser(String account, String userId, Date loginDate, String password, String clientIp) throws Exception;

	// 获取用户所在的公司
	public MOrgVO[] getCorpByUser(String user) throws Exception;

	// 获取所有公司
	public MOrgVO[] getAllCorp() throws Exception;
	
	/**
	 * Takes all registration data in one MRegisterVO.
	 */
	public void register(MRegisterVO vo) throws Exception;


}
