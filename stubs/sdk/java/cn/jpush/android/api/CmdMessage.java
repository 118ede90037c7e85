/*
 * Stand-in for the JPush client's cn.jpush.android.api.CmdMessage: the type of
 * JPushMessageReceiver.onCommandResult. The app only logs it; the stand-in runs no commands
 * through a server, so it has no members.
 */
package cn.jpush.android.api;

public class CmdMessage {
}
