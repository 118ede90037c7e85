package cn.evlatia.rhinoboss.ui.viewmodel;

import lombok.Getter;

/**
 * Outcome of a password login: the welcome display name on success, or the string resource id of
 * the failure text; the other one is null.
 */
@Getter
public class LoginPwdResult {

    private String success;

    private Integer error;
}
