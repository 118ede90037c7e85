/*
 * Mutable holder of five response values: an error code, an error reason, an open id, a
 * transaction and a type. Each has a plain setter and getter with no checks, so strings not yet
 * set read as null and ints not yet set read as 0.
 */
package cn.evlatia.rhinoboss.event;

public class WechatOpenSdkRespEvent {
    private int errCode;
    private String errStr;  //错误原因
    private String openId;
    private String transaction;
    private int type;

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrStr(String errStr) {
        this.errStr = errStr;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrStr() {
        return errStr;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getOpenId() {
        return openId;
    }
}
