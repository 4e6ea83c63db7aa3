package com.ja.sdk.core.util;

import android.util.Base64;

import com.ja.sdk.core.config.Constants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密。明文为 "&k=v" 形式的参数串，末尾追加公共参数（appid、appkey、渠道、设备标识），
 * 整串用 AES/ECB/PKCS5Padding 加密后 Base64 编码，作为 POST 的请求体。
 * 密钥为 appKey 的 MD5（16 字节）；服务端返回的加密内容用同一密钥解密。
 */
public class RequestEncryptor {

    /** 只带公共参数的请求体。 */
    public static RequestEncryptor create() {
        return new RequestEncryptor();
    }

    /** 本实例对应的加密请求体（只含公共参数）。 */
    public String body() {
        return encrypt(new StringBuilder());
    }

    /** 追加公共参数后加密。 */
    public static String encrypt(StringBuilder params) {
        params.append("&appid=").append(Constants.appId);
        params.append("&appkey=").append(Constants.appKey);
        params.append("&channel=").append(Constants.channelId);
        params.append("&imei=").append(Constants.imei);
        params.append("&oaid=").append(Constants.oaid);
        params.append("&android_id=").append(Constants.androidId);
        try {
            return encryptText(params.toString());
        } catch (Exception e) {
            Logger2.logError("encrypt error " + e);
            return "";
        }
    }

    public static String encryptText(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key());
        byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decryptText(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key());
        byte[] out = cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest(String.valueOf(Constants.appKey).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
