/*
 * Holds only the code ID from a register SMS reply; null until set.
 */
package cn.evlatia.rhinoboss.data.model;

public class CommonAccountRegisterSendSmsRspData {
    private String codeId;

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }
}
