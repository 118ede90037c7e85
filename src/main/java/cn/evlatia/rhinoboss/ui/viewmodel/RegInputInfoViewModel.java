/*
 * Holds the registration form's inputs as LiveData and publishes one status object describing
 * whether the form may proceed. Each update method stores its new value and then calls
 * loginDataChanged, which re-checks every field from scratch and replaces inputInfoStatus. The
 * image code id and input have no update method in this class, so they are set through their
 * getters, and a change to them produces no new status until another update or a direct
 * loginDataChanged call runs.
 */
package cn.evlatia.rhinoboss.ui.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegInputInfoViewModel extends ViewModel {
    /**
     * 页面数据结构（LiveData模式）
     */
    // 信息采集界面的状态
    private final MutableLiveData<RegInputInfoStatus> inputInfoStatus = new MutableLiveData<>();

    /**
     * Written by updateLoginPhone and updateLoginSmsVerifyCode, and read back on every status
     * check.
     */
    private final MutableLiveData<String> loginPhone = new MutableLiveData<>();
    private final MutableLiveData<String> loginSmsVerifyCode = new MutableLiveData<>();

    private final MutableLiveData<String> imageVerifyCodeId=new MutableLiveData<>();
    private final MutableLiveData<String> imageVerifyCodeInput=new MutableLiveData<>();

    /**
     * These three are package-private, so code in this package can set them directly, which skips
     * the status refresh that the update methods trigger.
     */
    final MutableLiveData<String> name=new MutableLiveData<>();
    final MutableLiveData<String> password =new MutableLiveData<>();
    final MutableLiveData<String> rePassword=new MutableLiveData<>();

    /**
     * 获取页面数据结构
     */
    public MutableLiveData<RegInputInfoStatus> getInputInfoStatus() {
        return inputInfoStatus;
    }

    public MutableLiveData<String> getLoginPhone() {
        return loginPhone;
    }

    public MutableLiveData<String> getLoginSmsVerifyCode() {
        return loginSmsVerifyCode;
    }

    public MutableLiveData<String> getImageVerifyCodeId() {
        return imageVerifyCodeId;
    }

    public MutableLiveData<String> getImageVerifyCodeInput() {
        return imageVerifyCodeInput;
    }

    public MutableLiveData<String> getName() {
        return name;
    }

    public MutableLiveData<String> getPassword() {
        return password;
    }

    public MutableLiveData<String> getRePassword() {
        return rePassword;
    }

    /**
     * 更新用户输入手机号，并监测页面各字段状态
     */
    public void updateLoginPhone(String loginPhone) {
        this.loginPhone.setValue(loginPhone);
        loginDataChanged();
    }

    /**
     * 更新用户输入短信验证码，并监测页面各字段状态
     */
    public void updateLoginSmsVerifyCode(String loginSmsVerifyCode) {
        this.loginSmsVerifyCode.setValue(loginSmsVerifyCode);
        loginDataChanged();
    }

    public void updateName(String name){
        this.name.setValue(name);
        loginDataChanged();
    }

    public void updatePassword(String password){
        this.password.setValue(password);
        loginDataChanged();
    }

    public void updateRePassword(String rePassword){
        this.rePassword.setValue(rePassword);
        loginDataChanged();
    }

    /**
     * 检查页面各字段状态，并更新状态数据结构
     */
    public void loginDataChanged() {
        // Checks run in a fixed order and stop at the first failure, so the published status
        // carries at most one error message. With an invalid phone, a missing SMS code is not
        // reported until the phone passes.
        if (!isPhoneValid(loginPhone.getValue())) {
            // 手机号无效
            RegInputInfoStatus regInputInfoStatus = new RegInputInfoStatus.RegInputInfoStatusBuilder()
                    .isDataValid(false)
                    .loginPhoneError("手机号码无效！")
                    .build();

            inputInfoStatus.setValue(regInputInfoStatus);
        } else if (!isSmsVerifyCodeValid(loginSmsVerifyCode.getValue())) {
            // 短信验证码无效
            RegInputInfoStatus regInputInfoStatus = new RegInputInfoStatus.RegInputInfoStatusBuilder()
                    .isDataValid(false)
                    .loginSmsVerifyCodeError("短信验证码无效！")
                    .build();

            inputInfoStatus.setValue(regInputInfoStatus);
        } else if(TextUtils.isEmpty(imageVerifyCodeId.getValue())||TextUtils.isEmpty(imageVerifyCodeInput.getValue())){
            // Reached when either the image code id or the typed image code is null or empty, so
            // both must be non-empty to get past this branch.
            RegInputInfoStatus regInputInfoStatus = new RegInputInfoStatus.RegInputInfoStatusBuilder()
                    .isDataValid(true)
                    .loginCodeError("图形验证码无效！")
                    .build();
            inputInfoStatus.setValue(regInputInfoStatus);
        } else if (TextUtils.isEmpty(name.getValue())){
            // 昵称为空
            RegInputInfoStatus regInputInfoStatus = new RegInputInfoStatus.RegInputInfoStatusBuilder()
                    .isDataValid(true)
                    .nameError("昵称不能为空！")
                    .build();
            // Only emptiness is tested here; a nickname of spaces passes.
            inputInfoStatus.setValue(regInputInfoStatus);
        } else {
            // 填写的字段都通过检查
            RegInputInfoStatus regInputInfoStatus = new RegInputInfoStatus.RegInputInfoStatusBuilder()
                    .isDataValid(true)
                    .build();

            inputInfoStatus.setValue(regInputInfoStatus);
        }
    }

    /**
     * 检查手机号码是否有效
     */
    public boolean isPhoneValid(String loginPhone) {
        // 通过正则表达式判断手机号码是否有效
        if(!TextUtils.isEmpty(loginPhone)) {
            // A value made only of spaces is rejected here. Because the untrimmed string goes to
            // isMobile, a number with leading or trailing spaces still fails there.
            if(!TextUtils.isEmpty(loginPhone.trim())) {
                return isMobile(loginPhone);
            }
        }

        return false;
    }

    /**
     * 检查短信验证码是否有效
     */
    public boolean isSmsVerifyCodeValid(String loginSmsVerifyCode) {
        // Any non-blank text is accepted. Length and digits are not checked, so "abc" passes.
        if(!TextUtils.isEmpty(loginSmsVerifyCode)) {
            if(!TextUtils.isEmpty(loginSmsVerifyCode.trim())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 使用正则表达式判断手机号码是否有效
     */
    public static boolean isMobile(String mobiles) {
        // matches() must consume the whole string, so a valid value is exactly 11 digits.
        // "13812345678" passes: 138 fits 13[0-9] and 12345678 fills the eight digits.
        // "14612345678" fails because only 145 and 147 are allowed after 14, and a 12-digit string
        // fails too. The pattern is compiled again on each call.
        Pattern p = Pattern.compile("^(13[0-9]|15[012356789]|17[013678]|18[0-9]|14[57]|19[89]|166)[0-9]{8}");
        Matcher m = p.matcher(mobiles);

        return m.matches();
    }
}
