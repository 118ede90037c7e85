/*
 * Password login request holding the user name, the password, a client id and a codeId/code pair;
 * each field can be set by the constructor or by a setter.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiRequestBase;

public class CommonAccountLoginReq extends ApiRequestBase {
    private String userName;
    private String password;
    private String clientId;
    private String code;
    private String codeId;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Takes code before codeId, the reverse of the order in the SMS request constructors, which
     * take codeId first; all five parameters are Strings, so a swap compiles without warning.
     */
    public CommonAccountLoginReq(String userName, String password, String clientId, String code, String codeId) {
        this.userName = userName;
        this.password = password;
        this.clientId = clientId;
        this.code = code;
        this.codeId = codeId;
    }

    /**
     * Leaves every field null; callers fill the fields through the setters.
     */
    public CommonAccountLoginReq() {
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCode() {
        return code;
    }

    public String getCodeId() {
        return codeId;
    }
}
