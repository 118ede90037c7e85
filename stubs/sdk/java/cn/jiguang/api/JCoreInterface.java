/*
 * Stand-in for the JCore client's cn.jiguang.api.JCoreInterface (part of the JPush client, whose
 * servers cannot be had). Only setWakeEnable, which allows the SDK to wake other apps' push
 * services; the stand-in wakes none, so there is nothing to switch.
 */
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    public static void setWakeEnable(Context context, boolean enable) {
    }
}
