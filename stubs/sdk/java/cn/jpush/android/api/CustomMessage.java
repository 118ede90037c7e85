/*
 * Stand-in for the JPush client's cn.jpush.android.api.CustomMessage: the type of
 * JPushMessageReceiver.onMessage (a custom, not shown, message). The app only logs it; the
 * stand-in delivers notifications, never custom messages, so it has no members.
 */
package cn.jpush.android.api;

public class CustomMessage {
}
