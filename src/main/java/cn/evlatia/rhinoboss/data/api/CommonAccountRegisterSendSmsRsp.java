/*
 * Reply typed to CommonAccountRegisterSendSmsRspData, and this class sets no default payload.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiResponse;
import cn.evlatia.rhinoboss.data.model.CommonAccountRegisterSendSmsRspData;

public class CommonAccountRegisterSendSmsRsp extends ApiResponse<CommonAccountRegisterSendSmsRspData> {
}
