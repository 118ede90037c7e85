package cn.evlatia.rhinoboss.data.model;

/**
 * Tokens and user info shared by the password login, SMS login and registration replies.
 * refreshTokenExpiryTime is a primitive long, so it reads 0 when the reply leaves it out.
 */
public class CommonAccountLoginRspDataCommon {
    private String accessToken;
    private String refreshToken;
    private String clientId;
    private long refreshTokenExpiryTime;
    private UserInfoModel userInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getClientId() {
        return clientId;
    }

    public long getRefreshTokenExpiryTime() {
        return refreshTokenExpiryTime;
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }
}
