/*
 * Update prompt that receives a download URL and a force flag through intent extras and offers to
 * update now or to contact support. Update now opens DownloadProgressActivity with the URL, and
 * contact opens ServiceActivity. The back key is ignored, and the close button is hidden for
 * forced updates. On close, fromMyself decides who is told: when false, UpdateChecker's callback
 * gets onCancel; when true, LoginFlow.initLatch is counted down.
 */
package com.ja.library.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ja.library.callback.api.UpdateCallback;
import com.ja.library.widgets.TitleView;
import com.ja.sdk.facade.LoginFlow;
import com.ja.sdk.facade.UpdateChecker;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.skin.ResourceLookup;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.view.AccountView;

/**
 * @Description: 更新APP
 */

public class UpdateAppActivity  extends BaseActivity<AccountView, PlaceholderPresenter>
        implements AccountView {

    public TitleView                 titleView;
    public TextView                  contentText;
    public Button                    agreeButton;
    public Button                    disagreeButton;
    /**
     * Decides which party is notified when the prompt is closed; see the close listener.
     */
    public boolean                   fromMyself = true; //默认true
    public String                    downloadUrl = "";

    @Override
    public AccountView getView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this,"ja_activity_update_app");
    }

    @Override
    public void initData() {
        boolean isForceUpdate = false;
        try {
            Bundle bundle = this.getIntent().getExtras();
            this.downloadUrl = (bundle != null ?bundle.getString("updateApp_downloadUrl", "") : "");
            // A missing bundle gives false, so without extras the prompt is not forced.
            isForceUpdate = (bundle != null && bundle.getBoolean("updateApp_isForce", false));
            // With no bundle this evaluates to false, not to the field's true default, because of
            // the bundle != null guard. True applies only when a bundle exists without the key, or
            // when reading the extras throws before this line.
            this.fromMyself = (bundle != null && bundle.getBoolean("updateApp_isFromMyself", true));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // finish() only requests closing; the rest of initData still runs and sets up the views.
        if(TextUtils.isEmpty(this.downloadUrl)){
            this.finish();
        }

        // The back arrow is always hidden, leaving the close button as the only exit from the
        // title bar.
        this.titleView.setBackVisibility(View.INVISIBLE);

        // A forced update removes the close button and back presses are ignored, so the prompt
        // cannot be dismissed from this screen.
        if(isForceUpdate){
            this.titleView.setCloseVisibility(View.GONE);
        }else{
            this.titleView.setCloseVisibility(View.VISIBLE);
        }

        this.titleView.setTitleText("更新提醒");
        this.contentText.setText("检测到游戏新版本，是否立即更新？");
        this.agreeButton.setText("立即更新");
        this.disagreeButton.setText("联系客服");
    }

    @Override
    public void initListener() {
        this.titleView.setCloseClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // This check and the next one are complementary, so exactly one of them acts on
                // each close.
                if(!UpdateAppActivity.this.fromMyself){
                    UpdateCallback updateListener = UpdateChecker.callback;
                    if (updateListener != null) {
                        updateListener.onCancel();
                    }
                }
                if (UpdateAppActivity.this.fromMyself) {
                    try {
                        // The latch may be null. The countDown is wrapped so that a failure here
                        // cannot stop the screen from closing below.
                        if (LoginFlow.initLatch != null) {
                            Logger2.log("登录check -1");
                            LoginFlow.initLatch.countDown();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                UpdateAppActivity.this.finish();
            }
        });

        this.agreeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("downloadProgress_downloadUrl",UpdateAppActivity.this.downloadUrl);
                // Passes the URL under the key the download screen reads.
                UpdateAppActivity.this.openActivity(DownloadProgressActivity.class,true,bundle);
            }
        });

        this.disagreeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                UpdateAppActivity.this.openActivity(ServiceActivity.class,false);
            }
        });
    }

    @Override
    public void initView() {
        this.titleView = this.findViewById(ResourceLookup.getId(this,"ja_tw_title_update_app"));
        this.contentText = this.findViewById(ResourceLookup.getId(this,"ja_tv_content_update_app"));
        this.agreeButton = this.findViewById(ResourceLookup.getId(this,"ja_btn_agree_update_app"));
        this.disagreeButton = this.findViewById(ResourceLookup.getId(this,"ja_btn_disagree_update_app"));
    }

    @Override
    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter(this);
    }

    @Override
    public void onBackPressed() {
        //这里屏蔽返回键
    }
}
