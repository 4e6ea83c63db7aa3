/*
 * Finds, caches and reports the app's distribution channel and attribution data. The first getter
 * that finds its field empty triggers parseChannelFromApk, which runs once under a class lock. It
 * reads the extra JSON and channel through ApkChannelReader, derives the channel and extra fields,
 * saves them to ChannelStorage, and queues a parse_channel_result event on the disk IO executor.
 * Getters return the cached static fields and fall back to ChannelStorage when parsing leaves them
 * empty. The APK path is looked up in order: ApkChannelFileProvider, then an optional bound
 * ApkChannelService in the main process, then ApplicationInfo.sourceDir. When no channel is found,
 * the APK signing block is opened to classify the failure.
 */
package jaldalix.common.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.impl.applog.ApkChannelFileProvider;
import com.bytedance.ttgame.tob.common.host.base.impl.applog.ApkChannelService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.util.ProcessUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared by the whole process. Most methods first pass their arguments to
 * PatchProxy.proxy, and a non-null result from it is used in place of the body that follows.
 */
public class ApkChannelUtils {
    /**
     * The ERROR_* values become fail_status in the parse_channel_result event, where 0 means
     * success.
     */
    public static final int ERROR_NOT_JSON = 1; // 不是json格式
    public static final int ERROR_NO_CHANNEL = 2; // Channel空
    public static final int ERROR_PARSE_BLOCK = 3; // 解析block出错
    /**
     * Set when opening or reading the APK file throws an IOException during the block check.
     */
    public static final int ERROR_IO = 4;
    /**
     * Set when the signing block holds none of the three block IDs that checkApkChannelBlock looks
     * for.
     */
    public static final int ERROR_NO_BLOCK = 5;
    /**
     * Set when the block check fails with any other Throwable, or when the attribution extra is
     * valid JSON but yields no channel.
     */
    public static final int ERROR_UNKNOWN = 6;

    private static final String TAG = "ApkChannelUtils";
    /**
     * Handed to every PatchProxy call in this class; each nested and anonymous class declares its
     * own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by parseChannelFromApk with the trimmed reader extra, with a bare "{}" reduced to "".
     * The queued log task reads it when it runs, not when it is queued.
     */
    public static String attributionExtra;
    private static String apkChannel; // 渠道
    private static String apkExtraJson; // extra字段
    /**
     * Written only by getTicketId, so the end-of-parse log shows null until that getter has run.
     */
    private static String ticketId; // extra.ticket
    private static String sdkChannel;
    private static String secExtraInfo; // extra.sec_extra_info
    private static final String KEY_META_UMENG_CHANNEL = "meta_umeng_channel";
    private static final String KEY_TICKET = "ticket";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_UNSEC_EXTRA_INFO = "unsec_extra_info";
    private static final String KEY_UNION_EXTRA_INFO = "union_extra_info";
    private static final String KEY_SEC_EXTRA_INFO = "sec_extra_info";
    private static final String KEY_SEC_EXTRA_INFO_ALT = "sec_extra_info";
    private static final String EMPTY_JSON_OBJECT = "{}";

    /**
     * Used only by isDataCheck.
     */
    private static final String KEY_CLICK_ID = "click_id";
    private static final String KEY_CLICK_ID_NATURE = "click_id_nature";
    private static final String KEY_OUTER_EXTRA = "outer_extra";
    private static final String KEY_IS_DATA_CHECK = "is_data_check";
    private static final int ERROR_INVALID_FORMAT = 1;

    /**
     * Guards the one-time parse. It is set true only at the end of a completed parse.
     * SourceDirCallback clears it when the bound service delivers a path, so the next getter whose
     * field is still empty parses again with the new path.
     */
    public static boolean channelParsed;
    /**
     * Created at most once per process, in the main process only. After creation it stays
     * non-null, so binding is tried only once.
     */
    private static SingleProcessController singleProcessController;
    /**
     * Loaded lazily from GlobalConfig. It stays null, and is read again on later calls, while the
     * config yields null.
     */
    private static Integer processMode;

