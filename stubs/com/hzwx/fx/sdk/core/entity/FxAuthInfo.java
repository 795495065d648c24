// Stand-in for the game SDK's auth info.
package com.hzwx.fx.sdk.core.entity;

public class FxAuthInfo {
    private final String authorizeCode, gameId, channel, extInfo;
    private final transient String gameSecret;

    public FxAuthInfo(String authorizeCode, FxInitConfig config, String extInfo) {
        this.authorizeCode = authorizeCode;
        this.gameId = config.gameId;
        this.gameSecret = config.gameSecret;
        this.channel = config.channel;
        this.extInfo = extInfo;
    }

    public String getAuthorizeCode() { return authorizeCode; }
    public String getGameId() { return gameId; }
    public String getGameSecret() { return gameSecret; }
    public String getChannel() { return channel; }
    public String getExtInfo() { return extInfo; }
}
