/*
 * Fills two static proxy registries from the rmiserver.properties asset, where each key is an
 * interface class name and each value an implementation class. map holds MOSProxy proxies for the
 * interface, and maplocal holds MOSLocalProxy wrappers around a new implementation instance.
 * getIntance builds the single instance lazily. lookup is static and reads the maps directly, so
 * local entries exist only after an instance has been built.
 */
package hd.muap.pub.tools;

import android.content.Context;

import hd.muap.ui.proxy.MOSLocalProxy;
import hd.muap.ui.proxy.MOSProxy;
import hd.muap.ui.pub.MainApplication;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class Naming {
	static HashMap<String, Object> map = new HashMap<String, Object>();
	static HashMap<String, Object> maplocal = new HashMap<String, Object>();
	private static Naming instance = null;
	private Context mContext = MainApplication.getInstance();

	public static Naming getIntance() {
		if (instance == null) {
			instance = new Naming();
		}
		return instance;
	}

	public Naming() {
		Properties prop = new Properties();
		try {
			InputStream in = mContext.getAssets()
					.open("rmiserver.properties");
			try {
				prop.load(in);
			} finally {
				in.close();
			}
			String[] keys = prop.keySet().toArray(new String[0]);
			for (int i = 0; i < keys.length; i++) {
				// A failing entry is only printed and skipped, so one bad class leaves the others
				// registered.
				try {
					String value = prop.getProperty(keys[i]);
					Object obj = Class.forName(value).newInstance();
					map.put(keys[i], MOSProxy.decorate(Class.forName(keys[i])));
					maplocal.put(keys[i], MOSLocalProxy.decorate(obj));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static Object lookup(String name) throws Exception {
		Object obj = null;
		if (name.startsWith("127.0.0.1")) {
			String realname = name.replaceAll("127.0.0.1", "");
			obj = maplocal.get(realname);
		} else {
			// Remote names missing from the file are wrapped on demand and cached. Local names
			// have no fallback and throw.
			obj = map.get(name);
			if (obj == null) {
				obj = MOSProxy.decorate(Class.forName(name));
				map.put(name, obj);
			}
		}
		if (obj == null) {
			throw new Exception(name + " can not find the proxy obejct");
		} else {
			return obj;
		}
	}

}
