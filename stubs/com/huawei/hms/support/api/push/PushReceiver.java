// 华为推送 SDK 中 PushReceiver 的小型替身（不连推送服务）：按本项目两个接收者的覆写写成，
// 把清单里登记的推送广播按 action 分发给 onToken / onPushMsg / onEvent / onPushState。
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

	/** 推送广播的 action 和额外数据的字段名 */
	public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
	public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
	public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
	public static final String EXTRA_TOKEN = "device_token";
	public static final String EXTRA_MSG = "msg_data";
	public static final String EXTRA_PUSH_STATE = "push_state";

	/** 通知栏事件 */
	public enum Event {
		NOTIFICATION_OPENED
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
		if (ACTION_REGISTRATION.equals(action)) {
			onToken(context, intent.getStringExtra(EXTRA_TOKEN));
		} else if (ACTION_RECEIVE.equals(action)) {
			onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG), extras);
		} else if (ACTION_CLICK.equals(action)) {
			onEvent(context, Event.NOTIFICATION_OPENED, extras);
		} else if (ACTION_PUSH_STATE.equals(action)) {
			onPushState(context, intent.getBooleanExtra(EXTRA_PUSH_STATE, false));
		}
	}

	public void onToken(Context context, String token) {
	}

	public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
		return false;
	}

	public void onEvent(Context context, Event event, Bundle extras) {
	}

	public void onPushState(Context context, boolean pushState) {
	}
}
