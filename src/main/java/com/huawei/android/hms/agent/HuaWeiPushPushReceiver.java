/*
 * A push receiver that reports the device's push token to the server and turns incoming pushes
 * into an unread count. onToken sends a GET request to the configured URL carrying the token, user
 * ID and account code. onPushMsg reads the JSON body, takes its "content" field as the count,
 * stores it in the shared MsgCountVO held by PubTools, and refreshes the app badge.
 */
package com.huawei.android.hms.agent;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import hd.muap.pub.tools.PubTools;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.muap.pub.MsgCountVO;

import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

public class HuaWeiPushPushReceiver extends PushReceiver {

	public HuaWeiPushPushReceiver() {

	}

	@Override
	public void onToken(Context context, String token) {
		super.onToken(context, token);
		String userid = ClientEnvironment.getInstance().getUserID();
		String accountcode = ClientEnvironment.getInstance().getAccount()
				.getAccountcode();
		String url = ClientEnvironment.getInstance().getHWPostUrl() + "?code="
				+ token + "&userid=" + userid + "&accountcode=" + accountcode;
		final HttpGet httpGet = new HttpGet(url);
		final HttpClient httpClient = new DefaultHttpClient();
		// The receiver runs on the main thread, so the request goes out on a thread of its own.
		// The response is not read, and failures only go to dealException.
		new Thread() {
			public void run() {
				try {
					httpClient.execute(httpGet);
				} catch (Exception e) {
					PubTools.dealException(e);
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	@Override
	public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			// For example, a body of {"content":"5"} sets the count to 5; content that is not a
			// number throws, and the badge is then left unchanged.
			String jsonStr = new String(msg);
			HashMap map = mapper.readValue(jsonStr, HashMap.class);
			int msgcount = Integer.parseInt(map.get("content").toString());
			// An existing count object is updated in place; otherwise a new one is created and
			// stored.
			if (PubTools.getMsgCountVO() != null)
				PubTools.getMsgCountVO().setMsgcount(msgcount);
			else {
				MsgCountVO msgCountVO = new MsgCountVO();
				msgCountVO.setMsgcount(msgcount);
				PubTools.setMsgCountVO(msgCountVO);
			}

			// 在此调用设置应用角标的通知
			PubTools.updateAppBadge(context.getPackageName(), context);
		} catch (Exception e) {
			PubTools.dealException(e);
		}
		// The superclass result is returned even when parsing fails.
		return super.onPushMsg(context, msg, extras);
	}
}
