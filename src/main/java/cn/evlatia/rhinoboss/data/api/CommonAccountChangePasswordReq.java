package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiRequestBase;

/**
 * Declares no fields; anything it sends comes from ApiRequestBase.
 */
public class CommonAccountChangePasswordReq extends ApiRequestBase {
}
