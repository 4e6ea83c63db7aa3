package com.ja.library.data.api;

import java.io.Serializable;

/**
 * 宿主游戏传入的支付信息；money 单位为分，moneyYuan 为元。
 */
public class PayInfo implements Serializable {
    public String gameOrderId;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public String productId;
    public String productName;
    public String productNum;
    public String attach;
    public String gameCallbackUrl;
    public int money;
    public int level;
    public int coins;
    public int originMoney;
    public double moneyYuan;
}
