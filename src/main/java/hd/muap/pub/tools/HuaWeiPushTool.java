/*
 * Thin wrappers over the HMS agent that connect to HMS from an activity and request a push token,
 * logging only the integer result codes under the tag "co".
 */
package hd.muap.pub.tools;

import android.app.Activity;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HuaWeiPushTool {
	public static void getToken() {
		HMSAgent.Push.getToken(new GetTokenHandler() {
			@Override
			public void onResult(int rtnCode) {
				Log.d("co", "HMS getToken end:" + rtnCode);
			}
		});
	}

	/**
	 * 连接HMS服务
	 * 
	 * @param activity
	 */
	public static void connect(Activity activity) {
		HMSAgent.connect(activity, new ConnectHandler() {
			@Override
			public void onConnect(int rst) {
				Log.d("co", "HMS connect end:" + rst);
			}
		});
	}
}
