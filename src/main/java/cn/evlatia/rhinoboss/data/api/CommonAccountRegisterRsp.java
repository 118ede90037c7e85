/*
 * Reply typed to CommonAccountRegisterRspData; no default payload is set here.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiResponse;
import cn.evlatia.rhinoboss.data.model.CommonAccountRegisterRspData;

public class CommonAccountRegisterRsp extends ApiResponse<CommonAccountRegisterRspData> {
}
