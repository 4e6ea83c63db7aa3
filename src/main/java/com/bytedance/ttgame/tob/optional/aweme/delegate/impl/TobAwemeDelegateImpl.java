package com.bytedance.ttgame.tob.optional.aweme.delegate.impl;

import com.bytedance.ttgame.tob.optional.aweme.delegate.api.AwemeDelegateApi;

/**
 * The aweme module's AwemeDelegateApi, made by AwemeDelegateApi__ServiceConfig.
 */
public class TobAwemeDelegateImpl implements AwemeDelegateApi {
}
