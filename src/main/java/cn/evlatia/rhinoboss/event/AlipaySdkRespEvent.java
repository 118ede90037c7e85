package cn.evlatia.rhinoboss.event;

import java.util.Map;

/**
 * Carries the result map of an Alipay payment as the SDK returned it, e.g. resultStatus and memo.
 */
public class AlipaySdkRespEvent {
    private Map<String, String> result;

    public void setResult(Map<String, String> result) {
        this.result = result;
    }

    public Map<String, String> getResult() {
        return result;
    }
}