    /**
     * Chooses the status sent to the log. A non-empty channel means success (0). If the channel
     * and the extra are both empty, the signing block check decides: a pass means the block exists
     * but holds no channel (ERROR_NO_CHANNEL); otherwise that check's own error code is used. If
     * the extra is present but gave no channel, the status reflects whether the extra parses as a
     * JSON object.
     */
    public static void resolveAndSendParseResult(Context context, String channel, String attributionExtra, long duration) {
        if (PatchProxy.proxy(new Object[]{context, channel, attributionExtra, new Long(duration)}, null, changeQuickRedirect, true, "5996fabee1a2143a04f65cda0e3776ad") == null) {
            int status = 0;
            String msg = "";
            if (!StringUtil.isNullOrEmpty(channel)) {
                status = 0;
                msg = "";
            } else if (StringUtil.isNullOrEmpty(attributionExtra)) {
                Pair<Integer, String> pair = preCheckApkChannel(context);
                status = pair.first;
                msg = pair.second;
                if (status == 0) {
                    status = ERROR_NO_CHANNEL;
                }
            } else {
                // Example: an extra of " abc " gives ERROR_NOT_JSON with message "abc", while
                // "{\"a\":1}" gives ERROR_UNKNOWN with the JSON text as the message.
                status = isJsonString(attributionExtra.trim()) ? ERROR_UNKNOWN : ERROR_NOT_JSON;
                msg = attributionExtra.trim();
            }
            sendParseResultLog(status, msg, duration);
            ALogger.i(TAG, "[osdk_parse]sendParseResultEvent, " + status + "|" + msg + "|" + duration);
        }
    }

