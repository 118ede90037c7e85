package cn.evlatia.rhinoboss.ui.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the phone and SMS code of the SMS login form and publishes a fresh LoginSmsStatus after
 * every change made through the update methods.
 */
public class LoginSmsViewModel extends ViewModel {

    private final MutableLiveData<LoginSmsStatus> loginFormState = new MutableLiveData<>();

    private final MutableLiveData<String> loginPhone = new MutableLiveData<>();
    private final MutableLiveData<String> loginSmsVerifyCode = new MutableLiveData<>();

    public MutableLiveData<LoginSmsStatus> getLoginFormState() {
        return loginFormState;
    }

    public MutableLiveData<String> getLoginPhone() {
        return loginPhone;
    }

    public MutableLiveData<String> getLoginSmsVerifyCode() {
        return loginSmsVerifyCode;
    }

    public void updateLoginPhone(String loginPhone) {
        this.loginPhone.setValue(loginPhone);
        loginDataChanged();
    }

    public void updateLoginSmsVerifyCode(String loginSmsVerifyCode) {
        this.loginSmsVerifyCode.setValue(loginSmsVerifyCode);
        loginDataChanged();
    }

    /**
     * Only the first failing check is reported: phone, then SMS code.
     */
    private void loginDataChanged() {
        if (!isPhoneValid(loginPhone.getValue())) {
            loginFormState.setValue(new LoginSmsStatus.LoginSmsStatusBuilder()
                    .isDataValid(false)
                    .loginPhoneError("手机号码无效！")
                    .build());
        } else if (TextUtils.isEmpty(loginSmsVerifyCode.getValue())
                || TextUtils.isEmpty(loginSmsVerifyCode.getValue().trim())) {
            loginFormState.setValue(new LoginSmsStatus.LoginSmsStatusBuilder()
                    .isDataValid(false)
                    .loginSmsVerifyCodeError("短信验证码无效！")
                    .build());
        } else {
            loginFormState.setValue(new LoginSmsStatus.LoginSmsStatusBuilder()
                    .isDataValid(true)
                    .build());
        }
    }

    /**
     * Same rule as registration: exactly 11 digits with a known prefix.
     */
    public boolean isPhoneValid(String loginPhone) {
        return !TextUtils.isEmpty(loginPhone) && RegInputInfoViewModel.isMobile(loginPhone);
    }
}
