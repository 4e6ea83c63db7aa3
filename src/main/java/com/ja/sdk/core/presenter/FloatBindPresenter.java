/*
 * Presenter that asks FloatApi for the bound-account list and for filing info, and forwards usable
 * results to the view. Each request is fire-and-forget. A failure leaves the view uncalled, and
 * results that arrive after detachView are dropped.
 */
package com.ja.sdk.core.presenter;

import android.content.Context;

import com.ja.library.data.api.FloatBindAccountList;
import com.ja.library.data.api.GetFilingsResp;
import com.ja.sdk.core.api.FloatApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.view.FloatBindView;

import java.util.List;

/**
 *@ClassName FloatBindPresenter
 */
public class FloatBindPresenter extends BasePresenter<FloatBindView> {

    public FloatApi api;

    public FloatBindPresenter(Context context) {
        super(context);
        api = new FloatApi(context);
    }

    /**
     * 检查当前设备绑定的账号（是否有可切换的账号）
     */
    public void checkBindAccounts() {
        api.queryBindAccounts(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof FloatBindAccountList) {
                    FloatBindAccountList account = (FloatBindAccountList) data;
                    if (account != null) {
                        List<FloatBindAccountList.Account> lists = account.accountList;
                        // The switch option is shown only for a non-null, non-empty account list
                        // with a view attached; a list of zero accounts triggers nothing.
                        if (lists != null && lists.size() > 0 && getView() != null) {
                            getView().showSwitchAccount();
                        }
                    }
                }
            }
            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    /**
     * 获取备案信息
     */
    public void loadFilings() {
        api.queryFilings(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof GetFilingsResp) {
                    GetFilingsResp resp = (GetFilingsResp) data;
                    if (resp != null && getView() != null) {
                        // Name and URL are passed through as received, with no check for empty
                        // values.
                        getView().showFilings(resp.filingsName, resp.filingsUrl);
                    }
                }
            }
            @Override
            public void onFail(String code, String msg) {
            }
        });

    }
}
