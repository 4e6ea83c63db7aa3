package com.ja.library.utils.oaid;

/**
 * OAID 获取结果回调；获取失败时 oaid 为空字符串。
 */
public interface OaidListener {

    void onGetOaid(String oaid);
}
