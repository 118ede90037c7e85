/*
 * SMS login request holding the phone, a client id and a codeId/code pair, with no password field.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiRequestBase;

public class CommonAccountSmsLoginReq extends ApiRequestBase {
    private String phone;
    private String clientId;
    private String codeId;
    private String code;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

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
     * Takes phone, clientId, codeId, code in that order, which differs from CommonAccountLoginReq,
     * where code comes before codeId; all four are Strings, so misordered arguments compile
     * silently.
     */
    public CommonAccountSmsLoginReq(String phone, String clientId, String codeId, String code) {
        this.phone = phone;
        this.clientId = clientId;
        this.codeId = codeId;
        this.code = code;
    }

    /**
     * Leaves all four fields null until the setters are called.
     */
    public CommonAccountSmsLoginReq() {
    }

    public String getPhone() {
        return phone;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getCode() {
        return code;
    }
}
