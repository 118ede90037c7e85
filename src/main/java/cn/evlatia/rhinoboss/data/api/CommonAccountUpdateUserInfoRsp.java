package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiRequestBase;

/**
 * Declares no fields; all its state comes from ApiRequestBase.
 */
public class CommonAccountUpdateUserInfoRsp extends ApiRequestBase {
}
