package com.ja.library.data.api;

import java.io.Serializable;
import java.util.List;

/**
 * 一键登录手机号下绑定的账号列表。
 */
public class PhoneBindAccountList implements Serializable {
    public String phone;
    public List<Account> accountList;

    public static class Account implements Serializable {
        public String account;
        public int type;
    }
}
