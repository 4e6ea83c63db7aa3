package com.ja.sdk.core.view;

/**
 * The view of the account screens that need no callbacks from their presenter.
 */
public interface AccountView extends BaseView {
}
