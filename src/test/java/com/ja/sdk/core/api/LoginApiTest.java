package com.ja.sdk.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.ja.library.data.api.PhoneBindAccountList;
import com.ja.library.data.api.UserInfoResp;
import com.ja.sdk.core.account.AccountStore;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.config.Constants;
import com.ja.sdk.core.db.LoginCache;
import com.ja.sdk.core.risk.LoginRequest;
import com.ja.sdk.facade.UserSession;
import com.stub.server.JaRoutes;
import com.stub.server.LoginRoutes;
import com.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The login requests against the server stand-in, as the presenters make them. The screens and
 * LoginFlow.routeAfterInit join them once LoginFlow compiles; UserSession.saveUser stands for
 * that step here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** What a callback heard: the data of a success, or "fail:code:msg". */
    private static final class Result implements ResultCallback {
        Object value;

        @Override
        public void onSuccess(Object data) {
            value = data == null ? "" : data;
        }

        @Override
        public void onFail(String code, String message) {
            value = "fail:" + code + ":" + message;
        }
    }

    private static Object await(Result result) throws InterruptedException {
        for (int i = 0; i < 250 && result.value == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer", result.value);
        return result.value;
    }

    @Before
    public void setUp() {
        System.setProperty("server.base", StubServer.start());
        Constants.appKey = JaRoutes.appKey;
        UserSession.clear();
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        String phone = "13800138000";
        Result sent = new Result();
        new MobileBindApi(context).sendCode(phone, "", "login", sent);
        await(sent);
        Result wrong = new Result();
        LoginApi.verifyLoginCode(context, phone, "x", wrong);
        assertEquals("fail:1013:验证码错误", await(wrong));

        Result verified = new Result();
        LoginApi.verifyLoginCode(context, phone, LoginRoutes.lastCode(phone), verified);
        PhoneBindAccountList accounts = (PhoneBindAccountList) await(verified);
        assertTrue(accounts.accountList.isEmpty());
        Result login = new Result();
        LoginApi.oneKeyLogin(context, accounts.phone, "", 1, false, login);
        await(login);

        assertEquals(phone, UserSession.getAccount());
        assertTrue(UserSession.isUserTypeOne());
        assertEquals(1, UserSession.getRegStatus());
        UserSession.saveUser(context);
        Bundle saved = new LoginCache(context).load();
        assertEquals(2, saved.getInt("dbKeyAccountStatus"));
        assertEquals(UserSession.getToken(), saved.getString("dbKeyAccountToken"));
    }

    @Test
    public void registrationThenAccountAndPassword() throws Exception {
        Result register = new Result();
        new AccountLinkApi(context).register("player01", "secret1", 0, true, register);
        UserInfoResp user = (UserInfoResp) await(register);
        assertEquals(1, user.isReg);
        assertEquals(user.uid, UserSession.getUid());

        UserSession.clear();
        Result risk = new Result();
        AccountStore.getInstance().riskCheck(context, new LoginRequest("player01", "nope", 0), risk);
        await(risk);
        Result wrong = new Result();
        new AccountBindApi(context).bind("player01", "nope", wrong);
        String failure = (String) await(wrong);
        // LoginPresenter shows the "msg" of the reply it is handed.
        assertEquals("账号或密码错误", new JSONObject(failure.split(":", 3)[2]).optString("msg"));
        assertTrue(!UserSession.isLoggedIn());

        Result right = new Result();
        new AccountBindApi(context).bind("player01", "secret1", right);
        await(right);
        assertEquals(user.uid, UserSession.getUid());
        assertEquals(0, UserSession.getRegStatus());

        Result again = new Result();
        new AccountLinkApi(context).register("player01", "secret2", 0, true, again);
        assertEquals("fail:1004:账号已存在", await(again));
    }
}
