/*
 * Forgot-password reply that holds only ApiResponseBase state and adds no payload.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiResponseBase;

public class CommonAccountForgotPasswordRsp extends ApiResponseBase {
}
