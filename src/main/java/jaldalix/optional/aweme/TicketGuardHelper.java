/*
 * Keeps one elliptic-curve signing key pair in the Android Keystore under a caller-given alias and
 * uses it to build certificate requests, sign data and check certificates against the key. Callers
 * must first fill the shared volatile key pair through generateKeyPairWithRetry or
 * loadKeyPairWithRetry, because generateCsr, sign and isKeyMatch all read that field. Each public
 * operation runs its private step up to MAX_RETRY_COUNT times and stops at the first non-null
 * result. Every attempt logs through TicketGuardManager2 and reports an outcome code and attempt
 * number to TicketMonitor. The nested KeyHelper holds the stateless keystore, PEM and signature
 * calls, which throw their errors for the outer methods to catch.
 */
package jaldalix.optional.aweme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import jaldalix.android.support.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.Security;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;
import org.json.JSONException;

public class TicketGuardHelper {
    private static final String TAG = "TicketGuardHelper";

    /**
     * Keystore alias of the key; it also suffixes the preference key names built by
     * publicKeyPrefKey and privateKeyPrefKey.
     */
    private final String alias;
    /**
     * X.500 distinguished name string parsed by createCsrPem; formatSubject builds one in the CN,
     * OU, O, C order.
     */
    private final String csrSubject;

    /**
     * Set only by generateKeyPair or loadKeyPair, then read by the CSR, sign, match and
     * security-level paths; volatile so a pair written on one thread is visible to readers on
     * other threads.
     */
    private volatile KeyPair keyPair;

    /**
     * Private preferences file named PREFS_NAME, passed on to the KeyHelper alias, generate and
     * load calls.
     */
    private final SharedPreferences prefs;

    /**
     * The four placeholders are filled in argument order, so alias "k", device "d", app "a" and
     * country "c" give "CN=k, OU=d, O=a, C=c".
     */
    public final static String CSR_SUBJECT_FORMAT = "CN=%s, OU=%s, O=%s, C=%s";
    public static final String KEY_ALGORITHM_EC = "EC";
    public static final String SIGNATURE_ALGORITHM = "SHA256withECDSA";
    public static final String ANDROID_KEY_STORE_PROVIDER = "AndroidKeyStore";
    public static final String BC_PROVIDER = "BC";
    public static final String X509_CERT_TYPE = "X.509";
    public static final String PREFS_NAME = "sp_TicketGuardHelper";
    public static final String PREFS_KEY_PUBLIC = "sp_key_public_key";
    public static final String PREFS_KEY_PRIVATE = "sp_key_private_key";

    /**
     * Each retry loop runs i from 1 to 3, and i is reported as the attempt number, so 0 in a
     * report means no attempt was made.
     */
    public static final int MAX_RETRY_COUNT = 3;

