/*
 * Captcha reply whose data payload starts as an empty CommonAccountCaptchaRspData instead of null.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiResponse;
import cn.evlatia.rhinoboss.data.model.CommonAccountCaptchaRspData;

public class CommonAccountCaptchaRsp extends ApiResponse<CommonAccountCaptchaRspData> {
    public CommonAccountCaptchaRsp() {
        setData(new CommonAccountCaptchaRspData());//避免应用层空指针
    }
}
