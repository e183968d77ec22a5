// Stand-in for LG U+'s purchase settings: the listener that gets the purchase dialog's answers.
package com.feelingk.lguiab.vo;

import android.content.Context;

import com.feelingk.lguiab.LguIAPLib;

public class IAPLibSetting {
    public final LguIAPLib.OnClientListener listener;

    public IAPLibSetting(Context context, String appId, String bpIp, String bpPort, boolean serverType,
            LguIAPLib.OnClientListener listener) {
        this.listener = listener;
    }
}
