package com.ja.library.ui;

import android.view.View;
import android.widget.TextView;

import com.ja.library.data.api.PayInfo;
import com.ja.sdk.channel.ChannelFacade;
import com.ja.sdk.core.api.OrderApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.db.OrderDatabase;
import com.ja.sdk.core.model.PayOrder;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.AccountView;
import com.ja.sdk.facade.PayFlow;
import com.ja.sdk.facade.UserSession;
import com.ja.sdk.skin.ResourceLookup;
import com.pay.billing.BillingClient;

import java.util.Locale;

/**
 * 支付页（横屏）：显示商品与金额，选择支付方式后下单、记入本地订单库并交给支付服务；
 * 结果经 PayFlow.notifyPaySuccess / notifyPayFail 回给游戏。关闭即取消支付。
 */
public class PayLandscapeActivity extends BaseActivity<AccountView, PlaceholderPresenter>
        implements AccountView {

    /** 关闭支付页时回给游戏的错误码。 */
    public static final String CODE_CANCEL = "CANCELLED";

    public PayInfo payInfo;
    public TextView productView;
    public TextView moneyView;
    public View zhifubaoButton;
    public View weixinButton;
    public View closeButton;
    /** 下单或支付进行中时为 true，此时不再受理支付。 */
    public boolean paying;
    /** 已取消支付并回报给游戏后为 true，之后的下单或支付结果不再处理。 */
    public boolean cancelled;

    @Override
    public AccountView getView() {
        return this;
    }

    @Override
    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this, "ja_activity_pay_landscape");
    }

    @Override
    public void initView() {
        productView = findViewById(ResourceLookup.getId(this, "ja_tv_product_pay"));
        moneyView = findViewById(ResourceLookup.getId(this, "ja_tv_money_pay"));
        zhifubaoButton = findViewById(ResourceLookup.getId(this, "ja_btn_zhifubao_pay"));
        weixinButton = findViewById(ResourceLookup.getId(this, "ja_btn_weixin_pay"));
        closeButton = findViewById(ResourceLookup.getId(this, "ja_btn_close_pay"));
    }

    @Override
    public void initData() {
        payInfo = (PayInfo) getIntent().getSerializableExtra("pay_info");
        if (payInfo == null) {
            PayFlow.notifyPayFail("-2", "支付信息错误，请检查参数");
            finish();
            return;
        }
        productView.setText(payInfo.productName);
        moneyView.setText(String.format(Locale.CHINA, "¥%.2f", payInfo.moneyYuan));
    }

    @Override
    public void initListener() {
        zhifubaoButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                pay("zhifubao");
            }
        });
        weixinButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                pay("weixin");
            }
        });
        closeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    public void cancel() {
        cancelled = true;
        PayFlow.notifyPayFail(CODE_CANCEL, "取消支付");
        finish();
    }

    /** 下单，保存订单，再交给支付服务。 */
    public void pay(final String payWay) {
        if (paying) {
            return;
        }
        paying = true;
        new OrderApi(this).createOrder(payInfo, payWay, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (cancelled) {
                    return;
                }
                final String orderId = (String) data;
                Logger2.log("pay orderId = " + orderId);
                final OrderDatabase db = new OrderDatabase(PayLandscapeActivity.this);
                db.save(new PayOrder(UserSession.getUid(), orderId, payInfo.originMoney,
                        payInfo.productId, payInfo.productName, payWay));
                BillingClient.pay(PayLandscapeActivity.this, orderId, payWay, payInfo.originMoney,
                        new BillingClient.Listener() {
                            @Override
                            public void onResult(String id, boolean paid, String code) {
                                if (cancelled) {
                                    return;
                                }
                                if (paid) {
                                    ChannelFacade.reportPayment(PayLandscapeActivity.this, payInfo.originMoney,
                                            orderId, payInfo.productName, payInfo.productId, payWay);
                                    db.delete(orderId);
                                    PayFlow.notifyPaySuccess();
                                } else {
                                    PayFlow.notifyPayFail(code, "支付未完成，订单号 " + orderId);
                                }
                                finish();
                            }
                        });
            }

            @Override
            public void onFail(String code, String message) {
                if (cancelled) {
                    return;
                }
                ToastUtil.show(PayLandscapeActivity.this, message);
                PayFlow.notifyPayFail(code, message);
                finish();
            }
        });
    }
}
