package com.bytedance.ttgame.tob.optional.datalink.api.inner

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService
import jaldalix.android.support.annotation.Keep
import org.json.JSONObject

@Keep
interface IDataLinkInnerService : ILifecycleService {

    /**
     * 上报游戏注册事件
     * @param gameUserId 游戏的用户id
     * @param registerMethod 游戏用户注册类型
     */
    fun onAccountRegister(
        gameUserId: String,
        registerMethod: String,
        extraInfo: Map<String, Any>? = null,
    ): Boolean

    /**
     * 游戏充值事件上报
     * @param gameUserId 游戏的用户id
     * @param gameRoleId 游戏角色ID
     * @param gameOrderId 订单ID
     * @param totalAmount 充值金额
     * @param paymentChannel 充值支付的渠道ID
     * @param productId 玩家充值的商品ID
     * @param productName 玩家充值的商品名称
     * @param productDesc 玩家充值商品描述
     */
    fun onPay(
        gameUserId: String,
        gameRoleId: String?,
        gameOrderId: String,
        totalAmount: Long,
        paymentChannel: String?,
        productId: String?,
        productName: String?,
        productDesc: String?,
        extraInfo: Map<String, Any>? = null,
    ): Boolean

    /**
     * 游戏激活事件
     */
    fun onGameActive(extraInfo: Map<String, Any>? = null): Boolean

    /**
     * 游戏创建订单事件
     * @param gameUserId userID
     * @param gameRoleId roleID
     * @param gameOrderId orderID 订单
     * @param payType 充值的类型
     * @param payRangeMin 充值的金额下限
     * @param payRangeMax 充值的金额上限
     * @param productId 充值的商品ID
     * @param productName 充值的商品名称
     * @param productDesc 充值的商品描述
     * */
    fun onPaySpecial(
        gameUserId: String,
        gameRoleId: String?,
        gameOrderId: String?,
        payType: String?,
        payRangeMin: Long,
        payRangeMax: Long,
        productId: String?,
        productName: String?,
        productDesc: String?,
        extraInfo: Map<String, Any>? = null,
    ): Boolean

    /**
     * 上报游戏角色登录事件
     * @param gameUserId 游戏的用户id
     * @param gameRoleId 游戏角色ID
     * @param gameRoleLastLoginTime 游戏角色上次登录时间
     */
    fun onRoleLogin(
        gameUserId: String,
        gameRoleId: String,
        gameRoleLastLoginTime: Long,
        extraInfo: Map<String, Any>? = null,
    ): Boolean

    /**
     * 上报游戏角色注册事件
     * @param gameUserId 游戏的用户id
     * @param gameRoleId 游戏角色ID
     */
    fun onRoleRegister(
        gameUserId: String,
        gameRoleId: String,
        extraInfo: Map<String, Any>? = null,
    ): Boolean

    /**
     * 上报游戏账号登录事件
     * @param gameUserId 游戏的用户id
     * @param loginMethod 游戏构造的登录类型
     * @param gameUserLastLoginTime 用户上次登录时间
     */
    fun onAccountLogin(
        gameUserId: String,
        loginMethod: String,
        gameUserLastLoginTime: Long,
        extraInfo: Map<String, Any>? = null,
    ): Boolean

    /**
     * 自定义事件
     * @param eventName 事件名称
     * @param params 额外属性
     */
    fun customEvent(eventName: String, params: JSONObject): Boolean
}
