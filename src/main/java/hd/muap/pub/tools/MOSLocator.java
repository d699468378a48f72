package hd.muap.pub.tools;

import hd.muap.ui.pub.ClientEnvironment;

import java.util.HashMap;

/**
 * 服务查找类
 * 
 */
public class MOSLocator {

	private static MOSLocator rmilocator = null;
	private static HashMap<String, MOSLocator> rmiMap = new HashMap<String, MOSLocator>();
	private String url = null;

	public MOSLocator() {
		this.url = ClientEnvironment.getInstance().getPostUrl();

	}

	public MOSLocator(String postUrl) {
		this.url = postUrl;

	}

	// 根据服务名的不同，得到不同的服务实例，并对其进行动态代理化
	public Object lookup(String name) throws Exception {
		Object o = null;
		if (ClientEnvironment.getInstance().isOffline()
				&& !name.startsWith("127.0.0.1")) {
			o = Naming.getIntance().lookup("127.0.0.1" + name);
		} else
			o = Naming.getIntance().lookup(name);
		return o;
	}

	/**
	 * Always resolves the local proxy, whatever the offline setting.
	 */
	public Object lookuplocal(String name) throws Exception {
		return lookup("127.0.0.1" + name);
	}

	public static MOSLocator getInstance() {
		if (rmilocator == null) {
			rmilocator = new MOSLocator();
		}
		return rmilocator;
	}

	public static MOSLocator getInstance(String postUrl) {
		if (rmiMap.get(postUrl) == null) {
			rmiMap.put(postUrl, new MOSLocator(postUrl));
		}
		return rmiMap.get(postUrl);
	}
}
