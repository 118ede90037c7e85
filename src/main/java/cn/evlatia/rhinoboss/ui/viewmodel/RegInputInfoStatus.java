package cn.evlatia.rhinoboss.ui.viewmodel;

import lombok.Builder;
import lombok.Getter;

/**
 * Data validation state of the registration form; the forgot-password form publishes it too.
 */
@Builder
@Getter
public class RegInputInfoStatus {

    /**
     * Each error field holds one input's message, or null when the builder did not set it.
     */
    private boolean isDataValid;

    private String loginPhoneError;

    private String loginSmsVerifyCodeError;

    private String nameError;

    private String loginCodeError;

    private String passwordError;

    private String rePasswordError;


}
