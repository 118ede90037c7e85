/*
 * Change-password reply that holds only what ApiResponseBase defines and adds no payload.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiResponseBase;

public class CommonAccountChangePasswordRsp extends ApiResponseBase {
}
