/*
 * Sends a voice dubbing request as a multipart upload of JSON metadata plus raw voice bytes.
 * setAuth stores the credentials, and setServiceURL hands the base address to HttpUtils.
 * requestVSDUB combines both into headers and a URL and returns the JSON reply, or a local 500
 * error object.
 */
package kt.gigagenie.ai.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VSDUB {

    private final String URL_VSDUB_VOICE_SYNTHESIS = "/v2/voicestudio/voiceDubbing";
    private String mServiceURL;
    private String mClientKey;
    private String mTimeStamp;
    private String mSignature;

    public VSDUB() {
    }

    /**
     * An empty client key returns at once and keeps all earlier credentials. Empty user or API
     * keys keep any earlier timestamp and signature, so signed headers stay in use.
     */
    public void setAuth(String clientKey, String userkey, String apikey) {
        if (TextUtils.isEmpty(clientKey)) {
            return;
        }
        mClientKey = clientKey;
        if (!TextUtils.isEmpty(userkey) && !TextUtils.isEmpty(apikey)) {
            // The timestamp is taken here, not per request, so every later request reuses this
            // timestamp and signature.
            mTimeStamp = HttpUtils.getTimestamp();
            mSignature = HttpUtils.makeSignature(mTimeStamp, userkey, apikey);
        }
    }

    /**
     * The address is held by HttpUtils rather than by this instance.
     */
    public void setServiceURL(String url) {
        HttpUtils.setHttpEntrypoint(url);
    }

    public JSONObject requestVSDUB(String text,
                                    int speaker,
                                    String voiceName,
                                    int pitch,
                                    int speed,
                                    int volume,
                                    String emotion,
                                    String language,
                                    String audioFormat,
                                    int audioRate,
                                    byte[] voiceData) {
        // Locking on the instance serializes requests and the write to mServiceURL.
        synchronized (this) {
            JSONObject resultJson = new JSONObject();
            try {
                mServiceURL = HttpUtils.getHttpEntrypointUrl();
                JSONObject metadataJsonObject = new JSONObject();
                metadataJsonObject.put("text", text);
                metadataJsonObject.put("speaker", speaker);
                metadataJsonObject.put("pitch", pitch);
                metadataJsonObject.put("speed", speed);
                metadataJsonObject.put("volume", volume);
                metadataJsonObject.put("emotion", emotion);
                metadataJsonObject.put("language", language);
                metadataJsonObject.put("encoding", audioFormat);
                metadataJsonObject.put("sampleRate", audioRate);

                // For example, a base of "X" gives "X/v2/voicestudio/voiceDubbing".
                String strUrl = mServiceURL + URL_VSDUB_VOICE_SYNTHESIS;
                String metadataString = metadataJsonObject.toString();
                JSONObject headerJsonObject = new JSONObject();
                // Signed headers when a signature is available, otherwise plain client key authorization
                if (TextUtils.isEmpty(mTimeStamp) || TextUtils.isEmpty(mSignature)) {
                    headerJsonObject.put("Authorization", mClientKey);
                } else {
                    headerJsonObject.put("x-client-key", mClientKey);
                    headerJsonObject.put("x-auth-timestamp", mTimeStamp);
                    headerJsonObject.put("x-client-signature", mSignature);
                }
                // If HttpUtils returns anything other than a JSONObject, the cast throws and
                // control moves to the catch below.
                return (JSONObject) HttpUtils.requestMutipart(strUrl, headerJsonObject, metadataString, voiceData);
            } catch (Exception e) {
                // Any exception from JSON building, the call or the cast becomes statusCode 500
                // with a fixed error text instead of being thrown.
                try {
                    resultJson.put("statusCode", 500);
                    resultJson.put("errorCode", "시스템 에러");
                } catch (JSONException e1) {
                }
                return resultJson;
            }
        }
    }
}
