package com.ja.sdk.core.view;

/**
 * The view side of an MVP pair; presenters hold it through BasePresenter.
 */
public interface BaseView {
}
