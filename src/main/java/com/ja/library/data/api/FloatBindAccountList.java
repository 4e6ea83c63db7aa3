package com.ja.library.data.api;

import java.io.Serializable;
import java.util.List;

/**
 * 悬浮球中当前手机号绑定的账号列表。
 */
public class FloatBindAccountList implements Serializable {
    public List<Account> accountList;

    public static class Account implements Serializable {
        public String account;
        public int type;
    }
}
