/*
 * Holds the parameters for a card request. Because the constructor is private, a model can only be
 * built through Builder. Builder setters write straight into one instance. build() derives isHost
 * and key from the fields set so far and returns that same instance, so setters called after build
 * change the object already returned.
 */
package com.bytedance.sdk.open.aweme.openprofile.openmodel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.openprofile.CardType;
import com.bytedance.sdk.open.aweme.openprofile.api.OpenProfileApi;
import com.bytedance.sdk.open.aweme.openprofile.api.ShowCardCallback;

import jaldalix.android.support.annotation.NonNull;

/**
 * 请求卡片的数据模型
 */
public class RequestModel {
    /**
     * Private so that instances come only from Builder, which fills isHost and key.
     */
    private RequestModel() {
    }


    /**
     * 表示来源
     */
    public int from = 0;

    /**
     * hostAccessToken，获取抖音用户信息授权凭证
     */
    public String hostAccessToken;

    /**
     * Defaults to empty, but setHostOpenId can store null.
     */
    public String hostOpenId = "";

    @NonNull
    public String clientToken = "";

    /**
     * 卡片类型
     */
    @NonNull
    public CardType cardType = CardType.NONE;

    /**
     * 是否是自己
     */
    public boolean isHost = false;

    /**
     * 展示OpenId
     */
    @NonNull
    public String showCardOpenId = "";

    /**
     * 游戏卡片背景图片
     */
    public String backgroundImage;

    /**
     * 游戏卡片背景图片Bitmap
     */
    public Bitmap backgroundBitmap;

    /**
     * 游戏扩展字段
     */
    private Bundle extra = new Bundle();

    /**
     * 设置卡片显示模式
     */
    public OpenProfileApi.PlayMode playMode;

    /**
     * 卡片显示，启动导流，用户点击页面卡片位置的回调
     */
    public ShowCardCallback callback;



    /**
     * 卡片唯一标示key，为showCardOpenId和cardType的组合
     */
    public String key;

    /**
     * 生成卡片唯一标识
     *
     * @param showCardOpenId 展示OpenId
     * @param styleType      卡片类型
     * @return String key
     */
    public static String key(String showCardOpenId, CardType styleType) {
        // For example, id "abc" gives "abc_" followed by the style name; a null id gives "null_"
        // and the style name.
        return showCardOpenId + "_" + styleType.styleName;
    }


    /**
     * Returns the model's own bundle, so changes by the caller show up in the model.
     */
    public Bundle getExtra() {
        return this.extra;
    }

    public static class Builder {
        private RequestModel model = new RequestModel();

        /**
         * 设置来源
         *
         * @param from from
         */
        public Builder setFrom(int from) {
            this.model.from = from;
            return this;
        }

        public Builder setHostOpenId(String hostOpenId) {
            this.model.hostOpenId = hostOpenId;
            return this;
        }

        public Builder setClientToken(String clientToken) {
            // A null or empty token is ignored and the previous value stays, which is "" by
            // default.
            if (!TextUtils.isEmpty(clientToken)) {
                this.model.clientToken = clientToken;
            }
            return this;
        }

        public Builder setCardType(int cardType) {
            // If fromCode yields null for the code, cardType is left as it was, NONE by default.
            CardType styleType = CardType.fromCode(cardType);
            if (styleType != null) {
                this.model.cardType = styleType;
            }
            return this;
        }

        public Builder setShowOpenId(String showCardOpenId) {
            this.model.showCardOpenId = showCardOpenId;
            return this;
        }

        public Builder setShowCardCallback(ShowCardCallback callback) {
            this.model.callback = callback;
            return this;
        }

        public RequestModel build() {
            // TextUtils.equals treats two nulls as equal, so when neither id is set both are ""
            // and isHost becomes true.
            this.model.isHost = TextUtils.equals(model.showCardOpenId, model.hostOpenId);
            // The key uses whatever id and card type are set at build time, so setters must run
            // before this.
            this.model.key = RequestModel.key(this.model.showCardOpenId, this.model.cardType);
            return this.model;
        }

        public Builder setExtra(Bundle extra) {
            // Replaces the default bundle; passing null makes getExtra return null.
            this.model.extra = extra;
            return this;
        }

        public Builder setHostAccessToken(String hostAccessToken) {
            this.model.hostAccessToken = hostAccessToken;
            return this;
        }

        public Builder setCardBackgroundImage(Bitmap backgroundImage) {
            // This overload and the String one write separate fields, so a model can hold both a
            // bitmap and an image string.
            this.model.backgroundBitmap = backgroundImage;
            return this;
        }

        public Builder setCardBackgroundImage(String backgroundImage) {
            this.model.backgroundImage = backgroundImage;
            return this;
        }

        public Builder setPlayMode(int playMode) {
            // The code is clamped to 0..1 before indexing: 5 becomes 1 (FLOAT_WINDOW) and -3
            // becomes 0 (FULLSCREEN).
            OpenProfileApi.PlayMode mode = OpenProfileApi.PlayMode.values()[Math.max(Math.min(playMode, 1), 0)];
            if (mode != null) {
                this.model.playMode = mode;
            }
            return this;
        }
    }
}
