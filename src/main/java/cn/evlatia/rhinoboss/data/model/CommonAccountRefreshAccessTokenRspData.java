package cn.evlatia.rhinoboss.data.model;

/**
 * Only the new access token; the refresh token stays the one already stored.
 */
public class CommonAccountRefreshAccessTokenRspData {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
