/*
 * Presenter that asks the server whether an account has a bound mobile and requests an SMS code,
 * turning each result into a view call. Both requests go through the MobileBindApi created in the
 * constructor and answer through ResultCallback. A null view, as after detachView, drops success
 * results, while failures only show the server message as a toast.
 */
package com.ja.sdk.core.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ja.library.data.api.IsBindMobileResp;
import com.ja.sdk.core.api.MobileBindApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.util.ToastUtil;
import com.ja.sdk.core.view.BindMobileView;

/**
 *@ClassName BindMobilePresenter
 */
public class BindMobilePresenter extends BasePresenter<BindMobileView> {

    public MobileBindApi api;

    public BindMobilePresenter(Context context) {
        super(context);
        api = new MobileBindApi(context);
    }

    /**
     * 获取绑定的手机号
     */
    public void checkBindMobile(String account) {
        api.queryBindMobile(account, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // A success payload that is not an IsBindMobileResp is ignored, so the view gets
                // no call at all.
                if (data instanceof IsBindMobileResp) {
                    IsBindMobileResp resp = (IsBindMobileResp) data;
                    String phone = resp.bindMobile;
                    if (getView() == null) {
                        return;
                    }
                    // An empty or null bindMobile means no phone is bound; otherwise the number
                    // and its showMobile form go to the view.
                    if (TextUtils.isEmpty(phone)){
                        getView().onMobileNotBound();
                    }else {
                        getView().onMobileBound(phone, resp.showMobile);
                    }
                }
            }
            @Override
            public void onFail(String code, String msg) {
                ToastUtil.show(getContext(), msg);
            }
        });

    }

    /**
     * 请求验证码
     */
    public void requestSmsCode(){
        // The view hears only of success. Failures only show a toast.
        api.requestSmsCode(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (getView() != null) {
                    getView().onSmsCodeRequested();
                }
            }
            @Override
            public void onFail(String code, String msg) {
                ToastUtil.show(getContext(), msg);
            }
        });
    }
}
