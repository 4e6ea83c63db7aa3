/*
 * Routes login and what follows it through static methods and shared static state. resumeLoginFlow
 * reads the saved login Bundle from LoginCache and picks a screen or a token auto-login.
 * Successful logins end in routeAfterInit, which sends logged-in users whose idCardStatus is 0 to
 * the real-name screen and all others to onLoginSucceeded. That method reports registration to the
 * channel, saves the account, calls loginCallback, checks for a VIP invite and repairs pending pay
 * orders. waitInitAndLogin holds back start until initLatch opens.
 */
package com.ja.sdk.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ja.library.callback.api.LoginCallback;
import com.ja.library.data.api.JaUser;
import com.ja.library.data.api.PhoneBindAccountList;
import com.ja.library.ui.AccountLoginActivity;
import com.ja.library.ui.BindAccountLoginActivity;
import com.ja.library.ui.HistoryLoginActivity;
import com.ja.library.ui.PhoneLoginActivity;
import com.ja.library.ui.RealNameActivity;
import com.ja.sdk.core.account.AccountStore;
import com.ja.sdk.core.api.LoginApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.channel.ChannelFacade;
import com.ja.sdk.core.db.LoginCache;
import com.ja.sdk.vdaoyb.floatball.FloatBallHelper;
import com.ja.sdk.core.launch.LaunchHelper;
import com.ja.sdk.core.util.ActivityStack;
import com.ja.sdk.core.util.BackgroundExecutor;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.ScreenshotState;
import com.ja.sdk.core.util.ToastUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LoginFlow {

    public static ResultCallback requestCallback;
    
    /**
     * Lets only the first resumeLoginFlow call in the process auto-login a saved account with
     * status 2; later calls open the history login screen instead. It is cleared at the end of
     * every resumeLoginFlow call, whichever branch ran.
     */
    public static boolean firstLaunch = true;

    public static boolean pendingLogin = false;

    /**
     * When true and the saved user type is not 1, openLoginScreenFromBundle opens
     * PhoneLoginActivity with no account prefilled instead of stacking AccountLoginActivity on
     * top.
     */
    public static boolean preferAccountLogin = false;

    /**
     * LoginWaitTask blocks on this; with a count of 2, await returns only after countDown has been
     * called twice.
     */
    public static CountDownLatch initLatch = new CountDownLatch(2);

    /**
     * Overwritten by every resumeLoginFlow call, so only the latest caller gets success, failure
     * and logout; the already-logged-in path of waitInitAndLogin answers its own callback without
     * storing it.
     */
    public static LoginCallback loginCallback;


    // ===========================================================================
    // Entry points
    // ===========================================================================

    public static void start(Activity activity, LoginCallback callback) {
        resumeLoginFlow(activity, callback);
    }

    public static void resumeLoginFlow(Activity activity, LoginCallback callback) {
        loginCallback = callback;
        LoginCache cache = new LoginCache(activity);
        Bundle bundle = cache.load();

        if (bundle == null) {
            openLoginPage(activity);
        } else {
            // A missing status reads as 0 and falls to the default branch. For example, status 1
            // toasts that the login expired and reopens the login screen prefilled from the
            // Bundle.
            int status = bundle.getInt("dbKeyAccountStatus", 0);
            switch (status) {
                case 1:
                    ToastUtil.show(activity, "账号登录已经过期，请重新登录");
                    openLoginScreenFromBundle(activity, bundle);
                    break;
                case 2:
                    if (firstLaunch) {
                        autoLoginWithSavedAccount(activity, bundle);
                    } else {
                        activity.startActivity(new Intent(activity, HistoryLoginActivity.class));
                    }
                    break;
                default:
                    openLoginPage(activity);
            }
        }
        firstLaunch = false;
    }

    /**
     * A user already logged in is answered at once. The wait runs off the UI thread because it
     * blocks on initLatch.
     */
    public static void waitInitAndLogin(final Activity activity, final LoginCallback callback) {
        if (UserSession.isLoggedIn()) {
            callback.onLoginSuccess(UserSession.buildJaUser());
            return;
        }
        // LoginWaitTask waits on initLatch, then posts LoginDispatchTask to the UI thread, and
        // that task calls start.
        BackgroundExecutor.execute(new LoginWaitTask(activity, callback));
    }

    public static void routeAfterInit(Context context) {
        UserSession.saveUser(context);
        // A logged-in user with idCardStatus 0 gets only the real-name screen here and no success
        // callback. A user who is not logged in still goes to onLoginSucceeded, which then skips
        // its reporting and callback part.
        if (UserSession.isLoggedIn() && UserSession.getUserInfo().idCardStatus == 0) {
            openRealNameActivity(context);
            return;
        }
        onLoginSucceeded(context);
    }

    // ===========================================================================
    // Logout
    // ===========================================================================

    public static void logout(Context context) {
        clearLoginState(context);
        if (loginCallback != null) {
            loginCallback.onLogout();
        }
    }

    public static void showHistoryLogin(Context context) {
        // Does the same clearing as logout but makes no onLogout call; the user lands on the
        // history login screen.
        clearLoginState(context);
        Intent intent = new Intent(context, HistoryLoginActivity.class);
        context.startActivity(intent);
    }

    // ===========================================================================
    // Login handling
    // ===========================================================================

    public static void openRealNameActivity(Context context) {
        Intent intent = new Intent(context, RealNameActivity.class);
        context.startActivity(intent);
    }

    public static void openLoginScreenFromBundle(Context context, Bundle bundle) {
        String account = bundle.getString("dbKeyAccountAccount", "");
        int userType = bundle.getInt("dbKeyAccountUserType", 0);

        Intent intent = new Intent();
        Bundle extras = new Bundle();

        // User type 1 opens phone login prefilled with the saved account under phoneLogin_phone.
        // Other types go to account login prefilled under accountLogin_account, unless
        // preferAccountLogin is set.
        if (userType == 1) {

            intent.setClass(context, PhoneLoginActivity.class);
            extras.putString("phoneLogin_phone", account);
        } else if (preferAccountLogin) {
            intent.setClass(context, PhoneLoginActivity.class);
        } else {
            // Phone login stays underneath the account login screen
            context.startActivity(new Intent(context, PhoneLoginActivity.class));
            intent.setClass(context, AccountLoginActivity.class);
            extras.putString("accountLogin_account", account);
        }
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static void onLoginSucceeded(Context context) {
        if (UserSession.isLoggedIn()) {
            String wayName = UserSession.isUserTypeOne() ? "mobile" : "password";
            if (1 == UserSession.getRegStatus()) {
               ChannelFacade.reportRegisterFallback(context, wayName);
            } else {
                ChannelFacade.reportRegister(context, wayName);
            }
            // The account is persisted and the shown account toasted before loginCallback is told;
            // the VIP invite check comes last.
            AccountStore.getInstance().save(context);
            ToastUtil.show(SdkFacade.getInstance().activity, UserSession.getShowAccount());
            if (loginCallback != null) {
                loginCallback.onLoginSuccess(UserSession.buildJaUser());
            }
            checkVipInvite(context);
        }
        if (ScreenshotState.saved) {
            ToastUtil.show(context, "账密已截图保存到相册");
            ScreenshotState.saved = false;
        }
        // Drops the previous role so the role getters return empty strings until a role is set
        // again; this runs even when nobody is logged in.
        RoleHolder.clearRole();
        // The SDK activity may be null; without it the activity-stack cleanup, the float ball and
        // the order repair are all skipped.
        if (SdkFacade.getInstance().activity != null) {
            ActivityStack.getInstance().remove(SdkFacade.getInstance().activity.getClass());
            FloatBallHelper.showFloatBallIfAllowed(SdkFacade.getInstance().activity);
            PayFlow.repairPendingOrders(SdkFacade.getInstance().activity);
        }
    }

    public static void clearLoginState(Context context) {
        AccountStore.getInstance().account = "";
        AccountStore.getInstance().clear();
        AccountStore.getInstance().save(context, true, "", "", "");
        LaunchHelper.reset();
        // Casts to Activity, so callers of logout, showHistoryLogin and this method must pass an
        // Activity; any other Context throws ClassCastException.
        FloatBallHelper.updateFloatBall((Activity) context);
        UserSession.clear();
    }

    public static void notifyLoginFail(Context context, String code, String message) {
        UserSession.clear();
        ToastUtil.show(context, message);
        if (loginCallback != null) {
            loginCallback.onLoginFail(code, message);
        }
    }

   public static void autoLoginWithSavedAccount(final Activity activity, Bundle bundle) {
        String uid         = bundle.getString("dbKeyAccountUid", "");
        String token       = bundle.getString("dbKeyAccountToken", "");
        String account     = bundle.getString("dbKeyAccountAccount", "");
        int    userType    = bundle.getInt("dbKeyAccountUserType", 0);
        String wechatOpenId = bundle.getString("dbKeyAccountWechatOpenId", "");

        LoginApi.loginByToken(activity, uid, token, account, userType, wechatOpenId, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Shows the float ball here only for ID-card-verified users;
                        // routeAfterInit then chooses between the real-name screen and the success
                        // path.
                        if (UserSession.isIdCardVerified()) {
                            FloatBallHelper.showFloatBallIfAllowed(activity);
                        }
                        routeAfterInit(activity);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // A failed token login only opens the history login screen; loginCallback
                        // hears nothing of the failure.
                        activity.startActivity(new Intent(activity, HistoryLoginActivity.class));
                    }
                });
    }

    public static void openLoginPage(Activity activity) {
        if (LaunchHelper.isEnabled()) {
            LaunchHelper.launch(activity);
        } else {
            activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
        }
    }

    public static void handleOneKeyLogin(Context context, Object result, boolean autoSkipSingle) {
        // Any other result, including null, fails with code -10001.
        if (result instanceof PhoneBindAccountList) {
            PhoneBindAccountList accountList = (PhoneBindAccountList) result;
            // With more than one bound account the user chooses on BindAccountLoginActivity;
            // autoSkipSingle travels as bindAccount_isFromOneKeyLogin.
            if (accountList.accountList != null && accountList.accountList.size() > 1) {
                Logger2.log("多个账号去BindAccountLoginActivity");
                Intent intent = new Intent(context, BindAccountLoginActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("bindAccount_accountList", accountList);
                extras.putBoolean("bindAccount_isFromOneKeyLogin", autoSkipSingle);
                intent.putExtras(extras);
                context.startActivity(intent);
            } else {
                String selectedAccount = "";
                int selectedType = 1;
                // Exactly one account logs into that account with its own type. A null or empty
                // list keeps the account empty and the type 1, so a phone with no bound account
                // calls oneKeyLogin(phone, "", 1, ...), which is logged as a direct registration.
                if (accountList.accountList != null && accountList.accountList.size() == 1) {
                    selectedAccount = accountList.accountList.get(0).account;
                    selectedType = accountList.accountList.get(0).type;
                    Logger2.log("直接去登录 = " + selectedAccount);
                } else {
                    Logger2.log("去直接注册账号");
                }
                LoginApi.oneKeyLogin(context, accountList.phone, selectedAccount, selectedType,
                        autoSkipSingle, new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                routeAfterInit(context);
                            }

                            @Override
                            public void onFail(String code, String message) {
                                notifyLoginFail(context, code, message);
                            }
                        });
            }
        } else {
            notifyLoginFail(context, "-10001", "手机一键登录失败");
        }
    }

    public static void checkVipInvite(Context context) {
        JaUser user = UserSession.buildJaUser();
        // Skips the request while TimestampStore has a recent do-not-show record or a recent show
        // record for this uid.
        if (!TimestampStore.getInstance(context).shouldShowVipInvite(user.uid)) {
            return;
        }
        LoginApi.vipInvite(context, user.uid, user.token, new VipInviteCallback(user, context));
    }
}
