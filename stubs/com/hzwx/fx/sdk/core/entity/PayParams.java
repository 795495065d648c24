// Stand-in for the game SDK's pay order.
package com.hzwx.fx.sdk.core.entity;

public class PayParams {
    private String cpTradeNo, roleID, roleName, serverID, serverName, accessToken, roleLevel, roleVipLevel;
    private String productDesc, productID, productName, productNumber, notifyUrl;
    private int money, rate;

    public void setCpTradeNo(String cpTradeNo) { this.cpTradeNo = cpTradeNo; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setRoleVipLevel(String roleVipLevel) { this.roleVipLevel = roleVipLevel; }
    public void setMoney(int money) { this.money = money; }
    public void setRate(int rate) { this.rate = rate; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setProductID(String productID) { this.productID = productID; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductNumber(String productNumber) { this.productNumber = productNumber; }
    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }

    public int getMoney() { return money; }
    public String getProductName() { return productName; }
}
