/*
 * Value object for the login form's validity and per-field error texts, with Lombok-generated
 * accessors, builder and constructors. Unset errors stay null.
 */
package cn.evlatia.rhinoboss.ui.viewmodel;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Data validation state of the login form.
 */
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
public class LoginPwdStatus {

  private boolean isDataValid;

  private String loginNameError;

  private String loginPasswordError;

  private String loginCodeError;


}
