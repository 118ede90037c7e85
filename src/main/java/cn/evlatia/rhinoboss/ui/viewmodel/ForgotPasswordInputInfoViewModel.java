/*
 * Holds the forgot-password form's field values as LiveData and recomputes a validation status
 * after each field update. Each update method stores its value and then calls loginDataChanged.
 * That method checks the phone, the SMS code, the image code and the name in that order. It
 * publishes a status for the first failing check, or one with no error text, so observers see at
 * most one field error at a time.
 */
package cn.evlatia.rhinoboss.ui.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPasswordInputInfoViewModel extends ViewModel {



  /**
   * Receives a newly built status object on every check rather than an edited one.
   */
  private final MutableLiveData<RegInputInfoStatus>
      inputInfoStatus = new MutableLiveData<>();
  private final MutableLiveData<String> loginPhone = new MutableLiveData<>();
  private final MutableLiveData<String> loginSmsVerifyCode = new MutableLiveData<>();

  /**
   * No update method here writes these, so setting them through their getters does not trigger a
   * recheck.
   */
  private final MutableLiveData<String> imageVerifyCodeId = new MutableLiveData<>();
  private final MutableLiveData<String> imageVerifyCodeInput = new MutableLiveData<>();

  final MutableLiveData<String> name = new MutableLiveData<>();
  final MutableLiveData<String> password = new MutableLiveData<>();
  final MutableLiveData<String> rePassword = new MutableLiveData<>();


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

  public void updateLoginPhone(String loginPhone) {
    this.loginPhone.setValue(loginPhone);
    loginDataChanged();
  }

  public void updateLoginSmsVerifyCode(String loginSmsVerifyCode) {
    this.loginSmsVerifyCode.setValue(loginSmsVerifyCode);
    loginDataChanged();
  }

  public void updateName(String name) {
    this.name.setValue(name);
    loginDataChanged();
  }

  public void updatePassword(String password) {
    this.password.setValue(password);
    loginDataChanged();
  }

  public void updateRePassword(String rePassword) {
    this.rePassword.setValue(rePassword);
    loginDataChanged();
  }

  /**
   * The branches are ordered, so a field is checked only when every earlier one passes. For
   * example, an invalid phone reports only the phone error even if the name is also empty. The
   * image-code branch fires if either the id or the input is empty.
   */
  public void loginDataChanged() {

    if (!isPhoneValid(loginPhone.getValue())) {
      RegInputInfoStatus loginItemState =
          new RegInputInfoStatus.RegInputInfoStatusBuilder()
              .isDataValid(false)
              .loginPhoneError("手机号码无效！")
              .build();
      inputInfoStatus.setValue(loginItemState);
    } else if (!isSmsVerifyCodeValid(loginSmsVerifyCode.getValue())) {
      RegInputInfoStatus loginItemState =
          new RegInputInfoStatus.RegInputInfoStatusBuilder()
              .isDataValid(false)
              .loginSmsVerifyCodeError("短信验证码无效！")
              .build();
      inputInfoStatus.setValue(loginItemState);
    } else if (TextUtils.isEmpty(imageVerifyCodeId.getValue())
        || TextUtils.isEmpty(imageVerifyCodeInput.getValue())) {
      RegInputInfoStatus loginItemState =
          new RegInputInfoStatus.RegInputInfoStatusBuilder()
              .isDataValid(true)
              .loginCodeError("图形验证码无效！")
              .build();
      inputInfoStatus.setValue(loginItemState);
    } else {

      // Reached only when the phone, the SMS code and both image-code values are present.
      if(TextUtils.isEmpty(name.getValue())) {
        RegInputInfoStatus loginItemState =
            new RegInputInfoStatus.RegInputInfoStatusBuilder()
                .isDataValid(true)
                .nameError("昵称不能为空！")
                .build();
        inputInfoStatus.setValue(loginItemState);
      }
      else {
        RegInputInfoStatus loginItemState =
            new RegInputInfoStatus.RegInputInfoStatusBuilder()
                .isDataValid(true)
                .build();
        inputInfoStatus.setValue(loginItemState);
      }
    }
  }

  /**
   * The empty checks run first, so null returns false before trim or isMobile could throw.
   * Whitespace-only input such as "  " fails the trim check.
   */
  public boolean isPhoneValid(String phone) {
    return !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phone.trim()) && isMobile(phone);
  }

  public boolean isSmsVerifyCodeValid(String smsVerifyCode) {

    return !TextUtils.isEmpty(smsVerifyCode) && !TextUtils.isEmpty(smsVerifyCode.trim());

  }

  /**
   * Requires exactly 11 digits: a three-digit prefix from the listed ranges plus eight more.
   * "13900000000" matches through 13[0-9]. "12000000000" fails at the prefix, and a 12-digit
   * string fails because matches() needs the whole input to match. The pattern is compiled anew on
   * each call.
   */
  public static boolean isMobile(final String str) {
    Pattern p =
        Pattern.compile(
            "^(13[0-9]|15[012356789]|17[013678]|18[0-9]|14[57]|19[89]|166)[0-9]{8}"); // 验证手机号
    Matcher m = p.matcher(str);
    return m.matches();
  }
}
