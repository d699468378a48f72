// 华为 HMS 接入代理（HMSAgent）的小型替身（不连推送服务）：按本项目（HuaWeiPushTool）的调用写成。
// connect 直接报告成功；Push.getToken 把本机令牌以 REGISTRATION 广播发给应用清单里登记的推送接收者。
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

public final class HMSAgent {

	/** 成功 */
	private static final int SUCCESS = 0;
	/** 尚未 connect */
	private static final int NOT_CONNECTED = -1;

	private static Context appContext;

	private HMSAgent() {
	}

	/**
	 * Reports success at once and only stores the app context, unlike HMSAgent, which first
	 * connects to HMS.
	 */
	public static void connect(Activity activity, ConnectHandler handler) {
		appContext = activity.getApplicationContext();
		handler.onConnect(SUCCESS);
	}

	public static final class Push {

		private Push() {
		}

		/**
		 * 令牌在本机第一次申请时生成并保存，以后不变。
		 */
		public static void getToken(GetTokenHandler handler) {
			if (appContext == null) {
				handler.onResult(NOT_CONNECTED);
				return;
			}
			SharedPreferences sp = appContext.getSharedPreferences("hmsagent", Context.MODE_PRIVATE);
			String token = sp.getString("token", null);
			if (token == null) {
				token = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("token", token).apply();
			}
			handler.onResult(SUCCESS);
			Intent intent = new Intent(PushReceiver.ACTION_REGISTRATION);
			intent.setPackage(appContext.getPackageName());
			intent.putExtra(PushReceiver.EXTRA_TOKEN, token);
			appContext.sendBroadcast(intent);
		}
	}
}
