package cn.evlatia.rhinoboss.data.api.core;

/**
 * Reply whose payload sits under data. Gson resolves T from each subclass's declared superclass.
 */
public class ApiResponse<T> extends ApiResponseBase {
    private T data;

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
