package com.ja.sdk.internal.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.ja.sdk.core.util.ToastUtil;

/**
 * 账号与密码输入：账号 4-20 位字母或数字，密码 6-20 位字符；校验失败时提示。
 */
public class InputUtils {

    public static void setupAccountInput(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    public static void setupPasswordInput(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    /** 协议文字中的链接可点击。 */
    public static void setupAgreementText(Context context, TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * @param showToast 校验失败时是否提示
     */
    public static boolean checkAccount(Context context, String account, boolean showToast) {
        String msg = null;
        if (TextUtils.isEmpty(account)) {
            msg = "请输入账号";
        } else if (!account.matches("[A-Za-z0-9]{4,20}")) {
            msg = "账号为4-20位字母或数字";
        }
        if (msg != null && showToast) {
            ToastUtil.show(context, msg);
        }
        return msg == null;
    }

    public static boolean checkPassword(Context context, String password) {
        String msg = null;
        if (TextUtils.isEmpty(password)) {
            msg = "请输入密码";
        } else if (password.length() < 6 || password.length() > 20) {
            msg = "密码为6-20位字符";
        }
        if (msg != null) {
            ToastUtil.show(context, msg);
        }
        return msg == null;
    }
}
