package com.bytedance.ttgame.tob.optional.datalink.impl;

import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData;
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.bytedance.ttgame.tob.optional.datalink.api.inner.IDataLinkInnerService;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the data-link events through CommonCoreData's event pipeline, which keeps them until
 * AppLog is ready. The init switch decides: datalink_status off drops every event, and only the
 * kinds in event_list (custom events: also a name in custom_event_list, when that is given) go.
 */
public class DataLinkService extends AbsOptionalService implements IDataLinkService, IDataLinkInnerService {
    private static final String TAG = "DataLinkService";

    private static final int EVENT_GAME_ACTIVE = 1;
    private static final int EVENT_ACCOUNT_REGISTER = 2;
    private static final int EVENT_ACCOUNT_LOGIN = 3;
    private static final int EVENT_ROLE_REGISTER = 4;
    private static final int EVENT_ROLE_LOGIN = 5;
    private static final int EVENT_PAY = 6;
    private static final int EVENT_PAY_SPECIAL = 7;
    private static final int EVENT_CUSTOM = 100;

    @Override
    public boolean onGameActive() {
        return onGameActive(null);
    }

    @Override
    public boolean onAccountRegister(String gameUserId) {
        return onAccountRegister(gameUserId, "", null);
    }

    @Override
    public boolean onAccountLogin(String gameUserId, long gameUserLastLoginTime) {
        return onAccountLogin(gameUserId, "", gameUserLastLoginTime, null);
    }

    @Override
    public boolean onPay(String gameUserId, String gameRoleId, String gameOrderId, long totalAmount,
                         String productName, String productId, String productDesc) {
        return onPay(gameUserId, gameRoleId, gameOrderId, totalAmount, "", productId, productName, productDesc, null);
    }

    @Override
    public boolean onGameActive(Map<String, ?> extraInfo) {
        return send(EVENT_GAME_ACTIVE, "datalink_game_active", new JSONObject(), extraInfo);
    }

    @Override
    public boolean onAccountRegister(String gameUserId, String registerMethod, Map<String, ?> extraInfo) {
        return send(EVENT_ACCOUNT_REGISTER, "datalink_account_register", params()
                .put("game_user_id", gameUserId).put("register_method", registerMethod), extraInfo);
    }

    @Override
    public boolean onAccountLogin(String gameUserId, String loginMethod, long gameUserLastLoginTime, Map<String, ?> extraInfo) {
        return send(EVENT_ACCOUNT_LOGIN, "datalink_account_login", params().put("game_user_id", gameUserId)
                .put("login_method", loginMethod).put("last_login_time", gameUserLastLoginTime), extraInfo);
    }

    @Override
    public boolean onRoleRegister(String gameUserId, String gameRoleId, Map<String, ?> extraInfo) {
        return send(EVENT_ROLE_REGISTER, "datalink_role_register", params().put("game_user_id", gameUserId)
                .put("game_role_id", gameRoleId), extraInfo);
    }

    @Override
    public boolean onRoleLogin(String gameUserId, String gameRoleId, long gameRoleLastLoginTime, Map<String, ?> extraInfo) {
        return send(EVENT_ROLE_LOGIN, "datalink_role_login", params().put("game_user_id", gameUserId)
                .put("game_role_id", gameRoleId).put("last_login_time", gameRoleLastLoginTime), extraInfo);
    }

    @Override
    public boolean onPay(String gameUserId, String gameRoleId, String gameOrderId, long totalAmount,
                         String paymentChannel, String productId, String productName, String productDesc,
                         Map<String, ?> extraInfo) {
        return send(EVENT_PAY, "datalink_pay", params().put("game_user_id", gameUserId)
                .put("game_role_id", gameRoleId).put("game_order_id", gameOrderId)
                .put("total_amount", totalAmount).put("payment_channel", paymentChannel)
                .put("product_id", productId).put("product_name", productName)
                .put("product_desc", productDesc), extraInfo);
    }

    @Override
    public boolean onPaySpecial(String gameUserId, String gameRoleId, String gameOrderId, String payType,
                                long payRangeMin, long payRangeMax, String productId, String productName,
                                String productDesc, Map<String, ?> extraInfo) {
        return send(EVENT_PAY_SPECIAL, "datalink_pay_special", params().put("game_user_id", gameUserId)
                .put("game_role_id", gameRoleId).put("game_order_id", gameOrderId).put("pay_type", payType)
                .put("pay_range_min", payRangeMin).put("pay_range_max", payRangeMax)
                .put("product_id", productId).put("product_name", productName)
                .put("product_desc", productDesc), extraInfo);
    }

    @Override
    public boolean customEvent(String eventName, JSONObject params) {
        InitSwitchData switches = CommonCoreData.getInstance().getInitSwitchData();
        if (switches != null && !switches.getCustomEventList().isEmpty()
                && !switches.getCustomEventList().contains(eventName)) {
            ALogger.i(TAG, "custom event " + eventName + " is not in custom_event_list");
            return false;
        }
        return send(EVENT_CUSTOM, eventName, params, null);
    }

    private static Params params() {
        return new Params();
    }

    private boolean send(int kind, String eventName, JSONObject params, Map<String, ?> extraInfo) {
        InitSwitchData switches = CommonCoreData.getInstance().getInitSwitchData();
        if (switches != null && (switches.getDataLinkStatus() == InitSwitchData.STATUS_OFF
                || !switches.getEventList().contains(kind))) {
            ALogger.i(TAG, eventName + " is switched off");
            return false;
        }
        try {
            JSONObject event = params == null ? new JSONObject() : params;
            if (extraInfo != null) {
                for (Map.Entry<String, ?> e : extraInfo.entrySet()) {
                    event.put(e.getKey(), e.getValue());
                }
            }
            CommonCoreData.getInstance().sendLogWithCache(eventName, event, true);
            return true;
        } catch (Exception e) {
            ALogger.w(TAG, eventName + " failed", e);
            return false;
        }
    }

    /** A JSONObject whose put does not throw (values here are never NaN). */
    private static class Params extends JSONObject {
        @Override
        public Params put(String name, Object value) {
            try {
                super.put(name, value == null ? "" : value);
            } catch (Exception ignore) {
            }
            return this;
        }

        @Override
        public Params put(String name, long value) {
            return put(name, (Object) value);
        }
    }
}
