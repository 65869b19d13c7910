/*
 * Static helpers for signed HTTP calls: one static field holds a base URL shared process-wide,
 * getTimestamp gives a millisecond timestamp, makeSignature computes an HMAC-SHA256 of the user
 * key and that timestamp, and requestMutipart POSTs JSON metadata plus raw voice bytes.
 * makeSignature takes the timestamp as an argument, so any header carrying the timestamp must hold
 * the same value that was signed, or a checker such as DubbingStandIn computes a different
 * signature.
 */
package kt.gigagenie.ai.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HttpUtils {

    private static final String BOUNDARY = "----VSDUBBoundary";
    private static String mHttpEntrypointUrl;

    /** The service's base URL (scheme, host, port); there is none until it is set. */
    public static void setHttpEntrypoint(String url) {
        mHttpEntrypointUrl = url;
    }

    public static String getHttpEntrypointUrl() {
        return mHttpEntrypointUrl;
    }

    public static String getTimestamp() {
        // Builds a new format on each call because SimpleDateFormat is not thread-safe. The result
        // is 17 digits, year through milliseconds, in the default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    /** Lowercase hex of HmacSHA256 keyed with apikey over "userkey:timestamp"; null if it can't be made. */
    public static String makeSignature(String timestamp, String userkey, String apikey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(apikey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder signature = new StringBuilder();
            // Each of the 32 MAC bytes becomes two hex digits, and %02x treats a negative byte as
            // unsigned, so the result is always 64 characters.
            for (byte b : mac.doFinal((userkey + ":" + timestamp).getBytes(StandardCharsets.UTF_8))) {
                signature.append(String.format("%02x", b));
            }
            return signature.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * POSTs metadata and voiceData as multipart/form-data, each key of headers as a request
     * header. Returns the JSON answer as a JSONObject, or the answer's bytes when it is not JSON.
     */
    public static Object requestMutipart(String strUrl, JSONObject headers, String metadata, byte[] voiceData)
            throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(strUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // This is set before the headers loop, so a Content-Type key in headers would replace
            // this value together with its boundary.
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                connection.setRequestProperty(key, headers.getString(key));
            }
            try (OutputStream out = connection.getOutputStream()) {
                // Each part's head ends with a blank line. The CRLF before each later boundary
                // belongs to the delimiter, so the voice bytes are sent unchanged.
                out.write(("--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"metadata\"\r\n"
                        + "Content-Type: application/json; charset=UTF-8\r\n\r\n"
                        + metadata + "\r\n"
                        + "--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"voice\"; filename=\"voice\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(voiceData);
                out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            // Answers of 400 and up are read from the error stream, so their body reaches the
            // caller instead of getInputStream throwing.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            // An empty or non-JSON body fails to parse and comes back as its bytes, so callers
            // must check which of the two types they got.
            try {
                return new JSONObject(answer.toString("UTF-8"));
            } catch (JSONException e) {
                return answer.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
