/*
 * Base for MVP presenters. It keeps the context given at construction and a view that setView
 * attaches and detachView clears, so async callbacks must null-check getView().
 */
package com.ja.sdk.core.presenter;

import android.content.Context;

import com.ja.sdk.core.view.BaseView;

/**
 * MVP presenter 基类
 */
public abstract class BasePresenter<V extends BaseView> {

    public V view;
    public Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void setView(V mvpView) {
        view = mvpView;
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 解绑MvpView
     */
    public void detachView() {
        view = null;
    }

}
