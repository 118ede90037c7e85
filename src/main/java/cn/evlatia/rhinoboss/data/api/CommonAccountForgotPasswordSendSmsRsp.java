/*
 * Reply typed to CommonAccountForgotPasswordSendSmsRspData; unlike the captcha reply, this class
 * sets no default payload.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiResponse;
import cn.evlatia.rhinoboss.data.model.CommonAccountForgotPasswordSendSmsRspData;

public class CommonAccountForgotPasswordSendSmsRsp extends ApiResponse<CommonAccountForgotPasswordSendSmsRspData> {
}