    /**
     * Returns the first non-empty path from the provider, the single-process service, or
     * ApplicationInfo. It returns null when ApplicationInfo is null, and may return null or empty
     * when every source fails.
     */
    public static String getApkSourceDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "af2586296a6993582b0db534dc0b11e1");
        if (result != null) {
            return (String) result.result;
        } else {
            String apkSourcePath = ApkChannelFileProvider.apkSourceDir;
            ALogger.i(TAG, "apk path from provider " + apkSourcePath);
            if (StringUtil.isNullOrEmpty(apkSourcePath)) {
                // Read on first use only, so later config changes are not seen once a non-null
                // mode has been stored.
                if (processMode == null) {
                    processMode = GlobalConfig.getInstance().channelConfig.processMode;
                }
                // A mode of 1 or more enables the service route. On its first call in the main
                // process that route returns null while binding, so this call still falls back to
                // ApplicationInfo.
                if (processMode != null && processMode >= 1) {
                    apkSourcePath = fetchApkPathFromSingleProcess(context);
                    ALogger.i(TAG, "apk path from single process " + apkSourcePath);
                }
                if (StringUtil.isNullOrEmpty(apkSourcePath)) {
                    // Any Throwable from reading ApplicationInfo is swallowed, leaving the path as
                    // it was.
                    try {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo == null) {
                            return null;
                        }
                        apkSourcePath = applicationInfo.sourceDir;
                    } catch (Throwable ex) {
                    }
                    ALogger.i(TAG, "apk path from application info " + apkSourcePath);
                }
            }
            return apkSourcePath;
        }
    }

    /**
     * Turns the block check into a pair: (0, "") when a channel block ID is present, otherwise the
     * exception's error code and message.
     */
    private static Pair<Integer, String> preCheckApkChannel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "265344868d98456fc8e47c9b5c8fade9");
        if (result != null) {
            return (Pair) result.result;
        } else {
            try {
                checkApkChannelBlock(context);
            } catch (ApkChannelException error) {
                ALogger.w(TAG, "preCheckApkChannel error!", error);
                return new Pair<>(error.errorCode, error.getMessage());
            }
            return new Pair<>(0, "");
        }
    }

    /**
     * Opens the APK read-only, finds its signing block and maps block IDs to values. It throws
     * ApkChannelException when none of the three IDs is present or reading fails. A null path from
     * getApkSourceDir makes the RandomAccessFile constructor throw NullPointerException, which is
     * reported as ERROR_UNKNOWN.
     */
    private static void checkApkChannelBlock(Context context) throws ApkChannelException {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "b13a4a2058948639a027d066ced0383b") == null) {
            // Any one of these three IDs is enough to pass the check.
            int[] blockIds = new int[]{-1721342362, 1903654775, 1903654776};
            RandomAccessFile raf = null;
            FileChannel mappedFileChannel = null;
            try {
                raf = new RandomAccessFile(getApkSourceDir(context), "r");
                mappedFileChannel = raf.getChannel();
                // 读取V2区块
                ByteBuffer v2BlockBuf = ApkSigningBlockUtils.findApkSigningBlock(mappedFileChannel).first;
                // 生成区块映射
                Map<Integer, ByteBuffer> blockMap = ApkSigningBlockUtils.findIdValues(v2BlockBuf);
                // 从APK中获取到的渠道Block对应的ID
                boolean containsBlockId = blockMap.containsKey(blockIds[0]) || blockMap.containsKey(blockIds[1]) || blockMap.containsKey(blockIds[2]);
                if (!containsBlockId) {
                    // V2 block中既没有自定义Block也未找到有渠道Block
                    throw new ApkChannelException(ERROR_NO_BLOCK, "existing block id" + blockMap.keySet());
                }
            } catch (IOException ex) {
                throw new ApkChannelException(ERROR_IO, ex.getMessage());
            } catch (ApkSigningBlockException ex) {
                throw new ApkChannelException(ERROR_PARSE_BLOCK, ex.getMessage());
            } catch (ApkChannelException ex) {
                throw ex;
            } catch (Throwable ex) {
                throw new ApkChannelException(ERROR_UNKNOWN, ex.getMessage());
            } finally {
                if (mappedFileChannel != null) {
                    try {
                        mappedFileChannel.close();
                    } catch (IOException ignored) {
                    }
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Four outcomes: outside the main process it returns null; with a fetched path it returns that
     * path; with a controller still pending, or one that got an empty path, it returns null;
     * otherwise it creates the controller, starts the bind and returns null. Callers therefore get
     * the remote path only on a later call.
     */
    private static String fetchApkPathFromSingleProcess(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "31c43e44b71540662aa2b58a9180b6a5");
        if (result != null) {
            return (String) result.result;
        } else if (!ProcessUtils.isInMainProcess(context)) {
            return null;
        } else if (singleProcessController != null && !StringUtil.isNullOrEmpty(singleProcessController.remoteSourceDir)) {
            return singleProcessController.remoteSourceDir;
        } else if (singleProcessController != null) {
            return null;
        } else {
            singleProcessController = new SingleProcessController();
            // When a non-empty path arrives, the callback clears channelParsed so parsing can run
            // again using that path.
            singleProcessController.bindService(context, new SourceDirCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChannelFetched(String apkSourceDir) {
                    if (PatchProxy.proxy(new Object[]{apkSourceDir}, this, changeQuickRedirect, false, "27c1e340825358be6831facda812aba3") == null && !StringUtil.isNullOrEmpty(apkSourceDir)) {
                        channelParsed = false;
                    }
                }
            });
            return null;
        }
    }

    /**
     * Only a JSON object counts. An array such as "[1]", a bare number or any malformed text
     * returns false.
     */
    private static boolean isJsonString(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, "1b8dc0f9f16f2d7be0d221ca68b6b696");
        if (result != null) {
            return (boolean) result.result;
        } else {
            try {
                new JSONObject(text);
                return true;
            } catch (Throwable ex) {
                return false;
            }
        }
    }

    /**
     * Character.isDigit also accepts non-ASCII Unicode digits. Example: "123" gives true, "12a"
     * gives false, and null or "" gives false.
     */
    private static boolean isAllDigits(String targetString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{targetString}, null, changeQuickRedirect, true, "4567cf66607b8a51bf485da13894ba95");
        if (result != null) {
            return (boolean) result.result;
        } else if (StringUtil.isNullOrEmpty(targetString)) {
            return false;
        } else {
            for (int i = 0; i < targetString.length(); i++) {
                if (!Character.isDigit(targetString.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Copies only top-level keys. Nested values stay as JSONObject or JSONArray instances. It
     * returns null for empty or unparsable input, so callers must handle null.
     */
    private static HashMap<String, Object> jsonToMap(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, "24e82508dd5a11d4d6b7e528cfe087e4");
        if (result != null) {
            return (HashMap) result.result;
        } else if (StringUtil.isNullOrEmpty(json)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<?> iterator = jsonObject.keys();
                HashMap<String, Object> map = new HashMap<>();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    map.put(key, jsonObject.get(key));
                }

                return map;
            } catch (JSONException e) {
                ALogger.w(TAG, "getMap: json to map error!", e);
            } catch (Exception ex) {
                ALogger.w(TAG, "getMap: json to map error!", ex);
            }
            return null;
        }
    }

    /**
     * Returns the cached channel, otherwise triggers the one-time parse, and if the channel is
     * still empty falls back to ChannelStorage. Once parsing is done, parseChannelFromApk returns
     * at once, so later empty results come from storage alone.
     */
    public static String getApkChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "79fa55608c89f97ed52174923c28a64c");
        if (result != null) {
            return (String) result.result;
        } else {
            if (!StringUtil.isNullOrEmpty(apkChannel)) {
                return apkChannel;
            } else {
                parseChannelFromApk();
                if (StringUtil.isNullOrEmpty(apkChannel)) {
                    apkChannel = ChannelStorage.getApkChannel();
                }

                return apkChannel;
            }
        }
    }

    /**
     * The cached value is the union_extra_info string when the parse used it, otherwise the whole
     * attribution extra, with ChannelStorage as the fallback.
     */
    public static String getRawApkExtra() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "9b351a51f21cc1066b984134739cfc5a");
        if (result != null) {
            return (String) result.result;
        } else {
            if (!StringUtil.isNullOrEmpty(apkExtraJson)) {
                return apkExtraJson;
            } else {
                parseChannelFromApk();
                if (StringUtil.isNullOrEmpty(apkExtraJson)) {
                    apkExtraJson = ChannelStorage.getApkExtra();
                }

                return apkExtraJson;
            }
        }
    }

    /**
     * Unlike the APK channel, this is the channel returned directly by
     * ApkChannelReader.getChannel.
     */
    public static String getSdkChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "3890ef48634ddf2c8917554905d8d735");
        if (result != null) {
            return (String) result.result;
        } else {
            if (!StringUtil.isNullOrEmpty(sdkChannel)) {
                return sdkChannel;
            } else {
                parseChannelFromApk();
                if (StringUtil.isNullOrEmpty(sdkChannel)) {
                    sdkChannel = ChannelStorage.getSdkChannel();
                }

                return sdkChannel;
            }
        }
    }

    /**
     * Returns the trimmed reader extra, or the stored copy when parsing yields nothing.
     */
    public static String getAttributionExtra() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "974882c4b80e84519fb11d96a510aca4");
        if (result != null) {
            return (String) result.result;
        } else {
            if (!StringUtil.isNullOrEmpty(attributionExtra)) {
                return attributionExtra;
            } else {
                parseChannelFromApk();
                if (StringUtil.isNullOrEmpty(attributionExtra)) {
                    attributionExtra = ChannelStorage.getAttributionExtra();
                }

                return attributionExtra;
            }
        }
    }

    /**
     * Not cached: it re-parses the raw extra on each call. It returns extra.unsec_extra_info as
     * JSON text only when both levels are JSON objects; a string value or a parse error returns
     * "".
     */
    public static String getUnsecExtraInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "dae1c44876dc6964782cd773d160e321");
        if (result != null) {
            return (String) result.result;
        } else {
            String apkExtra = getRawApkExtra();
            if (!StringUtil.isNullOrEmpty(apkExtra)) {
                try {
                    JSONObject jsonObject = new JSONObject(apkExtra.trim());
                    JSONObject extraJson = jsonObject.optJSONObject("extra");
                    if (extraJson != null) {
                        JSONObject unsecExtraJson = extraJson.optJSONObject("unsec_extra_info");
                        if (unsecExtraJson != null) {
                            return unsecExtraJson.toString();
                        }
                    }
                } catch (JSONException e) {
                    ALogger.w(TAG, "getOpenExtraInfoFromApk error!", e);
                }
            }

            return "";
        }
    }

    /**
     * Caches extra.sec_extra_info. optString gives "" for a missing key, and "" does not count as
     * cached, so a missing value is looked up again on every call.
     */
    public static String getSecExtraInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "e3bddd3b21633fda65de1499c69f0696");
        if (result != null) {
            return (String) result.result;
        } else if (!StringUtil.isNullOrEmpty(secExtraInfo)) {
            return secExtraInfo;
        } else {
            String apkExtra = getRawApkExtra();
            if (!StringUtil.isNullOrEmpty(apkExtra)) {
                try {
                    JSONObject jsonObject = new JSONObject(apkExtra.trim());
                    JSONObject extraJson = jsonObject.optJSONObject("extra");
                    if (extraJson != null) {
                        secExtraInfo = extraJson.optString("sec_extra_info");
                    }
                } catch (JSONException e) {
                    ALogger.w(TAG, "getTraceIdFromApk error!", e);
                }
            }

            String value = secExtraInfo;
            return value == null ? "" : value;
        }
    }

    /**
     * Double-checked on channelParsed so the reader runs once even with concurrent callers. It
     * returns the channel it derived, or "" when the parse had already been done.
     */
    private static String parseChannelFromApk() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "0dc3c73729688816ebf660e7bb5b198e");
        if (result != null) {
            return (String) result.result;
        } else {
            if (!channelParsed) {
                synchronized (ApkChannelUtils.class) {
                    if (!channelParsed) {
                        String channel = "";
                        ALogger.i(TAG, "[osdk_parse]parseChannelFromApk");
                        long startTime = System.currentTimeMillis();
                        final Context context = CommonCoreData.getInstance().getAppContext();
                        // Installed before the reader is used so it resolves the APK through
                        // getApkSourceDir, including the provider and service fallbacks.
                        ApkChannelReader.setApkPathProvider(new ApkPathProvider() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public String getApkPath(Context context) {
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "0ae41a6b90c844c51908f0349216e011");
                                if (result != null) {
                                    return (String) result.result;
                                } else {
                                    return ApkChannelUtils.getApkSourceDir(context);
                                }
                            }
                        });
                        attributionExtra = ApkChannelReader.getExtra(context);
                        sdkChannel = ApkChannelReader.getChannel(context);
                        if (!StringUtil.isNullOrEmpty(sdkChannel)) {
                            ChannelStorage.saveSdkChannel(sdkChannel);
                        }

                        ALogger.i(TAG, "[osdk_parse]HumeSDK.getExtra: " + attributionExtra + ", HumeSDK.getChannel: " + sdkChannel);
                        // An empty JSON object is treated as no extra at all, so nothing is saved
                        // and the result log sees an empty extra.
                        if (attributionExtra != null && "{}".equals(attributionExtra.trim())) {
                            ALogger.i(TAG, "[osdk_parse] attribution ex is a null json object");
                            attributionExtra = "";
                        }

                        if (!StringUtil.isNullOrEmpty(attributionExtra)) {
                            attributionExtra = attributionExtra.trim();
                            ChannelStorage.saveAttributionExtra(attributionExtra);
                            String unionEx = "";
                            try {
                                JSONObject jsonObject = new JSONObject(attributionExtra);
                                // The channel comes from the top-level meta_umeng_channel first,
                                // then from union_extra_info parsed as its own JSON text. If
                                // union_extra_info is missing, new JSONObject("") throws, the
                                // error is logged, and the channel stays "".
                                channel = jsonObject.optString(KEY_META_UMENG_CHANNEL);
                                if (StringUtil.isNullOrEmpty(channel)) {
                                    unionEx = jsonObject.optString(KEY_UNION_EXTRA_INFO);
                                    JSONObject json = new JSONObject(unionEx.trim());
                                    channel = json.optString(KEY_META_UMENG_CHANNEL);
                                }
                            } catch (Throwable ex) {
                                ALogger.w(TAG, "parseChannelFromApkIfNeed, parse sLastAttributionExJsonStr error!", ex);
                            }

                            if (channel == null) {
                                channel = "";
                            }

                            // Example: {"union_extra_info":"{\"meta_umeng_channel\":\"c1\"}"}
                            // gives apkChannel "c1", and apkExtraJson becomes the inner JSON text.
                            if (!StringUtil.isNullOrEmpty(channel)) {
                                apkChannel = channel;
                                ChannelStorage.saveApkChannel(channel);
                            }

                            // unionEx is filled only when the top-level channel was empty, so a
                            // top-level channel always leaves apkExtraJson as the whole extra.
                            if (!StringUtil.isNullOrEmpty(unionEx)) {
                                apkExtraJson = unionEx.trim();
                            } else {
                                apkExtraJson = attributionExtra;
                            }

                            if (!StringUtil.isNullOrEmpty(apkExtraJson)) {
                                ChannelStorage.saveApkExtra(apkExtraJson);
                            }
                        }

                        // Covers the reader calls and the JSON parsing.
                        final long duration = System.currentTimeMillis() - startTime;
                        final String channelForLog = channel;
                        // Sent off the calling thread because the result check may reopen the APK
                        // file. The channel is captured now, but attributionExtra is read when the
                        // task runs.
                        AppExecutors.getInstance().diskIO().execute(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8f8c98cb18e4f3c4d34c3c456f7525d1") == null) {
                                    ApkChannelUtils.resolveAndSendParseResult(context, channelForLog, attributionExtra, duration);
                                }
                            }
                        });
                        ALogger.i(TAG, "[osdk_parse]parseChannelFromApk end, " + duration + "|" + apkChannel + "|" + ticketId + "|" + attributionExtra);
                        // Set last, so if anything earlier throws, the flag stays false and the
                        // next getter tries again.
                        channelParsed = true;
                        return channel;
                    }
                }
            }

            return "";
        }
    }

    @NotNull
    public static HashMap<String, Object> getAdAttribution() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "4aedf37207526a5e09410623730701bc");
        if (result != null) {
            return ((HashMap) result.result);
        } else {
            HashMap<String, Object> attributionMap = jsonToMap(getAttributionExtra());
            if (attributionMap != null && attributionMap.size() > 0 && attributionMap.containsKey(KEY_UNION_EXTRA_INFO)) {
                attributionMap.remove(KEY_UNION_EXTRA_INFO);
            }
            if (attributionMap != null && attributionMap.size() > 0 && attributionMap.containsKey(KEY_EXTRA)) {
                attributionMap.remove(KEY_EXTRA);
            }
            if (attributionMap == null) {
                attributionMap = new HashMap<>();
            }
            return attributionMap;
        }
    }

    /**
     * Reads the top-level "ticket" key of the raw extra. A missing key yields "", which does not
     * count as cached, so the lookup repeats on each call.
     */
    public static String getTicketId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "e8b83e1a07c4474da458997ef390674d");
        if (result != null) {
            return (String) result.result;
        } else {
            if (!StringUtil.isNullOrEmpty(ticketId)) {
                return ticketId;
            } else {
                String apkExtra = getRawApkExtra();
                if (!StringUtil.isNullOrEmpty(apkExtra)) {
                    try {
                        JSONObject jsonObject = new JSONObject(apkExtra.trim());
                        ticketId = jsonObject.optString("ticket");
                    } catch (JSONException e) {
                        ALogger.w(TAG, "getTicketId error!", e);
                    }
                }

                String value = ticketId;
                return value == null ? "" : value;
            }
        }
    }

    /**
     * True when click_id is non-empty and all digits, otherwise only when outer_extra, parsed as
     * JSON text, has is_data_check equal to 1. Example: {"click_id":"123"} gives true;
     * {"click_id":"a","outer_extra":"{\"is_data_check\":1}"} also gives true. An unparsable
     * outer_extra throws before the click_id test, so the result is false even with a numeric
     * click_id.
     */
    public static boolean isDataCheck() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "cb1bae2e8c6412529f0300317504a9f1");
        if (result != null) {
            return (boolean) result.result;
        } else {
            String attributionExJsonStr = getAttributionExtra();
            if (StringUtil.isNullOrEmpty(attributionExJsonStr)) {
                return false;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(attributionExJsonStr);
                    String clickID = jsonObject.optString(KEY_CLICK_ID, "");
                    String outerExtra = jsonObject.optString(KEY_OUTER_EXTRA, "");
                    JSONObject outerJson = !StringUtil.isNullOrEmpty(outerExtra) ? new JSONObject(outerExtra) : null;
                    int isDataCheckStr = outerJson != null ? outerJson.optInt(KEY_IS_DATA_CHECK, 0) : 0;
                    ALogger.w(TAG, "[osdk_parse]is data check, clickId: " + clickID + ", outExtra: " + outerExtra + ", isDataCheck: " + isDataCheckStr);
                    if (!StringUtil.isNullOrEmpty(clickID) && isAllDigits(clickID)) {
                        return true;
                    } else {
                        return isDataCheckStr == 1;
                    }
                } catch (Exception ex) {
                    ALogger.w(TAG, "[osdk_parse]is data check error!", ex);
                    return false;
                }
            }
        }
    }

    /**
     * Builds the event parameters, with a result of "success" only for status 0. A JSONException
     * is ignored, and the event is still sent with whatever fields were added.
     */
    private static void sendParseResultLog(int failStatus, String failMsg, long duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(failStatus), failMsg, new Long(duration)}, null, changeQuickRedirect, true, "a7c3ec4d6cc48332d294b93672fe9c40") == null) {
            JSONObject params = new JSONObject();

            try {
                params.put("result", failStatus == 0 ? "success" : "fail");
                params.put("fail_status", failStatus);
                params.put("fail_msg", failMsg);
                params.put("duration", duration);
            } catch (JSONException ex) {
            }

            CommonCoreData.getInstance().sendLog("parse_channel_result", params);
        }
    }

    /**
     * Binds ApkChannelService, asks it for the APK path over the binder, keeps the answer in
     * remoteSourceDir, notifies the callback and then unbinds. The private constructor limits
     * creation to the enclosing class.
     */
    public static class SingleProcessController {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ApkSourceDirFetcher serviceProxy;
        public String remoteSourceDir;
        public SourceDirCallback channelCallback;
        private WeakReference<Context> mContextRef;
        private ServiceConnection serviceConnection;

        private SingleProcessController() {
            serviceConnection = new ServiceConnection() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    if (PatchProxy.proxy(new Object[]{name, service}, this, changeQuickRedirect, false, "f036cb7077c141ff155b8011dd9a816f") == null) {
                        // The fetch is a blocking binder call made inside the connection callback.
                        // Its result is stored before the callback runs so that later
                        // fetchApkPathFromSingleProcess calls see it.
                        SingleProcessController.this.serviceProxy = ApkSourceDirFetcher.Stub.asInterface(service);

                        try {
                            SingleProcessController.this.remoteSourceDir = SingleProcessController.this.serviceProxy.fetchSourceDir();
                            if (SingleProcessController.this.channelCallback != null) {
                                SingleProcessController.this.channelCallback.onChannelFetched(SingleProcessController.this.remoteSourceDir);
                            }

                            ALogger.i(TAG, "SingleProcessController return " + SingleProcessController.this.remoteSourceDir);
                            // Unbinds after the fetch, and also in the catch below when it fails.
                            // This is the controller's own connection.
                            SingleProcessController.this.unbindService(this);
                        } catch (RemoteException e) {
                            ALogger.w(TAG, "onServiceConnected, apkSourceDirFetcher.fetchSourceDir", e);
                            SingleProcessController.this.unbindService(this);
                        }

                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
        }

        /**
         * Starts the bind, then records the context and callback that onServiceConnected and
         * unbindService rely on. The context is held weakly, so the controller does not keep it
         * alive.
         */
        public void bindService(Context context, SourceDirCallback callback) {
            if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, "2ab342ddff1c1f7cd7afd2091b69ed1c") == null) {
                Intent service = new Intent();
                service.setClass(context, ApkChannelService.class);
                context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
                this.mContextRef = new WeakReference<>(context);
                this.channelCallback = callback;
            }
        }

        /**
         * Skips the unbind when the connection is null or the weakly held context has been
         * collected.
         */
        public void unbindService(ServiceConnection connection) {
            if (PatchProxy.proxy(new Object[]{connection}, this, changeQuickRedirect, false, "2f70a4c8b231890661484336e170cc24") == null) {
                Context context = mContextRef.get();
                if (connection != null && context != null) {
                    ALogger.i(TAG, "unbindService");
                    context.unbindService(connection);
                }

            }
        }
    }

    /**
     * Receives the path fetched from the service, which may be null or empty.
     */
    public interface SourceDirCallback {
        void onChannelFetched(String apkSource);
    }
}
