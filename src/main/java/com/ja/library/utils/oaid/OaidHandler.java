package com.ja.library.utils.oaid;

import java.lang.reflect.InvocationHandler;

/**
 * OAID SDK 监听器代理的处理器，由各版本工具类实现 invoke。
 */
public abstract class OaidHandler implements InvocationHandler {
}
