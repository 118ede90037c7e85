/*
 * Request data for the forgot-password SMS step, holding a codeId/code pair and the phone it
 * targets.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiRequestBase;

public class CommonAccountForgotPasswordSendSmsReq extends ApiRequestBase {
    private String codeId;
    private String code;
    private String phone;

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Takes codeId, code, phone in that order, unlike CommonAccountForgotPasswordReq, which takes
     * the phone first; all three are Strings, so swapped arguments still compile.
     */
    public CommonAccountForgotPasswordSendSmsReq(String codeId, String code, String phone) {
        this.codeId = codeId;
        this.code = code;
        this.phone = phone;
    }

    /**
     * Leaves all three fields null.
     */
    public CommonAccountForgotPasswordSendSmsReq() {
    }

    public String getCodeId() {
        return codeId;
    }

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }
}
