// STAND-IN: not the real voice-dubbing server, which can't be had here, and no voice renderer.
// It checks the keys, parses the multipart request and answers with the metadata and the voice
// data in base64, undubbed.
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DubbingStandIn implements HttpHandler {

    private final String mClientKey;
    private final String mUserkey;
    private final String mApikey;

    private DubbingStandIn(String clientKey, String userkey, String apikey) {
        mClientKey = clientKey;
        mUserkey = userkey;
        mApikey = apikey;
    }

    public static HttpServer start(int port, String clientKey, String userkey, String apikey) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/v2/voicestudio/voiceDubbing", new DubbingStandIn(clientKey, userkey, apikey));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            if (authorized(exchange.getRequestHeaders())) {
                answer = dub(exchange).put("statusCode", status).toString();
            } else {
                status = 401;
                answer = "{\"statusCode\":401,\"errorCode\":\"unauthorized\"}";
            }
        } catch (Exception e) {
            status = 400;
            answer = "{\"statusCode\":400,\"errorCode\":\"bad request\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private boolean authorized(Headers headers) throws Exception {
        if (mClientKey.equals(headers.getFirst("Authorization"))) {
            return true;
        }
        String timestamp = headers.getFirst("x-auth-timestamp");
        if (!mClientKey.equals(headers.getFirst("x-client-key")) || timestamp == null) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(mApikey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder signature = new StringBuilder();
        for (byte b : mac.doFinal((mUserkey + ":" + timestamp).getBytes(StandardCharsets.UTF_8))) {
            signature.append(String.format("%02x", b));
        }
        return signature.toString().equals(headers.getFirst("x-client-signature"));
    }

    /** Parses the multipart body; ISO-8859-1 keeps each byte as one char. */
    private static JSONObject dub(HttpExchange exchange) throws Exception {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        JSONObject answer = null;
        byte[] voice = null;
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("name=\"metadata\"")) {
                answer = new JSONObject(new String(content, StandardCharsets.UTF_8));
            } else if (head.contains("name=\"voice\"")) {
                voice = content;
            }
        }
        return answer.put("audioData", Base64.getEncoder().encodeToString(voice));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
