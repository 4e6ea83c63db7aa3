/*
 * Presenter with no behaviour of its own beyond the context and AccountView binding of
 * BasePresenter.
 */
package com.ja.sdk.core.presenter;

import android.content.Context;

import com.ja.sdk.core.view.AccountView;

/**
 *@ClassName PlaceholderPresenter
 */
public class PlaceholderPresenter extends BasePresenter<AccountView> {

    public PlaceholderPresenter(Context context) {
        super(context);
    }

}
