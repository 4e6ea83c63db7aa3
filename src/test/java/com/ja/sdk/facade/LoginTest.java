package com.ja.sdk.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cocos.game.JaApplication;
import com.cocos.game.JaGameActivity;
import com.ja.library.data.api.UserInfoResp;
import com.ja.library.ui.AccountLoginActivity;
import com.ja.library.ui.HistoryLoginActivity;
import com.ja.library.ui.PhoneLoginActivity;
import com.ja.library.ui.RegisterLoginActivity;
import com.ja.library.ui.SendMobileActivity;
import com.ja.library.ui.SetNewPasswordActivity;
import com.ja.sdk.core.db.LoginCache;
import com.ja.sdk.core.presenter.LoginPresenter;
import com.ja.sdk.core.util.AdActivationHelper;
import com.stub.host.Host;
import com.stub.server.LoginRoutes;
import com.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Login, logout and the account screens, through the program's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Host host = new Host(System.out);
    private int requests;

    @BeforeClass
    public static void startServer() {
        System.setProperty("server.base", StubServer.start());
    }

    /** A new launch of the process: no session in memory, the saved login untouched. */
    @Before
    public void newLaunch() {
        JaApplication.splashReady = false;
        LoginFlow.firstLaunch = true;
        LoginPresenter.loginFailCount = 0;
        UserSession.clear();
        AdActivationHelper.setPrivacyAccepted(RuntimeEnvironment.getApplication(), true);
        host.start();
        send("init", "{\"projectId\":\"1001\",\"gameId\":\"2001\"}");
    }

    private void send(String action, String payload) {
        host.send("{\"version\":1,\"kind\":\"request\",\"requestId\":\"" + ++requests
                + "\",\"module\":\"jasdk\",\"action\":\"" + action + "\",\"payload\":" + payload + "}");
    }

    private JSONObject last() throws Exception {
        return new JSONObject(host.toScript.get(host.toScript.size() - 1));
    }

    /** The login answer the script got, checked against the session it was given. */
    private void assertLoggedIn() throws Exception {
        JSONObject answer = last();
        assertEquals("login", answer.getString("action"));
        JSONObject user = answer.getJSONObject("payload");
        assertEquals(UserSession.getUid(), user.getString("uid"));
        assertEquals(UserSession.getToken(), user.getString("token"));
        assertTrue(user.getLong("overTime") * 1000 > System.currentTimeMillis());
        assertEquals(JaGameActivity.class, host.top().getClass());
    }

    private void phoneLogin(String phone) {
        send("login", "{}");
        assertEquals(PhoneLoginActivity.class, host.top().getClass());
        host.type("ja_et_phone_phone_login", phone);
        host.tap("ja_btn_code_phone_login");
        host.type("ja_pci_code_send_mobile", LoginRoutes.lastCode(phone));
        host.type("ja_et_name_real_name", "张三");
        host.type("ja_et_id_real_name", "110101199001011234");
        host.tap("ja_btn_confirm_real_name");
    }

    @Test
    public void phoneAndCodeLogInAndLogoutSendsTheEvent() throws Exception {
        phoneLogin("13900000001");
        assertLoggedIn();
        assertEquals(UserSession.getToken(), new LoginCache(host.top()).load().getString("dbKeyAccountToken"));

        send("logout", "{}");
        assertEquals("logout", new JSONObject(host.toScript.get(host.toScript.size() - 2)).getString("event"));
        send("login", "{}");
        assertEquals(HistoryLoginActivity.class, host.top().getClass());
        host.tap("ja_btn_login_history_login");
        assertLoggedIn();
    }

    @Test
    public void aSecondStartLogsInFromTheSavedLogin() throws Exception {
        phoneLogin("13900000002");
        String uid = UserSession.getUid();
        newLaunch();
        send("login", "{}");
        assertLoggedIn();
        assertEquals(uid, UserSession.getUid());
    }

    @Test
    public void anEmptyPhoneOrAWrongCodeShowsItsMessageAndNoAnswerAndTheCodeCanBeResentAfter60s() {
        send("login", "{}");
        host.tap("ja_btn_code_phone_login");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(PhoneLoginActivity.class, host.top().getClass());
        host.type("ja_et_phone_phone_login", "13900000003");
        host.tap("ja_btn_code_phone_login");
        String code = LoginRoutes.lastCode("13900000003");
        host.type("ja_pci_code_send_mobile", code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.toScript.size());

        assertFalse(host.texts().contains("重新发送验证码"));
        host.settle(Duration.ofSeconds(57));
        assertTrue(host.texts().contains("重新发送验证码"));
        host.tap("ja_btn_send_send_mobile");
        assertFalse(host.texts().contains("重新发送验证码"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationThenAccountAndPasswordWithItsErrors() throws Exception {
        send("login", "{}");
        host.tap("ja_tv_account_phone_login");
        host.tap("ja_tv_register_account_login");
        host.tap("ja_btn_action_input");
        String password = ((RegisterLoginActivity) host.top()).passwordInput.getText().toString();
        host.tap("ja_btn_login_register");
        host.tap("ja_btn_confirm_common_dialog");
        host.type("ja_et_name_real_name", "张三");
        host.type("ja_et_id_real_name", "110101199001011234");
        host.tap("ja_btn_confirm_real_name");
        assertLoggedIn();
        String account = UserSession.getAccount();
        String uid = UserSession.getUid();

        send("logout", "{}");
        send("login", "{}");
        host.tap("ja_tv_other_history_login");
        host.tap("ja_tv_account_phone_login");
        host.type("ja_et_account_account_login", account);
        host.tap("ja_btn_login_account_login");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        host.type("ja_et_password_account_login", "wrong123");
        host.tap("ja_btn_login_account_login");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("logout", last().getString("action"));

        host.type("ja_et_password_account_login", password);
        host.tap("ja_btn_login_account_login");
        assertLoggedIn();
        assertEquals(uid, UserSession.getUid());
    }

    @Test
    public void threeWrongPasswordsOfferTheBoundPhoneToSetANewPasswordAfterATooShortOne() throws Exception {
        phoneLogin("13900000004");
        send("logout", "{}");
        send("login", "{}");
        host.tap("ja_tv_other_history_login");
        host.tap("ja_tv_account_phone_login");
        host.type("ja_et_account_account_login", "13900000004");
        host.type("ja_et_password_account_login", "wrong123");
        for (int i = 0; i < 3; i++) {
            host.tap("ja_btn_login_account_login");
        }
        host.tap("ja_btn_phone_confirm_dialog");
        assertEquals(SendMobileActivity.class, host.top().getClass());
        host.type("ja_pci_code_send_mobile", LoginRoutes.lastCode("13900000004"));
        ((SetNewPasswordActivity) host.top()).passwordInput.setText("abc");
        host.tap("ja_btn_confirm_set_new_password");
        assertEquals("密码为6-20位字符", ShadowToast.getTextOfLatestToast());
        ((SetNewPasswordActivity) host.top()).passwordInput.setText("newpass1");
        host.tap("ja_btn_confirm_set_new_password");

        assertEquals(AccountLoginActivity.class, host.top().getClass());
        host.type("ja_et_password_account_login", "newpass1");
        host.tap("ja_btn_login_account_login");
        assertLoggedIn();
        // The saved account keeps no password.
        assertFalse(host.top().getSharedPreferences("ja_account_store", 0).getAll().containsValue("newpass1"));
    }

    /** An expired saved login of this kind: the toast, and its login screen on top, prefilled. */
    private void expired(int userType, String account, Class<?> screen) {
        UserInfoResp user = new UserInfoResp();
        user.uid = "7";
        user.account = account;
        user.userType = userType;
        user.overTime = 1;
        new LoginCache(host.top()).save(user);
        send("login", "{}");
        assertEquals("账号登录已经过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(screen, host.top().getClass());
        assertTrue(host.texts().contains(account));
    }

    @Test
    public void anExpiredAccountLoginOpensTheAccountScreenOverThePhoneScreen() {
        expired(0, "player07", AccountLoginActivity.class);
        host.back();
        assertEquals(PhoneLoginActivity.class, host.top().getClass());
    }

    @Test
    public void anExpiredPhoneLoginOpensThePhoneScreen() {
        expired(1, "13900000007", PhoneLoginActivity.class);
    }
}
