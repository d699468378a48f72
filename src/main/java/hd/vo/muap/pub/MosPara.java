/*
 * Serializable description of one remote call. It holds the interface and method names, parallel
 * arrays of parameter types and argument values, and the caller's host name and IP, company,
 * account set and current user. The setters store the arrays they are given rather than copies, so
 * changes a caller makes to them afterwards show through.
 */
package hd.vo.muap.pub;

import java.io.Serializable;

/**
 * 远程调用参数VO
 */
public class MosPara implements Serializable {
	private String interfaceName; // 接口名
	private String methodName; // 方法名
	/**
	 * Index i here pairs by position with index i of paramObj. Neither setter checks that the
	 * lengths match, so two types with three values is stored as is.
	 */
	private Class<?>[] paramType; // 参数类型
	private Object[] paramObj; // 参数值
	private String hostname; // 机器名
	private String hostip; // 机器IP
	private String pk_corp; // 公司
	private String account; // 账套
	private MUserVO userVO; // 当前用户

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Class<?>[] getParamType() {
		return paramType;
	}

	public void setParamType(Class<?>[] paramType) {
		this.paramType = paramType;
	}

	public Object[] getParamObj() {
		return paramObj;
	}

	public void setParamObj(Object[] paramObj) {
		this.paramObj = paramObj;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getHostip() {
		return hostip;
	}

	public void setHostip(String hostip) {
		this.hostip = hostip;
	}

	public String getPk_corp() {
		return pk_corp;
	}

	public void setPk_corp(String pk_corp) {
		this.pk_corp = pk_corp;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public MUserVO getUserVO() {
		return userVO;
	}

	public void setUserVO(MUserVO userVO) {
		this.userVO = userVO;
	}
}
