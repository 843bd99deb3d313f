/*
 * Stand-in for the open platform server, which can't be had here; it is not part of the SDK.
 * Serves /c/red/url by POST and GET for one user key and secret: checks the sign, answers code 2
 * (error_sign) or 7 (error_param) or 0 with a red-packet URL, AES-encrypted with the user secret.
 *
 * Start: java stubs/OpenApiStubServer.java PORT USER_KEY USER_SECRET
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

public class OpenApiStubServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("open platform stub listening on http://127.0.0.1:" + server.getAddress().getPort() + "/c");
    }

    /**
     * Starts the stub on 127.0.0.1:port (0 picks a free port); stop it with HttpServer.stop.
     */
    public static HttpServer start(int port, String userKey, String userSecret) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/c/red/url", exchange -> {
            try {
                String plain = answer(exchange, userKey, userSecret);
                byte[] body = ("{\"data\":\"" + encrypt(plain, userSecret) + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static String answer(HttpExchange exchange, String userKey, String userSecret) throws IOException {
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new TreeMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String sign = params.remove("sign");
        StringBuilder signed = new StringBuilder(userSecret);
        for (Map.Entry<String, String> param : params.entrySet()) {
            signed.append(param.getKey()).append(param.getValue());
        }
        signed.append(userSecret);
        if (!userKey.equals(params.get("user_key")) || !md5Hex(signed.toString()).equals(sign)) {
            return "{\"code\":2,\"msg\":\"error_sign\"}";
        }
        String userId = params.get("user_id");
        if (userId == null || userId.trim().isEmpty()) {
            return "{\"code\":7,\"msg\":\"error_param\"}";
        }
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/red/packet?user_id="
                + URLEncoder.encode(userId, "UTF-8");
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"url\":{\"url\":\"" + url + "\"}}}";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            data.write(buffer, 0, n);
        }
        return data.toByteArray();
    }

    private static String md5Hex(String text) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String encrypt(String plain, String secret) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
