/*
 * Runs ktSttService through the generated stub against a real loopback gRPC server. stream starts
 * the server, sends each chunk as one request, half-closes the call and waits for its final
 * status. JUnit creates a new instance for each test, so mTexts holds only that test's replies.
 */
package kt.gigagenie.ai.api;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;

import io.grpc.BindableService;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.NettyChannelBuilder;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import standin.SttStandIn;

public class KtAiApiGrpcTest {

    /**
     * The gRPC callback thread writes to this list and the test thread reads it, so it has to be
     * thread-safe.
     */
    private final List<String> mTexts = new CopyOnWriteArrayList<>();

    /** Streams the chunks to the service through newStub and returns how the call ended. */
    private Status stream(BindableService service, String... chunks) throws Exception {
        // Port 0 lets the system pick a free port, which getPort then reads back.
        Server server = NettyServerBuilder.forPort(0).addService(service).build().start();
        ManagedChannel channel = NettyChannelBuilder.forAddress("127.0.0.1", server.getPort()).usePlaintext().build();
        try {
            final CompletableFuture<Status> end = new CompletableFuture<>();
            StreamObserver<Ktaiapi.reqKtStt> requests = KtAiApiGrpc.newStub(channel).ktSttService(new StreamObserver<Ktaiapi.resKtStt>() {
                @Override
                public void onNext(Ktaiapi.resKtStt result) {
                    mTexts.add(result.getText());
                }

                @Override
                public void onError(Throwable t) {
                    end.complete(Status.fromThrowable(t));
                }

                @Override
                public void onCompleted() {
                    end.complete(Status.OK);
                }
            });
            for (String chunk : chunks) {
                requests.onNext(Ktaiapi.reqKtStt.newBuilder().setAudioContent(ByteString.copyFromUtf8(chunk)).build());
            }
            requests.onCompleted();
            // Either onCompleted or onError completes the future, and a wait longer than 10
            // seconds throws TimeoutException so the test does not hang.
            return end.get(10, TimeUnit.SECONDS);
        } finally {
            channel.shutdownNow();
            server.shutdownNow();
        }
    }

    @Test
    public void streamsAudioAndGetsResultsInOrder() throws Exception {
        // SttStandIn replies with the running byte total: 3 after "abc", then 3 + 4 = 7 after
        // "defg".
        assertEquals(Status.Code.OK, stream(new SttStandIn(), "abc", "defg").getCode());
        assertEquals(Arrays.asList("3 bytes", "7 bytes"), mTexts);
    }

    @Test
    public void serviceThatOverridesNothingAnswersUnimplemented() throws Exception {
        // The generated ImplBase methods answer UNIMPLEMENTED unless they are overridden.
        assertEquals(Status.Code.UNIMPLEMENTED, stream(new KtAiApiGrpc.KtAiApiImplBase() { }, "abc").getCode());
    }
}
