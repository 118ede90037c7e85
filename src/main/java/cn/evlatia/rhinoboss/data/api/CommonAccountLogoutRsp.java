/*
 * Logout reply that adds no fields beyond ApiResponseBase.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiResponseBase;

public class CommonAccountLogoutRsp extends ApiResponseBase {
}
