/*
 * Tip screen with two ways to dismiss it. Each way records through AdActivationHelper that the tip
 * has been shown, asks FloatBallHelper to show the float ball on the SDK's host activity, and then
 * finishes. The second button also stores a do-not-remind flag. Constants.shakeTipHidden only
 * decides whether the tip text is visible.
 */
package com.ja.library.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ja.sdk.core.config.Constants;
import com.ja.sdk.facade.SdkFacade;
import com.ja.sdk.vdaoyb.floatball.FloatBallHelper;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.skin.ResourceLookup;
import com.ja.sdk.core.util.AdActivationHelper;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.view.AccountView;

/**
 * @Description: 摇一摇提示
 */

public class ShakeTipActivity  extends BaseActivity<AccountView, PlaceholderPresenter>
        implements AccountView {

    public TextView                  tipText;
    public Button                    knowButton;
    public Button                    notRemindButton;

    @Override
    public AccountView getView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this,"ja_activity_shake_tip");
    }

    @Override
    public void initData() {
        // INVISIBLE rather than GONE keeps the text's space in the layout, so the buttons stay in
        // place when the tip is hidden.
        if(Constants.shakeTipHidden){
            this.tipText.setVisibility(View.INVISIBLE);
        }else{
            this.tipText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        this.knowButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Marks the tip as shown but leaves the no-remind flag as it was.
                AdActivationHelper.setShakeTipShown(ShakeTipActivity.this, true);
                // The float ball is requested on the SDK's stored activity, not on this one,
                // because this screen is finished on the next line.
                FloatBallHelper.showFloatBallIfAllowed(SdkFacade.getInstance().activity);
                ShakeTipActivity.this.finish();
            }
        });

        this.notRemindButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Sets both flags, so this path differs from the other button only by storing the
                // no-remind flag.
                AdActivationHelper.setShakeTipNoRemind(ShakeTipActivity.this, true);
                AdActivationHelper.setShakeTipShown(ShakeTipActivity.this, true);
                FloatBallHelper.showFloatBallIfAllowed(SdkFacade.getInstance().activity);
                ShakeTipActivity.this.finish();
            }
        });
    }

    @Override
    public void initView() {
        this.knowButton = this.findViewById(ResourceLookup.getId(this,"ja_btn_know_shake_tip"));
        this.notRemindButton = this.findViewById(ResourceLookup.getId(this,"ja_btn_not_remind_shake_tip"));
        this.tipText = this.findViewById(ResourceLookup.getId(this,"ja_tv_tip_shake_tip"));
    }

    @Override
    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter(this);
    }
}