    public TicketGuardHelper(Context context, String alias, String csrSubject) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.alias = alias;
        this.csrSubject = csrSubject;
    }

    public static String formatSubject(String keyAlias, String deviceId, String appKey, String cc) {
        return String.format(CSR_SUBJECT_FORMAT, keyAlias, deviceId, appKey, cc);
    }

    /**
     * Returns the field as it is, which is null until a generate or load has succeeded.
     */
    public KeyPair getKeyPair() {
        return keyPair;
    }

    /**
     * Checks only whether the alias exists in the Android Keystore; any exception is logged and
     * treated as absent, so false can also mean the keystore could not be opened.
     */
    public boolean containsKeyAlias() {
        try {
            return KeyHelper.containsAlias(alias, prefs, publicKeyPrefKey(), privateKeyPrefKey());
        } catch (Exception e) {
            TicketGuardManager2.INSTANCE.logMessage("containsAlias failed, e=" + Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Returns the first successful pair; failed attempts do not write the field, and after three
     * failures the result is null.
     */
    public KeyPair generateKeyPairWithRetry() {
        for (int i = 1; i <= MAX_RETRY_COUNT; i++) {
            KeyPair keyPair = generateKeyPair(i);
            if (keyPair != null) {
                this.keyPair = keyPair;
                return this.keyPair;
            }
        }
        return null;
    }

    /**
     * Returns a pair already held in the field at once; a missing keystore entry yields null
     * without an exception, so all three attempts run before null comes back.
     */
    public KeyPair loadKeyPairWithRetry() {
        for (int i = 1; i <= MAX_RETRY_COUNT; i++) {
            KeyPair keyPair = loadKeyPair(i);
            if (keyPair != null) {
                return keyPair;
            }
        }
        return null;
    }

    /**
     * Needs a pair already in the field; without one it reports code 3000 with attempt 0 and
     * returns null before building anything.
     */
    public String generateCsr() {
        if (keyPair == null) {
            TicketGuardManager2.INSTANCE.logMessage("生成 csr 失败, key pair为空");
            TicketMonitor.reportCsrResult(3000, null, 0);
            return null;
        }
        for (int i = 1; i <= MAX_RETRY_COUNT; i++) {
            String csr = buildCsr(keyPair, i);
            if (csr != null) {
                return csr;
            }
        }
        return null;
    }

    /**
     * Stricter than a null check on the field, since both the public and the private half must be
     * present.
     */
    public boolean hasKeyPair() {
        return keyPair != null && keyPair.getPublic() != null && keyPair.getPrivate() != null;
    }

    /**
     * Signs a fixed test message with the held private key and verifies it against the
     * certificate's public key; any throwable, including one from a missing pair or an unparsable
     * certificate, yields false.
     */
    public boolean isKeyMatch(byte[] cert) {
        boolean match = false;
        try {
            match = KeyHelper.checkKeyMatch(cert, keyPair.getPrivate());
        } catch (Throwable e) {
            TicketGuardManager2.INSTANCE.logMessage("isKeyMatch failed, e=" + Log.getStackTraceString(e));
        }
        return match;
    }

    /**
     * Returns raw signature bytes over data; msgKey is only passed through to each TicketMonitor
     * report. Without a private key it reports 4002 with attempt 0 and returns null before trying.
     */
    public byte[] sign(byte[] data, String msgKey) {
        if (keyPair == null || keyPair.getPrivate() == null) {
            TicketGuardManager2.INSTANCE.logMessage("签名失败, 获取私钥失败");
            TicketMonitor.reportSignResult(4002, "empty private key", 0L, 0, msgKey);
            return null;
        }
        for (int i = 1; i <= MAX_RETRY_COUNT; i++) {
            byte[] signedData = signData(data, i, msgKey);
            if (signedData != null) {
                return signedData;
            }
        }
        return null;
    }

    /**
     * The field is assigned before the success report because currentKeySecurityLevel reads it;
     * the true flag marks generation rather than loading, and failures report level 0 with code
     * -1.
     */
    private KeyPair generateKeyPair(int retryCount) {
        long start = System.currentTimeMillis();
        try {
            this.keyPair = KeyHelper.generateEcKeyPair(alias, this.prefs.edit(), publicKeyPrefKey(), privateKeyPrefKey());
            TicketGuardManager2.INSTANCE.logMessage("生成 Key pair 成功");
            TicketMonitor.reportKeyPairResult(currentKeySecurityLevel(), 0, null, System.currentTimeMillis() - start, true, retryCount);
            return this.keyPair;
        } catch (Throwable e) {
            TicketGuardManager2.INSTANCE.logMessage("生成 Key pair 失败, exception=" + Log.getStackTraceString(e));
            TicketMonitor.reportKeyPairResult(0, -1, e, System.currentTimeMillis() - start, true, retryCount);
            return null;
        }
    }


    /**
     * Short-circuits when the field is set, so once a pair is loaded or generated the keystore is
     * not read again; reports false for the generation flag.
     */
    private KeyPair loadKeyPair(int retryCount) {
        if (keyPair != null) {
            return keyPair;
        }
        KeyPair keyPair = null;
        long start = System.currentTimeMillis();
        try {
            // A missing entry returns null rather than throwing, so null is stored in the field
            // here and the caller's loop tries again.
            keyPair = KeyHelper.loadKeyPair(alias, prefs, publicKeyPrefKey(), privateKeyPrefKey());
            this.keyPair = keyPair;
            TicketGuardManager2.INSTANCE.logMessage("加载 Key pair 成功");
            TicketMonitor.reportKeyPairResult(currentKeySecurityLevel(), 0, null, System.currentTimeMillis() - start, false, retryCount);
        } catch (Exception e) {
            TicketGuardManager2.INSTANCE.logMessage("加载 Key pair 失败, exception=" + Log.getStackTraceString(e));
            TicketMonitor.reportKeyPairResult(0, -1, e, System.currentTimeMillis() - start, false, retryCount);
        }
        return keyPair;
    }

    /**
     * Any throwable from the signer or from PEM encoding is reported as 3001 with the attempt
     * number, and the null result lets generateCsr retry.
     */
    private String buildCsr(@NonNull KeyPair keyPair, int retryCount) {
        try {
            String csr = KeyHelper.createCsrPem(keyPair, csrSubject);
            TicketGuardManager2.INSTANCE.logMessage("生成 csr 成功");
            TicketMonitor.reportCsrResult(0, null, retryCount);
            return csr;
        } catch (Throwable e) {
            TicketGuardManager2.INSTANCE.logMessage("生成 csr 失败, exception=" + Log.getStackTraceString(e));
            TicketMonitor.reportCsrResult(3001, e, retryCount);
            return null;
        }
    }

    /**
     * Only successful signatures are timed; failures report 4003 with the stack trace as text and
     * zero duration, and return null so sign retries.
     */
    private byte[] signData(byte[] data, int retryCount, String msgKey) {
        byte[] signedData = null;
        long start = System.currentTimeMillis();
        try {
            signedData = KeyHelper.signData(keyPair.getPrivate(), data);
            TicketGuardManager2.INSTANCE.logMessage("签名成功");
            TicketMonitor.reportSignResult(0, null, System.currentTimeMillis() - start, retryCount, msgKey);
        } catch (Throwable e) {
            TicketGuardManager2.INSTANCE.logMessage("签名失败, exception=" + Log.getStackTraceString(e));
            TicketMonitor.reportSignResult(4003, Log.getStackTraceString(e), 0L, retryCount, msgKey);
        }
        return signedData;
    }

    /**
     * For alias "k" this yields "sp_key_public_key_k".
     */
    private String publicKeyPrefKey() {
        return PREFS_KEY_PUBLIC + '_' + alias;
    }

    /**
     * For alias "k" this yields "sp_key_private_key_k".
     */
    private String privateKeyPrefKey() {
        return PREFS_KEY_PRIVATE + '_' + alias;
    }

    /**
     * Reads the level of the held private key and reports it together with any error; a failure,
     * including a missing pair, is reported and returned as level 0.
     */
    private int currentKeySecurityLevel() throws JSONException {
        int i;
        Throwable th;
        try {
            i = KeyHelper.getKeySecurityLevel(keyPair.getPrivate());
            th = null;
        } catch (Throwable th2) {
            i = 0;
            th = th2;
        }
        TicketMonitor.reportKeySecurityLevel(i, th);
        return i;
    }

    private static String encodeKey(Key key) {
        return Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
    }

    /**
     * Stateless helpers that throw their checked exceptions to the caller; the outer class wraps
     * each call with logging, reporting and retries.
     */
    public static class KeyHelper {

        /**
         * The keystore provider persists the generated pair under alias, which is how later
         * loadKeyPair and containsAlias calls find it; the key is limited to signing with SHA-256
         * digests.
         */
        public static KeyPair generateEcKeyPair(String alias, SharedPreferences.Editor prefsEditor, String prefsPublicKey, String prefsPrivateKey)
                throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance(KEY_ALGORITHM_EC, ANDROID_KEY_STORE_PROVIDER);
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_SIGN)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .build();
            keyGen.initialize(keyGenParameterSpec);
            KeyPair keyPair = keyGen.generateKeyPair();
            return keyPair;
        }

        /**
         * load(null) opens the Android Keystore without a stream or password, and the public key
         * is taken from the entry's certificate; an entry that is not a private-key entry, or no
         * entry at all, gives null.
         */
        public static KeyPair loadKeyPair(String alias, SharedPreferences prefs, String prefPublicKey, String prefPrivateKey)
                throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {

            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE_PROVIDER);
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry(alias, null);

            PublicKey publicKey = null;
            PrivateKey privateKey = null;

            if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry entryPrivateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                publicKey = entryPrivateKeyEntry.getCertificate().getPublicKey();
                privateKey = entryPrivateKeyEntry.getPrivateKey();
            }

            if (publicKey != null && privateKey != null) {
                KeyPair keyPair = new KeyPair(publicKey, privateKey);
                return keyPair;
            } else {
                return null;
            }

        }

        /**
         * Parses one X.509 certificate from the bytes; malformed input surfaces as
         * CertificateException to the caller.
         */
        public static Certificate parseCertificate(byte[] cert) throws IOException, CertificateException {
            CertificateFactory cf = CertificateFactory.getInstance(X509_CERT_TYPE);
            ByteArrayInputStream in = new ByteArrayInputStream(cert);
            Certificate certificate = cf.generateCertificate(in);
            in.close();
            return certificate;
        }

        /**
         * Produces a DER-encoded ECDSA signature over the SHA-256 digest of data; ECDSA is
         * randomized, so two calls on the same input give different bytes.
         */
        public static byte[] signData(PrivateKey privateKey, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(privateKey);
            signature.update(data);
            return signature.sign();
        }

        /**
         * Verifies with the public key inside the certificate; a signature that does not match
         * returns false, while badly encoded signature bytes can throw SignatureException instead.
         */
        public static boolean verifySignature(Certificate certificate, byte[] plainText, byte[] signature) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
            Signature sign = Signature.getInstance(SIGNATURE_ALGORITHM);
            sign.initVerify(certificate);
            sign.update(plainText);
            boolean success = sign.verify(signature);
            return success;
        }

        /**
         * Builds a PKCS#10 request for the pair's public key under the given subject, signed by
         * the pair's private key, and returns it PEM-armoured under the CERTIFICATE REQUEST label.
         */
        public static String createCsrPem(@NonNull KeyPair keyPair, String csrSubject) throws IOException, OperatorCreationException {
            // 1: Creates a certification request(工厂)
            ContentSigner contentSigner = new JcaContentSignerBuilder(SIGNATURE_ALGORITHM).build(keyPair.getPrivate());
            PKCS10CertificationRequestBuilder p10Builder =
                    new JcaPKCS10CertificationRequestBuilder(
                            new X500Name(csrSubject),
                            keyPair.getPublic());

            // 2: CSR Attribute
            ExtensionsGenerator extensionsGenerator = new ExtensionsGenerator();
            // Asks for a critical basic-constraints extension with the CA flag set, carried in the
            // PKCS#9 extensionRequest attribute.
            extensionsGenerator
                    .addExtension(
                            Extension.basicConstraints,
                            true, // isCritical
                            new BasicConstraints(true));
            p10Builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extensionsGenerator.generate());

            PKCS10CertificationRequest csr = p10Builder.build(contentSigner); // 构造csr

            // PEM编码
            PemObject pemObject = new PemObject("CERTIFICATE REQUEST", csr.getEncoded());
            StringWriter stringWriter = new StringWriter();
            PemWriter pemWriter = new PemWriter(stringWriter);
            // Closing the PemWriter flushes its buffered output into the StringWriter, so toString
            // must come after this call.
            pemWriter.writeObject(pemObject);
            pemWriter.close();
            stringWriter.close();
            String csrPemString = stringWriter.toString();
            return csrPemString;
        }

        public static boolean containsAlias(String alias, SharedPreferences prefs, String prefsPublicKey, String prefsPrivateKey)
                throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE_PROVIDER);
            keyStore.load(null);
            return keyStore.containsAlias(alias);
        }

        /**
         * On API 31 and above returns the key's KeyInfo security level;
         * below that returns 1 if the key is inside secure hardware, otherwise 0.
         */
        public static int getKeySecurityLevel(@NonNull PrivateKey privateKey)
                throws NoSuchAlgorithmException, InvalidKeySpecException {
            // Uses the keystore provider's KeyFactory, whose getKeySpec can return KeyInfo for
            // keystore-backed keys; keys from other providers raise InvalidKeySpecException.
            KeyFactory factory = KeyFactory.getInstance(privateKey.getAlgorithm(), Security.getProvider(ANDROID_KEY_STORE_PROVIDER));

            int sdkInt = Build.VERSION.SDK_INT;
            KeyInfo keyInfo = factory.getKeySpec(privateKey, KeyInfo.class);

            if (sdkInt >= Build.VERSION_CODES.S) { // API 31
                return keyInfo.getSecurityLevel();
            } else {
                boolean isInSecureHardware = keyInfo.isInsideSecureHardware();
                return isInSecureHardware ? 1 : 0;
            }
        }

        /**
         * A signature that fails to verify triggers a mismatch report, while exceptions from
         * parsing or signing propagate without that report.
         */
        public static boolean checkKeyMatch(byte[] certBytes, PrivateKey priKey) throws IOException, InvalidKeyException,
                NoSuchAlgorithmException, SignatureException, CertificateException, JSONException {
            // 准备测试数据
            byte[] testData = "test".getBytes();

            // 用私钥签名测试数据
            byte[] signature = signData(priKey, testData);

            // 用证书公钥验证签名
            Certificate cert = parseCertificate(certBytes);
            boolean matched = verifySignature(cert, testData, signature);
            if (!matched) {
                TicketMonitor.reportKeyMismatch();
            }
            return matched;
        }

    }

}
