package cn.evlatia.rhinoboss.data.api.core;

/**
 * Envelope of every reply body. The HTTP status only says the request arrived; the business result
 * is the code in the body, where 0 means success and any other value a failure described by
 * message and detail.
 */
public class ApiResponseBase {
    private int code;
    private String message;
    private String detail;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }
}
