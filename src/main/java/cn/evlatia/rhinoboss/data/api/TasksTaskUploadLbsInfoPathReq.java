/*
 * Request carrying a list of TasksTaskUploadLbsInfoPathItem entries together with a merchant id.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiRequestBase;
import cn.evlatia.rhinoboss.data.model.TasksTaskUploadLbsInfoPathItem;

import java.util.ArrayList;
import java.util.List;

public class TasksTaskUploadLbsInfoPathReq extends ApiRequestBase {
    private List<TasksTaskUploadLbsInfoPathItem> pathList;
    private long merchantId;

    public void setMerchantId(long merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * here; null is accepted.
     */
    public void setPathList(List<TasksTaskUploadLbsInfoPathItem> pathList) {
        this.pathList = pathList;
    }

    /**
     * The list is kept by reference in the same way as in setPathList.
     */
    public TasksTaskUploadLbsInfoPathReq(List<TasksTaskUploadLbsInfoPathItem> pathList, long merchantId) {
        this.pathList = pathList;
        this.merchantId = merchantId;
    }

    public List<TasksTaskUploadLbsInfoPathItem> getPathList() {
        return pathList;
    }

    public long getMerchantId() {
        return merchantId;
    }

    /**
     * Starts with an empty ArrayList so callers can add items through getPathList without a null
     * check; merchantId stays 0.
     */
    public TasksTaskUploadLbsInfoPathReq() {
        pathList = new ArrayList<>();
    }
}
