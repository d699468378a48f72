package hd.vo.muap.pub;

/**
 * 云平台代理信息类
 */
public class MosInfoProxy {
	/**
	 * One instance is created eagerly and shared by all threads; per-thread data lives only in
	 * infoLocal.
	 */
	private static MosInfoProxy cen = new MosInfoProxy();// 云平台代理信息实体
	/**
	 * Each thread sees only the MosPara it set itself, and get() returns null on a thread that
	 * never called set.
	 */
	private ThreadLocal infoLocal = new ThreadLocal();// 本地线程安全类

	/**
	 * 获得云平台实体数据初始化方法
	 * 
	 * @return 云平台代理信息实体
	 */
	public static MosInfoProxy getInstance() {
		return cen;
	}

	/**
	 * 设置云平台信息数据set方法，获得请求云平台后返回参数并转为实体，保存在本地类中
	 * 
	 * @param mosPara 云平台请求后返回的请求参数实体
	 * @throws Exception
	 */
	public void set(MosPara mosPara) throws Exception {
		this.infoLocal.set(mosPara);
	}

	/**
	 * 获得本地存储的云平台信息实体数据初始化方法
	 * 
	 * @return 云平台请求后返回的请求参数实体
	 */
	public MosPara get() {
		return (MosPara) this.infoLocal.get();
	}

	/**
	 * 获得云平台所选中的法人数据初始化方法
	 * 
	 * @return 法人主键
	 */
	public String getPk_corp() {
		// These shortcuts dereference get() directly, so they throw on a thread where set was not
		// called.
		return get().getPk_corp();
	}

	/**
	 * 获得云平台当前用户编码数据初始化方法
	 * 
	 * @return 用户编码
	 */
	public String getUserCode() {
		return get().getUserVO().getUsercode();
	}

	/**
	 * 获得云平台当前用户主键数据初始化方法
	 * 
	 * @return 用户主键
	 */
	public String getUserID() {
		return get().getUserVO().getCuserid();
	}
    
	/**
	 * 获得主账套名数据初始化方法
	 * @return 主账套名
	 */
	public String getAccount() {
		return get().getAccount();
	}
}
