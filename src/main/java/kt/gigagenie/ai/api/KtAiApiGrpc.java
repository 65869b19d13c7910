/*
 * Declares a gRPC service with a single bidirectional-streaming call, ktSttService, which
 * exchanges Ktaiapi.reqKtStt messages for Ktaiapi.resKtStt messages. getKtSttServiceMethod lazily
 * builds the method descriptor that both the client stubs and the server binding use, and
 * getServiceDescriptor wraps that descriptor into the service descriptor. Clients get a stub from
 * newStub and call ktSttService to receive a request observer. Servers extend KtAiApiImplBase,
 * whose bindService routes incoming calls through MethodHandlers by numeric method id. Both
 * descriptors are cached in volatile statics guarded by the class lock.
 */
package kt.gigagenie.ai.api;

public final class KtAiApiGrpc {

  private KtAiApiGrpc() {}

  /**
   * Fully qualified service name; joined with "ktSttService" it forms the method path
   * "kt.gigagenie.ai.api.KtAiApi/ktSttService" that is sent on the wire.
   */
  public static final String SERVICE_NAME = "kt.gigagenie.ai.api.KtAiApi";

  // Lazily built descriptor for the bidirectional ktSttService call.
  private static volatile io.grpc.MethodDescriptor<Ktaiapi.reqKtStt,
      Ktaiapi.resKtStt> getKtSttServiceMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ktSttService",
      requestType = Ktaiapi.reqKtStt.class,
      responseType = Ktaiapi.resKtStt.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<Ktaiapi.reqKtStt,
      Ktaiapi.resKtStt> getKtSttServiceMethod() {
    // Double-checked locking: the volatile field is read once without the lock, and only when it
    // is null is it rechecked under the class lock. Concurrent first callers therefore build a
    // single descriptor, and later callers skip synchronization.
    io.grpc.MethodDescriptor<Ktaiapi.reqKtStt, Ktaiapi.resKtStt> getKtSttServiceMethod;
    if ((getKtSttServiceMethod = KtAiApiGrpc.getKtSttServiceMethod) == null) {
      synchronized (KtAiApiGrpc.class) {
        if ((getKtSttServiceMethod = KtAiApiGrpc.getKtSttServiceMethod) == null) {
          // The descriptor is built once and published to the volatile field before return; its
          // protobuf-lite marshallers use each message type's default instance to parse and
          // serialize.
          KtAiApiGrpc.getKtSttServiceMethod = getKtSttServiceMethod =
              io.grpc.MethodDescriptor.<Ktaiapi.reqKtStt, Ktaiapi.resKtStt>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "ktSttService"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Ktaiapi.reqKtStt.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  Ktaiapi.resKtStt.getDefaultInstance()))
              .build();
        }
      }
    }
    return getKtSttServiceMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static KtAiApiStub newStub(io.grpc.Channel channel) {
    // Only this async stub exposes ktSttService, because a bidirectional stream needs observers on
    // both sides.
    return new KtAiApiStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static KtAiApiBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new KtAiApiBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static KtAiApiFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new KtAiApiFutureStub(channel);
  }

  public static abstract class KtAiApiImplBase implements io.grpc.BindableService {

    public io.grpc.stub.StreamObserver<Ktaiapi.reqKtStt> ktSttService(
        io.grpc.stub.StreamObserver<Ktaiapi.resKtStt> responseObserver) {
      // Used when a subclass does not override this method: the call is closed with an
      // UNIMPLEMENTED status.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getKtSttServiceMethod(), responseObserver);
    }

    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      // Pairs the method descriptor with a handler carrying method id 0, so each incoming
      // ktSttService stream is dispatched to this instance's override. Because bindService is
      // final, subclasses change behaviour only by overriding ktSttService.
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getKtSttServiceMethod(),
            io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                Ktaiapi.reqKtStt,
                Ktaiapi.resKtStt>(
                  this, METHODID_KT_STT_SERVICE)))
          .build();
    }
  }

  public static final class KtAiApiStub extends io.grpc.stub.AbstractStub<KtAiApiStub> {
    private KtAiApiStub(io.grpc.Channel channel) {
      super(channel);
    }

    private KtAiApiStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected KtAiApiStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // AbstractStub calls build when options change, for example through withDeadline, giving a
      // new stub on the same channel with the updated call options.
      return new KtAiApiStub(channel, callOptions);
    }

    public io.grpc.stub.StreamObserver<Ktaiapi.reqKtStt> ktSttService(
        io.grpc.stub.StreamObserver<Ktaiapi.resKtStt> responseObserver) {
      // Opens a new call with this stub's options and starts it. The returned observer sends
      // requests, and server messages arrive on responseObserver. The caller ends the stream with
      // onCompleted or onError on the returned observer.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getKtSttServiceMethod(), getCallOptions()), responseObserver);
    }
  }

  public static final class KtAiApiBlockingStub extends io.grpc.stub.AbstractStub<KtAiApiBlockingStub> {
    private KtAiApiBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private KtAiApiBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected KtAiApiBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new KtAiApiBlockingStub(channel, callOptions);
    }
  }

  public static final class KtAiApiFutureStub extends io.grpc.stub.AbstractStub<KtAiApiFutureStub> {
    private KtAiApiFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private KtAiApiFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected KtAiApiFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new KtAiApiFutureStub(channel, callOptions);
    }
  }

  /**
   * Index that MethodHandlers uses to choose which service method to call; it must stay in step
   * with the cases in invoke.
   */
  private static final int METHODID_KT_STT_SERVICE = 0;

  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final KtAiApiImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(KtAiApiImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The service declares no unary or server-streaming methods, so this switch has no cases and
      // any id throws AssertionError.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Bidirectional path. The unchecked casts hold because bindService pairs this id with the
      // ktSttService descriptor's request and response types.
      switch (methodId) {
        case METHODID_KT_STT_SERVICE:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.ktSttService(
              (io.grpc.stub.StreamObserver<Ktaiapi.resKtStt>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Same double-checked locking as getKtSttServiceMethod; copying into a local means the
    // volatile field is read only once on the fast path.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (KtAiApiGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getKtSttServiceMethod())
              .build();
        }
      }
    }
    return result;
  }
}
