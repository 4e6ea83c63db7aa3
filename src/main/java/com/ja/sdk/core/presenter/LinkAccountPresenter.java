/*
 * Presenter that links the current player to another account and, once the server accepts the
 * link, asks the player to confirm switching to it. Confirming logs out through LoginFlow and
 * finishes FloatBindAccountLoginActivity and SendMobileActivity. The view itself is never called,
 * and a failed link only shows the server message as a toast.
 */
package com.ja.sdk.core.presenter;

import android.content.Context;
import android.view.View;

import com.ja.library.ui.FloatBindAccountLoginActivity;
import com.ja.library.ui.SendMobileActivity;
import com.ja.sdk.core.api.AccountLinkApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.dialog.CommonDialog;
import com.ja.sdk.facade.LoginFlow;
import com.ja.sdk.core.util.ActivityStack;
import com.ja.sdk.core.util.ClickListener;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.AccountView;

/**
 *@ClassName LinkAccountPresenter
 */
public class LinkAccountPresenter extends BasePresenter<AccountView> {

    public AccountLinkApi api;

    public LinkAccountPresenter(Context context) {
        super(context);
        api = new AccountLinkApi(context);
    }


    /**
     * All four arguments go to AccountLinkApi unchanged; the success payload is not read, only the
     * fact that the call succeeded.
     */
    public void linkAccount(String account, int type, String password, String otherToken) {
        api.linkAccount(account, type, password, otherToken, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                showLinkDialog();
            }
            @Override
            public void onFail(String code, String msg) {
                ToastUtil.show(getContext(), msg);
            }
        });
    }

    /**
     * 展示关联账号确认弹窗
     */
    private void showLinkDialog() {
        final CommonDialog dialog = new CommonDialog.CommonDialogBuilder(getContext(), "退出后如未自动登录，请点击[开始游戏]即可登录关联账号", "确定", "取消").setType(1).build();
        dialog.setTitle("是否确认登录关联账号？");
        dialog.setOnConfirmClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                //关闭弹窗
                dialog.dismiss();
                //退出账号
                LoginFlow.logout(getContext());
                //关闭界面
                ActivityStack.getInstance().finishActivity(FloatBindAccountLoginActivity.class);
                ActivityStack.getInstance().finishActivity(SendMobileActivity.class);
            }
        });
        // Cancelling only closes the dialog: the session stays logged in and both screens stay
        // open, even though the link request has already succeeded.
        dialog.setOnCancelClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                //关闭弹窗
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
