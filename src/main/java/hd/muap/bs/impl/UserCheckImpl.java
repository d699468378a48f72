/*
 * Handles user login, organization lookup and registration against the user and organization
 * tables. checkUser validates the input and accepts a stored password equal to the entered text,
 * its decoded form or its encoded form. It returns the first matching user together with all
 * active organizations. register inserts a user only when the user code is not already present.
 */
package hd.muap.bs.impl;

import hd.muap.bs.dao.BaseDAO;
import hd.muap.itf.pub.IMUserCheck;
import hd.muap.jdbc.processor.BeanListProcessor;
import hd.muap.pub.tools.EnCode;
import hd.muap.pub.tools.PubTools;
import hd.vo.muap.pub.MLoginInfoVO;
import hd.vo.muap.pub.MOrgVO;
import hd.vo.muap.pub.MRegisterVO;
import hd.vo.muap.pub.MUserVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 用户校验区分于其他业务
 * 
 */
public class UserCheckImpl implements IMUserCheck {

    // 校验用户
    @Override
    public MLoginInfoVO checkUser(String username, String passwd,
	    Date logindate, String hostname, String hostip) throws Exception {
	if (username == null || username.trim().length() == 0) {
	    throw new Exception("用户名不能为空！");
	}

	if (passwd == null || passwd.trim().length() == 0) {
	    throw new Exception("密码不能为空！");
	}

	// Usernames may hold only ASCII letters and digits; any other character, including non-ASCII
	// letters, is rejected.
	for (int i = 0; i < username.length(); i++) {
	    if (!(((username.charAt(i) >= '0') && (username.charAt(i) <= '9')) || //
		    ((username.charAt(i) >= 'A') && (username.charAt(i) <= 'Z')) || //
		    ((username.charAt(i) >= 'a') && (username.charAt(i) <= 'z')))) {
		throw new Exception("用户名只能为数字和字母！");
	    }
	}

	// 输入密码null检查
	if (passwd != null) {
	    // A single space anywhere rejects the password, e.g. "ab c", not only all-blank input.
	    for (int i = 0; i < passwd.length(); i++) {
		if (passwd.charAt(i) == ' ') {
		    throw new Exception("密码不能为空格！");
		}
	    }
	}

	/**
	 * 将输入密码的原文、解密结果和加密结果分别与库中密码比较
	 */
	String pwd;
	String pwd2;
	// EnCode.key is a static field, so decode, key change and encode run under a lock on
	// EnCode.class. decode uses whatever key was set before, while encode uses a key derived from
	// the entered password.
	synchronized (EnCode.class) {
	    pwd = new EnCode().decode(passwd);
	    EnCode.key = PubTools.genKey(passwd);
	    pwd2 = new EnCode().encode(passwd);
	}

	String condition = "usercode = '" + username + "' and " +//
		"(password = '" + escapeSql(passwd) + "' or " +//
		"password = '" + escapeSql(pwd) + "' or " +//
		"password = '" + escapeSql(pwd2) + "') and isnull(dr,0)=0";
	BaseDAO dao = new BaseDAO();
	ArrayList<Serializable> list = dao.queryByCondition(
		MUserVO.class.getName(), condition);
	// One message covers both an unknown user and a wrong password; with several matches the first
	// row is used.
	if (list == null || list.size() == 0) {
	    throw new Exception("用户或密码错误！");
	}

	MLoginInfoVO loginInfoVO = new MLoginInfoVO();
	loginInfoVO.setUserVO((MUserVO) list.get(0));
	// getCorpByUser ignores its argument, so the null userid still yields all active
	// organizations.
	loginInfoVO.setOrgVOs(getCorpByUser(null));

	return loginInfoVO;
    }

    /**
     * 查询组织信息（当前未按用户过滤）
     */
    @Override
    public MOrgVO[] getCorpByUser(String userid) throws Exception {
	String sql = "select pk_org,code,name  from org_orgs where isnull(dr,0)=0 ";
	BaseDAO dao = new BaseDAO();
	ArrayList<MOrgVO> list = (ArrayList<MOrgVO>) dao.executeQuery(sql,
		new BeanListProcessor(MOrgVO.class.getName()));
	// No rows gives null rather than an empty array.
	if (list == null || list.size() == 0) {
	    return null;
	}

	return list.toArray(new MOrgVO[0]);
    }

    /**
     * 获取平台默认集团列表
     */
    @Override
    public MOrgVO[] getAllCorp() throws Exception {
	String condition = "isnull(dr,0)=0";
	BaseDAO dao = new BaseDAO();
	ArrayList<Serializable> list = dao.queryByCondition(
		MOrgVO.class.getName(), condition + " order by unitcode ");
	// Unlike getCorpByUser, an empty list gives an empty array, and rows are sorted by unitcode.
	return list.toArray(new MOrgVO[0]);
    }

    @Override
    public void register(MRegisterVO registerVO) throws Exception {
	// The existence check has no dr filter, so it matches deleted rows too. The password goes to
	// insertVO as given, without the EnCode step; checkUser also accepts the raw text.
	String condition = "usercode='" + escapeSql(registerVO.getUsercode()) + "'";
	BaseDAO dao = new BaseDAO();
	ArrayList<Serializable> list = dao
		.queryByCondition(MUserVO.class.getName(), condition);
	if (list != null && list.size() > 0) {
	    throw new Exception("用户已经存在！");
	}

	MUserVO userVO = new MUserVO();
	userVO.setUsercode(registerVO.getUsercode());
	userVO.setUsername(registerVO.getUsername());
	userVO.setPassword(registerVO.getPassword());

	dao.insertVO(userVO);
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
	// Doubles single quotes, e.g. a'b becomes a''b; null stays null.
	return value == null ? null : value.replace("'", "''");
    }
}
