package cn.evlatia.rhinoboss.ui.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the account and password of the login form and publishes a fresh LoginPwdStatus after
 * every change made through the update methods.
 */
public class LoginPwdViewModel extends ViewModel {

    private final MutableLiveData<LoginPwdStatus> loginFormState = new MutableLiveData<>();
    private final MutableLiveData<LoginPwdResult> loginResult = new MutableLiveData<>();

    private final MutableLiveData<String> loginName = new MutableLiveData<>();
    private final MutableLiveData<String> loginPassword = new MutableLiveData<>();

    public MutableLiveData<LoginPwdStatus> getLoginFormState() {
        return loginFormState;
    }

    public MutableLiveData<LoginPwdResult> getLoginResult() {
        return loginResult;
    }

    public MutableLiveData<String> getLoginName() {
        return loginName;
    }

    public MutableLiveData<String> getLoginPassword() {
        return loginPassword;
    }

    public void updateLoginName(String loginName) {
        this.loginName.setValue(loginName);
        loginDataChanged();
    }

    public void updateLoginPassword(String loginPassword) {
        this.loginPassword.setValue(loginPassword);
        loginDataChanged();
    }

    /**
     * The validity of the last published status; false before any input.
     */
    public boolean isDataValid() {
        LoginPwdStatus status = loginFormState.getValue();
        return status != null && status.isDataValid();
    }

    /**
     * Only the first failing check is reported: account, then password. The account may be a
     * phone or a login name, so only blank input is rejected.
     */
    private void loginDataChanged() {
        if (isBlank(loginName.getValue())) {
            loginFormState.setValue(new LoginPwdStatus.LoginPwdStatusBuilder()
                    .isDataValid(false)
                    .loginNameError("登录账号不能为空！")
                    .build());
        } else if (isBlank(loginPassword.getValue())) {
            loginFormState.setValue(new LoginPwdStatus.LoginPwdStatusBuilder()
                    .isDataValid(false)
                    .loginPasswordError("登录密码不能为空！")
                    .build());
        } else {
            loginFormState.setValue(new LoginPwdStatus.LoginPwdStatusBuilder()
                    .isDataValid(true)
                    .build());
        }
    }

    private static boolean isBlank(String value) {
        return TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim());
    }
}
