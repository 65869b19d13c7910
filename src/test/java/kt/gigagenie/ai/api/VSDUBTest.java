/*
 * Tests VSDUB against a DubbingStandIn HTTP server started once for the class with the keys
 * client, user and api. That server echoes the request's metadata and returns the voice in base64,
 * so each assertion checks what VSDUB actually sent.
 */
package kt.gigagenie.ai.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DubbingStandIn;

@RunWith(RobolectricTestRunner.class)
public class VSDUBTest {

    /**
     * Contains a zero byte, 0xff, CRLF and two dashes, so the round trip fails if the multipart
     * body alters binary data or anything that looks like a delimiter.
     */
    private static final byte[] VOICE = {'R', 'I', 'F', 'F', 0, (byte) 0xff, '\r', '\n', '-', '-'};
    private static HttpServer sServer;
    private final VSDUB mVsdub = new VSDUB();

    @BeforeClass
    public static void startStandIn() throws Exception {
        sServer = DubbingStandIn.start(0, "client", "user", "api");
    }

    @AfterClass
    public static void stopStandIn() {
        sServer.stop(0);
    }

    private JSONObject dub(String serviceURL) {
        mVsdub.setServiceURL(serviceURL);
        return mVsdub.requestVSDUB("안녕하세요", 1, "voice", 0, 100, 100, "neutral", "ko", "wav", 16000, VOICE);
    }

    private JSONObject dub() {
        return dub("http://127.0.0.1:" + sServer.getAddress().getPort());
    }

    @Test
    public void dubsTextWithSignedKeys() throws Exception {
        mVsdub.setAuth("client", "user", "api");
        JSONObject answer = dub();
        assertEquals(200, answer.getInt("statusCode"));
        assertEquals("안녕하세요", answer.getString("text"));
        assertArrayEquals(VOICE, Base64.getDecoder().decode(answer.getString("audioData")));
    }

    @Test
    public void authHeaders() throws Exception {
        // DubbingStandIn checks Authorization first and accepts it without a signature when it
        // equals the client key.
        mVsdub.setAuth("client", "", "");
        assertEquals("client key alone as Authorization", 200, dub().getInt("statusCode"));
        // A wrong apikey produces an HMAC that differs from the one DubbingStandIn computes, so
        // the server answers 401.
        mVsdub.setAuth("client", "user", "wrong");
        JSONObject refused = dub();
        assertEquals(401, refused.getInt("statusCode"));
        assertEquals("unauthorized", refused.getString("errorCode"));
        mVsdub.setAuth("client", "user", "api");
        mVsdub.setAuth("", "user", "wrong");
        assertEquals("an empty client key keeps the earlier keys", 200, dub().getInt("statusCode"));
    }

    @Test
    public void failuresGiveSystemError() throws Exception {
        int closedPort;
        // The socket closes when the block ends, leaving a port with no listener, so a connection
        // to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // A null URL and a refused connection are both expected to come back as a 500 answer
        // rather than as an exception.
        for (String serviceURL : new String[] {null, "http://127.0.0.1:" + closedPort}) {
            JSONObject answer = dub(serviceURL);
            assertEquals(500, answer.getInt("statusCode"));
            assertEquals("시스템 에러", answer.getString("errorCode"));
        }
    }
}
