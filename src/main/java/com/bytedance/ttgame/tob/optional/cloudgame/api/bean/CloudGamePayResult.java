/*
 * Reports the outcome of a cloud-game payment: an SDK status code and message plus the game's
 * order and product ids. All four values are fixed in the constructor. The order and product ids
 * can be changed freely, while the setters for the code and message are marked deprecated but
 * still overwrite them. toString formats all four unless the Robust patch hook supplies the
 * string.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CloudGamePayResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int sdkCode;
    private String sdkMessage;
    private String gameOrderId;
    private String gameProductId;

    /**
     * The only way to set all four fields together; arguments are stored as given, with no null
     * checks.
     */
    public CloudGamePayResult(int sdkCode, String sdkMessage, String gameOrderId, String gameProductId) {
        this.sdkCode = sdkCode;
        this.sdkMessage = sdkMessage;
        this.gameOrderId = gameOrderId;
        this.gameProductId = gameProductId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public int getSdkCode() {
        return sdkCode;
    }

    public String getSdkMessage() {
        return sdkMessage;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }

    @Deprecated
    public void setSdkCode(int sdkCode) {
        this.sdkCode = sdkCode;
    }

    @Deprecated
    public void setSdkMessage(String sdkMessage) {
        this.sdkMessage = sdkMessage;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "4e95df5e46db0b85175fe91847928521");
        if (result != null) {
            return (String) result.result;
        }
        // For example, new CloudGamePayResult(0, "ok", "o1", "p1") prints "PayResult{sdkCode=0,
        // sdkMessage='ok', gameOrderId='o1', gameProductId='p1'}".
        return "PayResult{" +
                "sdkCode=" + sdkCode +
                ", sdkMessage='" + sdkMessage + '\'' +
                ", gameOrderId='" + gameOrderId + '\'' +
                ", gameProductId='" + gameProductId + '\'' +
                '}';
    }
}
