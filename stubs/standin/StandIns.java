// STAND-IN: starts the stand-in servers, speech-to-text over gRPC and voice dubbing over HTTP.
package standin;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;

public class StandIns {

    /** Arguments: grpcPort httpPort clientKey userkey apikey */
    public static void main(String[] args) throws Exception {
        Server server = NettyServerBuilder.forPort(Integer.parseInt(args[0])).addService(new SttStandIn()).build().start();
        DubbingStandIn.start(Integer.parseInt(args[1]), args[2], args[3], args[4]);
        System.out.println("speech-to-text stand-in on port " + args[0] + ", voice dubbing stand-in on port " + args[1]);
        server.awaitTermination();
    }
}
