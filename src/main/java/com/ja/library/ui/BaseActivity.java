package com.ja.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.ja.sdk.core.presenter.BasePresenter;
import com.ja.sdk.core.util.ActivityStack;
import com.ja.sdk.core.view.BaseView;
import com.ja.sdk.skin.SkinLayoutInflater;

/**
 * Base of the SDK screens. onCreate sets the layout named by getLayoutId, binds the views, creates
 * the presenter and gives it the view, runs initData, then sets the listeners. Screens use one of
 * three hook pairs: findViews/initListeners, initView/initListener or initViews/bindListeners;
 * all three are called. The screen is on ActivityStack from onCreate to onDestroy. Its views are
 * inflated through SkinLayoutInflater, which records those that use jasdk resources.
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends Activity {

    public P presenter;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract P createPresenter();

    public abstract V getView();

    public void findViews() {
    }

    public void initListeners() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initViews() {
    }

    public void bindListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater.from(this).setFactory2(new SkinLayoutInflater());
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        setContentView(getLayoutId());
        findViews();
        initView();
        initViews();
        presenter = createPresenter();
        if (presenter != null) {
            presenter.setView(getView());
        }
        initData();
        initListeners();
        initListener();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().pop(this);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, false, null);
    }

    public void openActivity(Class<?> cls, boolean finishSelf) {
        openActivity(cls, finishSelf, null);
    }

    /**
     * Starts cls with the extras; with finishSelf this screen closes behind it.
     */
    public void openActivity(Class<?> cls, boolean finishSelf, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finishSelf) {
            finish();
        }
    }

    public void launchActivity(Class<?> cls, boolean finishSelf, Bundle bundle) {
        openActivity(cls, finishSelf, bundle);
    }
}
