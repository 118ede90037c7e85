/*
 * Reply typed to CommonAccountSmsLoginSendSmsRspData, and this class sets no default payload.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiResponse;
import cn.evlatia.rhinoboss.data.model.CommonAccountSmsLoginSendSmsRspData;

public class CommonAccountSmsLoginSendSmsRsp extends ApiResponse<CommonAccountSmsLoginSendSmsRspData> {
}
