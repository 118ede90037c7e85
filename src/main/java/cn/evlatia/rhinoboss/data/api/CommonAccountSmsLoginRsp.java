/*
 * Reply typed to CommonAccountSmsLoginRspData; no default payload is set here.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiResponse;
import cn.evlatia.rhinoboss.data.model.CommonAccountSmsLoginRspData;

public class CommonAccountSmsLoginRsp extends ApiResponse<CommonAccountSmsLoginRspData> {
}
