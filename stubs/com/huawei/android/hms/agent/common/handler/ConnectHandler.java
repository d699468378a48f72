// 华为 HMS 接入代理的小型替身：按本项目（HuaWeiPushTool）的调用写成。
package com.huawei.android.hms.agent.common.handler;

/**
 * 连接 HMS 的结果回调；rst 为 0 表示成功。
 */
public interface ConnectHandler {
	void onConnect(int rst);
}
