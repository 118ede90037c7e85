/*
 * Request that adds no fields and holds only ApiRequestBase state.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiRequestBase;

public class CommonAccountRefreshTokenReq extends ApiRequestBase {
}
