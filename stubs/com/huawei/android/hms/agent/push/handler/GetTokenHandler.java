// 华为 HMS 接入代理的小型替身：按本项目（HuaWeiPushTool）的调用写成。
package com.huawei.android.hms.agent.push.handler;

/**
 * 申请推送令牌的结果回调；rtnCode 为 0 表示申请成功，令牌另由推送接收者的 onToken 收到。
 */
public interface GetTokenHandler {
	void onResult(int rtnCode);
}
