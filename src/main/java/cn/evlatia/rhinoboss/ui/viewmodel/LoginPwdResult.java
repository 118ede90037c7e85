package cn.evlatia.rhinoboss.ui.viewmodel;

/**
 * Declares no members, so instances carry no data.
 */
public class LoginPwdResult {
}
