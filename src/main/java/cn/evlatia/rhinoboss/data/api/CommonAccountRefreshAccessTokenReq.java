/*
 * Request carrying a single refresh-token string.
 */
package cn.evlatia.rhinoboss.data.api;

import cn.evlatia.rhinoboss.data.api.core.ApiRequestBase;

public class CommonAccountRefreshAccessTokenReq extends ApiRequestBase {

    private String refreshToken;

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * This is the only constructor, so an instance needs a token argument; code that expects a
     * no-argument constructor cannot create one.
     */
    public CommonAccountRefreshAccessTokenReq(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
