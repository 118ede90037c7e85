/*
 * User-info reply whose constructor sets a fresh CommonAccountGetUserInfoRspData, so a newly built
 * reply starts with an empty payload object.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiResponse;
import cn.evlatia.rhinoboss.data.model.CommonAccountGetUserInfoRspData;

public class CommonAccountGetUserInfoRsp extends ApiResponse<CommonAccountGetUserInfoRspData> {
    public CommonAccountGetUserInfoRsp() {
        setData(new CommonAccountGetUserInfoRspData());//避免应用层空指针
    }
}
