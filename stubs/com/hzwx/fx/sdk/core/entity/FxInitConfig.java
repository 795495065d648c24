// Stand-in for the game SDK's init config.
package com.hzwx.fx.sdk.core.entity;

public class FxInitConfig {
    public String gameId;
    public String gameSecret;
    public String channel;

    @Override
    public String toString() {
        return "FxInitConfig{gameId=" + gameId + ", channel=" + channel + "}";
    }
}
