/*
 * A push receiver that overrides the event and push-state callbacks with empty bodies, so both
 * kinds of notification are ignored.
 */
package com.huawei.android.hms.agent;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

public class HuaWeiPushPushReceiverEx extends PushReceiver {

    public HuaWeiPushPushReceiverEx()
    {

    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {

    }

    @Override
    public void onPushState(Context context, boolean pushState) {

    }

}
