/*
 * Lets a WeChat user choose between two roles, one from the mini game (miniPlayerInfo) and one
 * from the app (playerInfo), both carried in a MiniGameInfoResp extra. initData puts the role with
 * the later login time on row one and records in selectedRole which source that is, and tapping a
 * row sets roleIndex. On login, the WeChat openId is stored in UserSession only when the chosen
 * row holds the mini game role. The screen then closes and LoginFlow.requestCallback receives
 * null. The back arrow clears the session and then either relaunches the SDK or just closes.
 */
package com.ja.library.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ja.library.data.api.MiniGameInfoResp;
import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.facade.LoginFlow;
import com.ja.sdk.facade.SdkFacade;
import com.ja.sdk.facade.UserSession;
import com.ja.sdk.core.launch.LaunchHelper;
import com.ja.sdk.core.presenter.PlaceholderPresenter;
import com.ja.sdk.skin.ResourceLookup;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.view.AccountView;
import com.ja.sdk.core.dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description: 微信选取角色登录
 */

public class WechatRoleLoginActivity extends BaseActivity<AccountView, PlaceholderPresenter>
        implements AccountView {

    /**
     * Created in initData, shown only on the one-key back path, and dismissed in onDestroy.
     */
    public LoadingDialog             dialog;
    public int                       selectedRole = 1; //上次登录的角色；1：小游戏；2：app
    public int                       roleIndex = 1; //选中的行；1：第一行；2：第二行
    public MiniGameInfoResp          roleInfo;
    public TitleView                 titleView;
    public RelativeLayout            oneRoleLayout;
    public TextView                  oneName;
    public TextView                  oneTime;
    public ImageView                 oneCheckIcon;
    public RelativeLayout            twoRoleLayout;
    public TextView                  twoName;
    public TextView                  twoTime;
    public ImageView                 twoCheckIcon;
    public Button                    loginButton;
    /**
     * Read from the wechatRoleLogin_isFromOneKeyLogin extra; on back it chooses between
     * relaunching and simply closing.
     */
    public boolean                   fromOneKeyLogin = false;

    @Override
    public AccountView getView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return ResourceLookup.getLayoutId(this,"ja_activity_role_login");
    }

    @Override
    public void initData() {
        this.dialog = new LoadingDialog(this);

        try {
            Bundle bundle = this.getIntent().getExtras();
            this.fromOneKeyLogin = (bundle != null && bundle.getBoolean("wechatRoleLogin_isFromOneKeyLogin", false));
            // Any failure here leaves roleInfo null. The null check below then reports to the
            // login callback at once and closes the screen.
            this.roleInfo = (MiniGameInfoResp) (bundle != null ? bundle.getSerializable("wechatRoleLogin_role") : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(roleInfo == null){
            ResultCallback listener = LoginFlow.requestCallback;
            if(listener != null){
                listener.onResult(null);
            }
            finish();
            return;
        }

        this.titleView.setTitleText("请选择要登录的角色");
        // Both times start at 0. If the first conversion throws, both stay 0; if only the second
        // throws, appTime stays 0. A time of 0 sorts that role last and shows a blank time.
        long vTime = 0L, appTime = 0L;
        try {
            vTime = new Long(this.roleInfo.miniPlayerInfo.loginTime);
            appTime = new Long(this.roleInfo.playerInfo.loginTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //最近登录时间判断显示
        if (vTime >= appTime) {
            // Ties favour the mini game role: with both times 0, for example, vTime >= appTime
            // holds, so selectedRole becomes 1 and the mini game role fills row one.
            this.selectedRole = 1;
            this.oneName.setText(this.roleInfo.miniPlayerInfo.rName);
            this.oneTime.setText("上次登录  " + formatLoginTime(vTime));
            this.twoName.setText(this.roleInfo.playerInfo.rName);
            this.twoTime.setText("上次登录  " + formatLoginTime(appTime));
        } else {
            // The app role is more recent, so the rows swap and row two now holds the mini game
            // role.
            this.selectedRole = 2;
            this.oneName.setText(this.roleInfo.playerInfo.rName);
            this.oneTime.setText("上次登录  " + formatLoginTime(appTime));
            this.twoName.setText(this.roleInfo.miniPlayerInfo.rName);
            this.twoTime.setText("上次登录  " + formatLoginTime(vTime));
        }

    }

    @Override
    public void initListener() {
        this.titleView.setBackClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The session is cleared on both back paths before deciding how to leave.
                UserSession.clear();
                if(WechatRoleLoginActivity.this.fromOneKeyLogin){
                    if(WechatRoleLoginActivity.this.dialog != null){
                        WechatRoleLoginActivity.this.dialog.show();
                    }
                    // Relaunches on the SDK's stored activity when there is one, otherwise on this
                    // screen; this path does not finish this screen.
                    LaunchHelper.launch(SdkFacade.getInstance().activity != null ?
                            SdkFacade.getInstance().activity : WechatRoleLoginActivity.this);
                }else{
                    WechatRoleLoginActivity.this.finish();
                }
            }
        });

        this.oneRoleLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                WechatRoleLoginActivity.this.oneCheckIcon.setImageDrawable(ResourceLookup.getDrawable(WechatRoleLoginActivity.this,"jasdk_common_check_press"));
                WechatRoleLoginActivity.this.twoCheckIcon.setImageDrawable(ResourceLookup.getDrawable(WechatRoleLoginActivity.this,"jasdk_common_check_unpress"));
                // roleIndex starts at 1, so row one counts as chosen until a row is tapped.
                WechatRoleLoginActivity.this.roleIndex = 1;
            }
        });

        this.twoRoleLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                WechatRoleLoginActivity.this.oneCheckIcon.setImageDrawable(ResourceLookup.getDrawable(WechatRoleLoginActivity.this,"jasdk_common_check_unpress"));
                WechatRoleLoginActivity.this.twoCheckIcon.setImageDrawable(ResourceLookup.getDrawable(WechatRoleLoginActivity.this,"jasdk_common_check_press"));
                WechatRoleLoginActivity.this.roleIndex = 2;
            }
        });

        this.loginButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Both branches match the row that shows miniPlayerInfo: row one when selectedRole
                // is 1, row two when it is 2. For example, selectedRole 2 with roleIndex 1 means
                // the app role was chosen, so no openId is stored.
                if(WechatRoleLoginActivity.this.selectedRole == 1 && WechatRoleLoginActivity.this.roleIndex == 1){
                    UserSession.setWechatOpenId(WechatRoleLoginActivity.this.roleInfo.openId);
                }else if(WechatRoleLoginActivity.this.selectedRole == 2 && WechatRoleLoginActivity.this.roleIndex == 2){
                    UserSession.setWechatOpenId(WechatRoleLoginActivity.this.roleInfo.openId);
                }

                // The callback runs after finish() has been requested and gets null in every case;
                // only the stored openId differs between choices.
                WechatRoleLoginActivity.this.finish();
                ResultCallback listener = LoginFlow.requestCallback;
                if(listener != null){
                    listener.onResult(null);
                }
            }
        });
    }

    @Override
    public void initView() {
        this.titleView = this.findViewById(ResourceLookup.getId(this,"ja_tw_title_role"));
        this.oneRoleLayout = this.findViewById(ResourceLookup.getId(this,"ja_rl_one_role"));
        this.oneName = this.findViewById(ResourceLookup.getId(this,"ja_tv_name_one_role"));
        this.oneTime = this.findViewById(ResourceLookup.getId(this,"ja_tv_time_one_role"));
        this.oneCheckIcon = this.findViewById(ResourceLookup.getId(this,"ja_iv_box_one_role"));
        this.twoRoleLayout = this.findViewById(ResourceLookup.getId(this,"ja_rl_two_role"));
        this.twoName = this.findViewById(ResourceLookup.getId(this,"ja_tv_name_two_role"));
        this.twoTime = this.findViewById(ResourceLookup.getId(this,"ja_tv_time_two_role"));
        this.twoCheckIcon = this.findViewById(ResourceLookup.getId(this,"ja_iv_box_two_role"));
        this.loginButton = this.findViewById(ResourceLookup.getId(this,"ja_btn_login_role"));
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog is not left showing on a window that is
        // closing.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter(this);
    }

    /**
     * Expects the time in seconds and multiplies it by 1000 for Date. Both 0 and a formatting
     * failure give an empty string. The pattern is applied in the device's default locale and time
     * zone.
     */
    public final String formatLoginTime(long time) {
        if (time == 0L) {
            return "";
        } else {
            try {
                return new SimpleDateFormat("yyyy/MM/dd").format(new Date(time * 1000L));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

}
