// Stand-in for the game SDK's login result kinds.
package com.hzwx.fx.sdk.core.entity;

public enum FxResult {
    SUCCESS, FAILURE, CANCEL
}
