package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the payment gateway's test server that data/IRemoteApiService.TestPay names
 * (POST https://pay-api-dev.example/api/v1/Charges), which cannot be had. JDK HTTPS server on
 * 127.0.0.1:443, charges in memory. It checks the Basic API key, creates an unpaid charge from the
 * request (with the credential that the channel's SDK takes) or answers HTTP 4xx with
 * {type, code, message}. Billing: nothing here ever marks a charge paid.
 * The run reaches it through settings of the run (pom.xml, surefire's argLine): jdk.net.hosts.file maps the
 * host to 127.0.0.1 and javax.net.ssl.trustStore trusts its certificate; both files are made at build time
 * under target/pay-gateway/. Settings (system properties): paygateway.keystore and paygateway.storepass
 * (its certificate), paygateway.apiKey ("key:secret", the test key).
 */
public class PayGateway {
    private static final String[] CHANNELS = {"wechat_pay_app", "wechat_pay_sp_app", "alipay_pay_app", "alipay_pay_sp_app", "ccb_native"};

    private static class Refused extends RuntimeException {
        final int status;
        final String type;
        final String code;

        Refused(int status, String type, String code, String message) {
            super(message);
            this.status = status;
            this.type = type;
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = new byte[32];
    private final Map<String, Map<String, Object>> charges = new ConcurrentHashMap<>(); // by appid/order_no
    private final HttpsServer server;

    private PayGateway(int port) throws Exception {
        random.nextBytes(secret);
        char[] pass = System.getProperty("paygateway.storepass", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("paygateway.keystore", "target/pay-gateway/gateway.p12"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/api/v1/Charges", this::handle);
    }

    public static PayGateway start(int port) {
        try {
            PayGateway gateway = new PayGateway(port);
            gateway.server.start();
            log("listening on https://127.0.0.1:%d/", port);
            return gateway;
        } catch (Exception e) {
            throw new IllegalStateException("pay gateway could not start on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private static void log(String format, Object... args) {
        System.out.println("[pay-gateway] " + String.format(format, args));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> reply;
        try {
            if (!exchange.getRequestMethod().equals("POST")) throw new Refused(405, "invalid_request_error", "method_not_allowed", "只支持 POST");
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String apiKey = "Basic " + Base64.getEncoder().encodeToString(System.getProperty("paygateway.apiKey", "key:secret").getBytes(StandardCharsets.UTF_8));
            if (!apiKey.equals(auth)) throw new Refused(401, "authentication_error", "invalid_api_key", "API Key 无效");
            JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            reply = create(body);
        } catch (Refused e) {
            status = e.status;
            reply = new LinkedHashMap<>();
            reply.put("type", e.type);
            reply.put("code", e.code);
            reply.put("message", e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = new LinkedHashMap<>();
            reply.put("type", "invalid_request_error");
            reply.put("code", "invalid_request");
            reply.put("message", "请求无效: " + e.getMessage());
        }
        log("POST /api/v1/Charges -> %d %s", status, reply.getOrDefault("message", reply.get("id")));
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Map<String, Object> create(JsonObject req) {
        String appid = text(req, "appid"), orderNo = text(req, "order_no"), channel = text(req, "channel");
        String subject = text(req, "subject"), clientIp = text(req, "client_ip");
        int amount = req.has("amount") && req.get("amount").isJsonPrimitive() ? req.get("amount").getAsInt() : 0;
        if (amount <= 0) throw new Refused(400, "invalid_request_error", "parameter_invalid", "amount 必须是正整数（单位：分）");
        if (!Arrays.asList(CHANNELS).contains(channel)) throw new Refused(400, "invalid_request_error", "channel_not_supported", "不支持的支付渠道: " + channel);
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> charge = new LinkedHashMap<>();
        charge.put("id", "ch_" + UUID.randomUUID().toString().replace("-", ""));
        charge.put("object", "charge");
        charge.put("appid", appid);
        charge.put("order_no", orderNo);
        charge.put("channel", channel);
        charge.put("amount", amount);
        charge.put("currency", "cny");
        charge.put("subject", subject);
        charge.put("body", req.has("body") ? text(req, "body") : null);
        charge.put("client_ip", clientIp);
        charge.put("time_created", String.valueOf(now));
        charge.put("time_expire", String.valueOf(now + 2 * 3600));
        charge.put("status", "unpaid");
        charge.put("amount_refunded", 0);
        charge.put("credential", credential(channel, (String) charge.get("id"), now));
        if (charges.putIfAbsent(appid + "/" + orderNo, charge) != null) {
            throw new Refused(400, "invalid_request_error", "order_no_used", "订单号已使用: " + orderNo);
        }
        return charge;
    }

    /** What the channel's SDK on the phone takes to start paying this charge, signed by the gateway. */
    private Map<String, String> credential(String channel, String chargeId, long now) {
        Map<String, String> credential = new TreeMap<>();
        if (channel.startsWith("wechat")) {
            credential.put("appid", "YOUR_WECHAT_APP_ID");
            credential.put("partnerid", "1900000109");
            credential.put("prepayid", "wx" + chargeId.substring(3));
            credential.put("package", "Sign=WXPay");
            credential.put("noncestr", Long.toHexString(random.nextLong()));
            credential.put("timestamp", String.valueOf(now));
        } else if (channel.startsWith("alipay")) {
            credential.put("orderInfo", "app_id=2021000000000000&out_trade_no=" + chargeId + "&timestamp=" + now);
        } else {
            credential.put("url", "https://pay-api-dev.example/ccb/" + chargeId);
        }
        StringBuilder plain = new StringBuilder();
        credential.forEach((k, v) -> plain.append(plain.length() == 0 ? "" : "&").append(k).append('=').append(v));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            StringBuilder sign = new StringBuilder();
            for (byte b : mac.doFinal(plain.toString().getBytes(StandardCharsets.UTF_8))) sign.append(String.format("%02X", b));
            credential.put("sign", sign.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return credential;
    }

    private static String text(JsonObject req, String key) {
        String value = req.has(key) && req.get(key).isJsonPrimitive() ? req.get(key).getAsString() : "";
        if (value.isEmpty()) throw new Refused(400, "invalid_request_error", "parameter_missing", "缺少参数: " + key);
        return value;
    }
}
