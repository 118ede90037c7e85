package cn.evlatia.rhinoboss.event;

/**
 * Carries the raw result string of a CCB payment as its SDK returned it.
 */
public class CcbNativeRespEvent {
    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
