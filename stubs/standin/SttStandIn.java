// STAND-IN: not the real speech-to-text server, which can't be had here, and no recognizer.
// It answers each audio chunk with the count of audio bytes received so far in the stream.
package standin;

import io.grpc.stub.StreamObserver;

import kt.gigagenie.ai.api.KtAiApiGrpc;
import kt.gigagenie.ai.api.Ktaiapi;

public class SttStandIn extends KtAiApiGrpc.KtAiApiImplBase {

    @Override
    public StreamObserver<Ktaiapi.reqKtStt> ktSttService(final StreamObserver<Ktaiapi.resKtStt> responseObserver) {
        return new StreamObserver<Ktaiapi.reqKtStt>() {
            private long mReceived;

            @Override
            public void onNext(Ktaiapi.reqKtStt request) {
                mReceived += request.getAudioContent().size();
                responseObserver.onNext(Ktaiapi.resKtStt.newBuilder().setText(mReceived + " bytes").build());
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {
                responseObserver.onCompleted();
            }
        };
    }
}
