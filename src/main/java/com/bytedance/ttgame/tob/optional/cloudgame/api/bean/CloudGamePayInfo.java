/*
 * Carries the details of one cloud-game payment request as a mutable bean that callers fill field
 * by field through setters and read back through getters. Three fields have non-null starting
 * values (sdkOpenId, productType "coins", productNumber -1) and the rest start at Java defaults.
 * The NonNull and Nullable marks are only annotations, and no setter checks its argument, so
 * required strings stay null until set. toString lists every field under the label "PayInfo"
 * unless the Robust patch hook supplies the string.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.android.support.annotation.NonNull;
import jaldalix.android.support.annotation.Nullable;

public class CloudGamePayInfo {
    /**
     * Patch hook consulted only by toString.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Plain int with no range check; it stays 0 until setAmountInCent is called.
     */
    private int amountInCent;
    private String callbackUrl;
    /**
     * Starts null despite the NonNull mark; nothing here enforces that it gets set.
     */
    @NonNull
    private String cpOrderId;
    /**
     * Starts as a non-null value, unlike the other required strings, which start null.
     */
    @NonNull
    private String sdkOpenId = "";
    @NonNull
    private String productId;
    @NonNull
    private String productName;
    @NonNull
    private String productDesc;
    /**
     * Remains "coins" unless setProductType replaces it.
     */
    @NonNull
    private String productType = "coins";
    @Nullable
    private String extraInfo;
    /**
     * Starts at -1, so a caller can tell the count was never set from a real value of 0 or more.
     */
    @NonNull
    private int productNumber = -1;

    /**
     * Has no nullability mark and no starting value, so it stays null until setSdkParam is called.
     */
    private String sdkParam;


    public int getAmountInCent() {
        return amountInCent;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    @NonNull
    public int getProductNumber() {
        return productNumber;
    }

    @NonNull
    public String getProductType() {
        return productType;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public String getSdkParam() {
        return sdkParam;
    }

    public void setAmountInCent(int amountInCent) {
        this.amountInCent = amountInCent;
    }

    /**
     * Like every setter here it stores the argument as given, so passing null clears the field.
     */
    public void setCallbackUrl(@NonNull String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCpOrderId(@NonNull String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExtraInfo(@Nullable String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setProductDesc(@NonNull String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(@NonNull String productId) {
        this.productId = productId;
    }

    public void setProductName(@NonNull String productName) {
        this.productName = productName;
    }

    public void setProductNumber(@NonNull int productNumber) {
        this.productNumber = productNumber;
    }

    public void setProductType(@NonNull String productType) {
        this.productType = productType;
    }

    public void setSdkOpenId(@NonNull String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public void setSdkParam(String sdkParam) {
        this.sdkParam = sdkParam;
    }

    @Override
    public String toString() {
        // A non-null patch result is returned in place of the built string.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "468d47d6fe5c69d207386de1ad57efb7");
        if (result != null) {
            return (String) result.result;
        }
        // A fresh instance prints "PayInfo{cpOrderId='null', ..., amountInCent=0, ...,
        // productType='coins', productNumber=-1, ...}", showing which fields still hold their
        // starting values.
        return "PayInfo{" +
                "cpOrderId='" + cpOrderId + '\'' +
                ", sdkOpenId='" + sdkOpenId + '\'' +
                ", amountInCent=" + amountInCent +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", callbackUrl='" + callbackUrl + '\'' +
                ", productType='" + productType + '\'' +
                ", productNumber=" + productNumber +
                ", extraInfo='" + extraInfo + '\'' +
                ", sdkParam='" + sdkParam + '\'' +
                '}';
    }
}
