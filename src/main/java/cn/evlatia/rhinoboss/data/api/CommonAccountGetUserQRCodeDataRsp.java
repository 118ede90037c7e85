/*
 * Reply whose payload is a plain String rather than a model object.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiResponse;

public class CommonAccountGetUserQRCodeDataRsp extends ApiResponse<String> {
}
