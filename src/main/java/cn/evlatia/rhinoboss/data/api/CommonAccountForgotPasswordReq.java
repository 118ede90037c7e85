/*
 * Request data for the forgot-password step, holding the phone, a codeId/code pair and the new
 * password; every field can be set through the constructor or a setter.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiRequestBase;

public class CommonAccountForgotPasswordReq extends ApiRequestBase {
    private String phone;
    private String codeId;
    private String code;
    private String password;

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Fields are stored exactly as given and nothing is checked here, so null or empty strings go
     * through unchanged.
     */
    public CommonAccountForgotPasswordReq(String phone, String codeId, String code, String password) {
        this.phone = phone;
        this.codeId = codeId;
        this.code = code;
        this.password = password;
    }

    /**
     * The no-argument constructor leaves all four fields null until the setters run.
     */
    public CommonAccountForgotPasswordReq() {
    }

    public String getPhone() {
        return phone;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getCode() {
        return code;
    }

    public String getPassword() {
        return password;
    }
}
