/*
 * Registration request gathering the phone, a codeId/code pair, the password, a name, an id
 * number, an agreement flag and a client id.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiRequestBase;

public class CommonAccountRegisterReq extends ApiRequestBase {
    private String phone;
    private String codeId;
    private String code;
    private String password;
    private String name;
    private String idNumber;
    /**
     * This is a primitive boolean, so it is false unless it is set, for example after the
     * no-argument constructor when setAgree is never called.
     */
    private boolean isAgree;
    private String clientId;

    /**
     * The setter and the getter use the bean names setAgree and isAgree while the field is called
     * isAgree, so bean-style introspection sees a property named agree.
     */
    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Takes eight positional arguments, seven of them Strings, so callers must keep the order
     * phone, codeId, code, password, name, idNumber, isAgree, clientId; a swap among the Strings
     * still compiles.
     */
    public CommonAccountRegisterReq(String phone, String codeId, String code, String password, String name, String idNumber, boolean isAgree, String clientId) {
        this.phone = phone;
        this.codeId = codeId;
        this.code = code;
        this.password = password;
        this.name = name;
        this.idNumber = idNumber;
        this.isAgree = isAgree;
        this.clientId = clientId;
    }

    /**
     * Leaves the String fields null and isAgree false.
     */
    public CommonAccountRegisterReq() {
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

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public String getClientId() {
        return clientId;
    }
}
