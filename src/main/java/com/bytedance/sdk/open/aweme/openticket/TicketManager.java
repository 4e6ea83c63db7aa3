package com.bytedance.sdk.open.aweme.openticket;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.open.aweme.commonbase.net.OpenNetworkManager;
import com.bytedance.sdk.open.aweme.core.OpenCallback;
import com.bytedance.sdk.open.aweme.core.OpenHostTicketService;
import com.bytedance.sdk.open.aweme.core.OpenResult;
import com.bytedance.sdk.open.aweme.core.OpenSdkTicketService;
import com.bytedance.sdk.open.aweme.core.OpenServiceManager;
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse;
import com.bytedance.sdk.open.aweme.core.net.OpenNetHeaders;
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext;
import com.bytedance.sdk.open.aweme.openticket.openmodel.AccessTicketData;
import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.bytedance.sdk.open.aweme.utils.ThreadUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jaldalix.optional.aweme.ProviderContent;
import jaldalix.optional.aweme.RouteSpec;
import jaldalix.optional.aweme.TicketGuardManager;
import jaldalix.optional.aweme.TicketRequest;
import jaldalix.optional.aweme.TicketSigner;

/**
 * The open SDK's ticket cache: access tickets per "clientKey-openId" and client tickets per client
 * key, kept in preferences. An update answers an unexpired cached ticket, or fetches a new one off
 * the main thread.
 */
public class TicketManager {
    private static final String TAG = "TicketManager";
    private static final String PREFS = "open_sdk_ticket";
    private static final String CLIENT_TICKET_PREFIX = "client_ticket_";
    private static final String CLIENT_TICKET_URL = "https://open-client.douyin.com/passport/open/get_client_ticket/";
    private static final TicketManager INSTANCE = new TicketManager();

