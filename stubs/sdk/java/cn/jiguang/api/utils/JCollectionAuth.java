/*
 * Stand-in for the JCore client's cn.jiguang.api.utils.JCollectionAuth (part of the JPush client,
 * whose servers cannot be had). setAuth grants or refuses the SDK's collection of device data; the
 * stand-in collects none, so there is nothing to grant.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean auth) {
    }
}
