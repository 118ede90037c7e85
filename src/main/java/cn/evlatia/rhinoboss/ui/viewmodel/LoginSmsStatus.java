package cn.evlatia.rhinoboss.ui.viewmodel;

import lombok.Builder;
import lombok.Getter;

/**
 * Data validation state of the SMS login form.
 */
@Builder
@Getter
public class LoginSmsStatus {

  /**
   * Error fields stay null unless set.
   */
  private boolean isDataValid;

  private String loginPhoneError;

  private String loginSmsVerifyCodeError;


}