    public static TicketManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return DouYinSdkContext.inst().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String clientKey, String openId) {
        return clientKey + "-" + openId;
    }

    public void tryUpdateAccessTicket(final String clientKey, final String openId, final OpenCallback<AccessTicketData> callback) {
        AccessTicketData cached = getAccessTicket(clientKey, openId);
        if (cached != null) {
            if (callback != null) {
                callback.onSuccess(cached);
            }
            return;
        }
        ThreadUtils.summit(new Runnable() {
            @Override
            public void run() {
                AccessTicketRequestTask.Companion.execute(clientKey, openId, callback);
            }
        });
    }

    /** The unexpired access ticket, or null. */
    public AccessTicketData getAccessTicket(String clientKey, String openId) {
        String json = prefs().getString(key(clientKey, openId), null);
        AccessTicketData data = json == null ? null : AccessTicketJsonConverter.INSTANCE.fromJson(json);
        return data == null || data.isExpire() ? null : data;
    }

    public void saveAccessTicket(AccessTicketData data) {
        prefs().edit().putString(key(data.getClientKey(), data.getOpenId()), AccessTicketJsonConverter.INSTANCE.toJson(data)).apply();
    }

    public void removeAccessTicket(String clientKey, String openId) {
        prefs().edit().remove(key(clientKey, openId)).apply();
    }

    public void tryUpdateClientTicket(final String clientKey, final OpenCallback<String> callback) {
        String cached = getClientTicket(clientKey);
        if (cached != null) {
            if (callback != null) {
                callback.onSuccess(cached);
            }
            return;
        }
        final OpenHostTicketService host = OpenServiceManager.getInst().getService(OpenHostTicketService.class);
        if (host == null) {
            if (callback != null) {
                callback.onFail(40003, "please implement OpenHostTicketService");
            }
            return;
        }
        ThreadUtils.summit(new Runnable() {
            @Override
            public void run() {
                host.requestClientCode(clientKey, new OpenCallback<String>() {
                    @Override
                    public void onSuccess(String clientCode) {
                        requestClientTicket(clientKey, clientCode, callback);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (callback != null) {
                            callback.onFail(errCode, errMsg);
                        }
                    }
                });
            }
        });
    }

    private void requestClientTicket(String clientKey, String clientCode, OpenCallback<String> callback) {
        Map<String, String> form = new HashMap<>();
        form.put("client_key", clientKey);
        form.put("client_code", clientCode);
        // With the ticket guard on, the request carries its csr or cert like the access-ticket one.
        Map<String, String> headers = new HashMap<>();
        final TicketSigner guard = TicketGuardManager.INSTANCE.getDelegate();
        final ProviderContent provided = guard == null ? null : guard.getSigner();
        List<Pair<String, String>> guardHeaders = provided == null ? null : provided.getHeaders();
        if (guardHeaders != null) {
            for (Pair<String, String> header : guardHeaders) {
                headers.put(header.first, header.second);
            }
        }
        final long start = System.currentTimeMillis();
        OpenHostResponse response = OpenNetworkManager.with(null).postUrlEncode(CLIENT_TICKET_URL, headers, form, false);
        final long cost = System.currentTimeMillis() - start;
        JSONObject json = response == null || response.body == null ? null : response.body.jsonBody();
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data == null || !"success".equals(json.optString("message")) || data.optInt("error_code") != 0) {
            int code = data == null ? 40005 : data.optInt("error_code");
            LogUtils.e(TAG, "client ticket failed " + code);
            if (callback != null) {
                callback.onFail(code, data == null ? "response error" : data.optString("description"));
            }
            return;
        }
        String ticket = data.optString("client_ticket");
        if (guard != null) {
            // The guard keeps the ticket with its ts_sign, to sign the requests that use it.
            List<Pair<String, String>> responseHeaders = new ArrayList<>();
            for (OpenNetHeaders.Header header : response.headers.getHeaderList()) {
                responseHeaders.add(new Pair<>(header.getName(), header.getValue()));
            }
            guard.sign(new TicketRequest() {
                @Override
                public String getType() {
                    return "open_sdk_get_client_ticket";
                }

                @Override
                public String getPath() {
                    return "/passport/open/get_client_ticket/";
                }

                @Override
                public String getRequestCert() {
                    return provided == null ? null : provided.getRequestCert();
                }

                @Override
                public long getDuration() {
                    return cost;
                }
            }, responseHeaders);
        }
        prefs().edit().putString(CLIENT_TICKET_PREFIX + clientKey, ticket)
                .putLong(CLIENT_TICKET_PREFIX + clientKey + "_expire", data.optLong("expire_time")).apply();
        if (callback != null) {
            callback.onSuccess(ticket);
        }
    }

    /** The unexpired client ticket, or null. */
    public String getClientTicket(String clientKey) {
        String ticket = prefs().getString(CLIENT_TICKET_PREFIX + clientKey, null);
        long expire = prefs().getLong(CLIENT_TICKET_PREFIX + clientKey + "_expire", 0);
        return TextUtils.isEmpty(ticket) || expire < System.currentTimeMillis() / 1000 ? null : ticket;
    }

    public void removeClientTicket(String clientKey) {
        prefs().edit().remove(CLIENT_TICKET_PREFIX + clientKey).remove(CLIENT_TICKET_PREFIX + clientKey + "_expire").apply();
    }

    /** The cache as the open SDK's requests read it. */
    public static class SdkTicketService implements OpenSdkTicketService {
        @Override
        public OpenResult<List<Pair<String, String>>> getHeaderForCTKWithRefresh(String clientKey, String path) {
            String ticket = INSTANCE.getClientTicket(clientKey);
            if (ticket == null) {
                final CountDownLatch latch = new CountDownLatch(1);
                INSTANCE.tryUpdateClientTicket(clientKey, new OpenCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        latch.countDown();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        latch.countDown();
                    }
                });
                try {
                    latch.await(60, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                ticket = INSTANCE.getClientTicket(clientKey);
            }
            return ticket == null ? new OpenResult<List<Pair<String, String>>>(41102, "client ticket is empty") : consumerHeaders(ticket, path);
        }

        @Override
        public OpenResult<List<Pair<String, String>>> getHeaderForAct(String clientKey, String openId, String path) {
            String ticket = getAccessTicket(clientKey, openId);
            return ticket == null ? new OpenResult<List<Pair<String, String>>>(41102, "access ticket is empty") : consumerHeaders(ticket, path);
        }

        private static OpenResult<List<Pair<String, String>>> consumerHeaders(final String ticket, final String path) {
            TicketSigner guard = TicketGuardManager.INSTANCE.getDelegate();
            if (guard == null) {
                return new OpenResult<>(40002, "TicketGuardService is null");
            }
            List<Pair<String, String>> headers = guard.getHeaders(new RouteSpec() {
                @Override
                public String getTarget() {
                    return ticket;
                }

                @Override
                public String getPath() {
                    return path;
                }
            });
            return headers == null ? new OpenResult<List<Pair<String, String>>>(40001, "ticket guard headers are empty")
                    : new OpenResult<>(0, "success", headers);
        }

        @Override
        public String getClientTicket(String clientKey) {
            return INSTANCE.getClientTicket(clientKey);
        }

        @Override
        public String getAccessTicket(String clientKey, String openId) {
            AccessTicketData data = INSTANCE.getAccessTicket(clientKey, openId);
            return data == null ? null : data.getTicket();
        }

        @Override
        public void removeClientTicket(String clientKey) {
            INSTANCE.removeClientTicket(clientKey);
        }

        @Override
        public void removeAccessTicket(String clientKey, String openId) {
            INSTANCE.removeAccessTicket(clientKey, openId);
        }
    }
}
