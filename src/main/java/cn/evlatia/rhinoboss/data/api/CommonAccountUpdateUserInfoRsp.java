package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiResponseBase;

/**
 * Update-user-info reply that adds no fields beyond ApiResponseBase.
 */
public class CommonAccountUpdateUserInfoRsp extends ApiResponseBase {
}
