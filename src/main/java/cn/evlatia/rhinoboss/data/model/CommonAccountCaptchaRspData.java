/*
 * Pairs a code ID with an image string for a captcha reply; both stay null until set and are
 * stored without checks.
 */
package cn.evlatia.rhinoboss.data.model;

public class CommonAccountCaptchaRspData {
    private String codeId;
    private String image;

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public String getCodeId() {
        return codeId;
    }
}
