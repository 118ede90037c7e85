/*
 * Reply typed to CommonCheckUpdateRspData, with no default payload set.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiResponse;
import cn.evlatia.rhinoboss.data.model.CommonCheckUpdateRspData;

public class CommonCheckUpdateRsp extends ApiResponse<CommonCheckUpdateRspData> {
}
