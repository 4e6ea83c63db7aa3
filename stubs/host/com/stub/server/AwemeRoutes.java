// Stand-in for the game SDK server's and the Douyin open API's game-role binding
// (/osdk/account/bind_game_account, /osdk/openapi/account/bind_game_account/) and the Douyin open
// platform's ticket service (/passport/open/get_access_ticket/, get_client_ticket/). It keeps the
// Douyin access tokens it has issued (token -> open id) and every role it is told; a token it does not
// hold is answered with 28001008 (token invalid). Tickets are given only for a one-off code it issued
// and a ticket-guard CSR whose signature checks, or a client certificate it signed itself; for a CSR
// it signs the client's certificate.
package com.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AwemeRoutes {
    /** Douyin access tokens issued: token -> open id. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Every bound role as sent, with "open_id" when bound through the open API. */
    public static final List<JsonObject> ROLES = new CopyOnWriteArrayList<>();

    /** Access tickets given: ticket -> open id. */
    public static final Map<String, String> ACCESS_TICKETS = new ConcurrentHashMap<>();
    /** Client tickets given: ticket -> client key. */
    public static final Map<String, String> CLIENT_TICKETS = new ConcurrentHashMap<>();
    /** One-off codes the game server got for the app: access code -> open id, client codes. */
    private static final Map<String, String> ACCESS_CODES = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> CLIENT_CODES = new ConcurrentHashMap<>();
    private static final KeyPair CA = caKeyPair();

    /** An access code for a Douyin user, as the game's server gets it for the app. */
    public static String issueAccessCode(String openId) {
        String code = "ac." + UUID.randomUUID();
        ACCESS_CODES.put(code, openId);
        return code;
    }

    /** A client code for the app, as the game's server gets it. */
    public static String issueClientCode() {
        String code = "cc." + UUID.randomUUID();
        CLIENT_CODES.put(code, true);
        return code;
    }

    /** Issues an access token for a Douyin user (what the game server gets for an auth code). */
    public static String issueToken(String openId) {
        String token = "act." + UUID.randomUUID();
        TOKENS.put(token, openId);
        return token;
    }

    static void register(HttpServer server) {
        server.createContext("/osdk/account/bind_game_account", ex -> {
            JsonObject role = body(ex);
            if (!role.has("game_user_id") || !role.has("role_id")) {
                reply(ex, "{\"code\":10001,\"message\":\"game_user_id and role_id required\"}");
                return;
            }
            ROLES.add(role);
            reply(ex, "{\"code\":0,\"message\":\"success\"}");
        });
        server.createContext("/osdk/openapi/account/bind_game_account/", ex -> {
            String token = ex.getRequestHeaders().getFirst("access-token");
            String openId = StubServer.query(ex).get("open_id");
            if (token == null || openId == null || !openId.equals(TOKENS.get(token))) {
                reply(ex, "{\"err_no\":28001008,\"err_msg\":\"access_token invalid\",\"log_id\":\"" + UUID.randomUUID() + "\"}");
                return;
            }
            JsonObject role = body(ex);
            role.addProperty("open_id", openId);
            ROLES.add(role);
            reply(ex, "{\"err_no\":0,\"err_msg\":\"success\",\"log_id\":\"" + UUID.randomUUID() + "\"}");
        });
        server.createContext("/passport/open/get_access_ticket/", ex -> ticket(ex, true));
        server.createContext("/passport/open/get_client_ticket/", ex -> ticket(ex, false));
    }

    private static void ticket(HttpExchange ex, boolean access) throws IOException {
        Map<String, String> form = form(ex);
        String openId = access ? ACCESS_CODES.remove(String.valueOf(form.get("access_code"))) : null;
        boolean codeOk = access ? openId != null : CLIENT_CODES.remove(String.valueOf(form.get("client_code"))) != null;
        if (!codeOk) {
            reply(ex, "{\"message\":\"error\",\"data\":{\"error_code\":10007,\"description\":\"code invalid\"}}");
            return;
        }
        String csr = ex.getRequestHeaders().getFirst("bd-ticket-guard-client-csr");
        String cert = ex.getRequestHeaders().getFirst("bd-ticket-guard-client-cert");
        String clientCert;
        try {
            clientCert = csr != null ? signCsr(new String(Base64.getDecoder().decode(csr), StandardCharsets.UTF_8))
                    : cert != null && checkCert(new String(Base64.getDecoder().decode(cert), StandardCharsets.UTF_8)) ? "" : null;
        } catch (Exception e) {
            clientCert = null;
        }
        if (clientCert == null || !"1".equals(ex.getRequestHeaders().getFirst("bd-ticket-guard-version"))) {
            reply(ex, "{\"message\":\"error\",\"data\":{\"error_code\":41102,\"description\":\"ticket guard check failed\"}}");
            return;
        }
        String ticket = (access ? "at." : "ct.") + UUID.randomUUID();
        long expire = System.currentTimeMillis() / 1000 + 7200;
        if (access) {
            ACCESS_TICKETS.put(ticket, openId);
        } else {
            CLIENT_TICKETS.put(ticket, String.valueOf(form.get("client_key")));
        }
        JsonObject serverData = new JsonObject();
        serverData.addProperty("ticket", ticket);
        serverData.addProperty("ts_sign", "ts." + UUID.randomUUID());
        serverData.addProperty("client_cert", clientCert);
        ex.getResponseHeaders().set("Bd-Ticket-Guard-Server-Data",
                Base64.getEncoder().encodeToString(serverData.toString().getBytes(StandardCharsets.UTF_8)));
        ex.getResponseHeaders().set("X-Tt-Logid", UUID.randomUUID().toString());
        reply(ex, "{\"message\":\"success\",\"data\":{\"error_code\":0,\"description\":\"\",\"expire_time\":" + expire
                + (access ? "" : ",\"client_ticket\":\"" + ticket + "\"") + "}}");
    }

    /** Checks the CSR's own signature and signs a certificate for its key. */
    private static String signCsr(String pem) throws Exception {
        PKCS10CertificationRequest csr = (PKCS10CertificationRequest) new PEMParser(new StringReader(pem)).readObject();
        if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getSubjectPublicKeyInfo()))) {
            return null;
        }
        Date now = new Date();
        X509CertificateHolder cert = new JcaX509v3CertificateBuilder(new X500Name("CN=stub ticket guard CA"),
                BigInteger.valueOf(System.nanoTime()), now, new Date(now.getTime() + 86_400_000L), csr.getSubject(),
                new JcaPKCS10CertificationRequest(csr).getPublicKey())
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(CA.getPrivate()));
        StringWriter out = new StringWriter();
        try (JcaPEMWriter writer = new JcaPEMWriter(out)) {
            writer.writeObject(cert);
        }
        return out.toString();
    }

    /** True for a certificate this stand-in signed. */
    private static boolean checkCert(String pem) throws Exception {
        X509CertificateHolder cert = (X509CertificateHolder) new PEMParser(new StringReader(pem)).readObject();
        return cert.isSignatureValid(new JcaContentVerifierProviderBuilder().build(CA.getPublic()));
    }

    private static KeyPair caKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        return StubServer.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    static void reply(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
