/*
 * Reads an audio file, streams it over a plaintext gRPC channel to ktSttService and prints each
 * text the server sends back, then passes the same bytes with a text to VSDUB.requestVSDUB and
 * prints its answer. The latch holds the main thread until the stream ends, by completion or
 * error, so the channel is shut down only after that and before the HTTP call.
 */
import com.google.protobuf.ByteString;

import io.grpc.ManagedChannel;
import io.grpc.netty.shaded.io.grpc.netty.NettyChannelBuilder;
import io.grpc.stub.StreamObserver;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import kt.gigagenie.ai.api.KtAiApiGrpc;
import kt.gigagenie.ai.api.Ktaiapi;
import kt.gigagenie.ai.api.VSDUB;

/** Streams a file to the speech-to-text service, then dubs a text with the same file as the voice. */
public class Example {

    /** Arguments: host grpcPort serviceURL clientKey userkey apikey file text */
    public static void main(String[] args) throws Exception {
        byte[] audio = Files.readAllBytes(Paths.get(args[6]));

        ManagedChannel channel = NettyChannelBuilder.forAddress(args[0], Integer.parseInt(args[1])).usePlaintext().build();
        final CountDownLatch done = new CountDownLatch(1);
        StreamObserver<Ktaiapi.reqKtStt> requests = KtAiApiGrpc.newStub(channel).ktSttService(new StreamObserver<Ktaiapi.resKtStt>() {
            @Override
            public void onNext(Ktaiapi.resKtStt result) {
                System.out.println("speech-to-text: " + result.getText());
            }

            @Override
            public void onError(Throwable t) {
                System.out.println("speech-to-text failed: " + t);
                done.countDown();
            }

            @Override
            public void onCompleted() {
                done.countDown();
            }
        });
        // The chunk size is the length divided by three and rounded up, so at most three requests
        // go out: 10 bytes gives chunk 4 and ranges 0-4, 4-8 and 8-10. An empty file gives chunk
        // 0, and the loop sends nothing instead of spinning.
        int chunk = (audio.length + 2) / 3;
        for (int from = 0; from < audio.length; from += chunk) {
            requests.onNext(Ktaiapi.reqKtStt.newBuilder()
                    .setAudioContent(ByteString.copyFrom(Arrays.copyOfRange(audio, from, Math.min(audio.length, from + chunk))))
                    .build());
        }
        requests.onCompleted();
        done.await();
        channel.shutdown();

        VSDUB vsdub = new VSDUB();
        vsdub.setServiceURL(args[2]);
        vsdub.setAuth(args[3], args[4], args[5]);
        System.out.println("voice dubbing: " + vsdub.requestVSDUB(args[7], 1, "", 0, 100, 100, "neutral", "ko", "wav", 16000, audio));
    }
}
