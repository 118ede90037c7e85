/*
 * Reply typed to CommonAccountRefreshAccessTokenRspData, and this class sets no default payload.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiResponse;
import cn.evlatia.rhinoboss.data.model.CommonAccountRefreshAccessTokenRspData;

public class CommonAccountRefreshAccessTokenRsp extends ApiResponse<CommonAccountRefreshAccessTokenRspData> {
}
