/*
 * Value object holding the forgot-password form's overall validity and one optional error text per
 * field. Lombok generates its accessors, builder and constructors.
 */
package cn.evlatia.rhinoboss.ui.viewmodel;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Data validation state of the forgot password form.
 */
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
public class ForgotPasswordInputInfoStatus {

    /**
     * Defaults to false and other fields to null when the builder leaves them unset.
     */
    private boolean isDataValid;

    private String loginPhoneError;

    private String loginSmsVerifyCodeError;

    private String nameError;

    private String loginCodeError;

    private String passwordError;

    private String rePasswordError;


}
