/*
 * Runs for every incoming gRPC call and binds a fresh request id and a Sender built from the
 * remote address into the call's Context under ContextKeys, so code serving the call can read
 * both.
 */
package org.cyberix.mercury;

import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Grpc;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;

import java.util.concurrent.atomic.AtomicLong;

import org.cyberix.logging.client.object.Sender;
import org.lognet.springboot.grpc.GRpcGlobalInterceptor;

/**
 * Gives every call a new request id and its caller's address as the Sender.
 */
@GRpcGlobalInterceptor
public class CallContextInterceptor implements ServerInterceptor {
    /**
     * Shared by all calls; incrementAndGet keeps ids unique across threads, starting at 1.
     */
    private final AtomicLong requestIds = new AtomicLong();

    @Override
    public <ReqT, RespT> ServerCall.Listener<ReqT> interceptCall(ServerCall<ReqT, RespT> call, Metadata headers,
                                                                 ServerCallHandler<ReqT, RespT> next) {
        // String.valueOf turns a missing remote address into the text null instead of failing.
        Sender sender = new Sender(String.valueOf(call.getAttributes().get(Grpc.TRANSPORT_ATTR_REMOTE_ADDR)));
        Context context = Context.current()
                .withValue(ContextKeys.REQUEST_ID, requestIds.incrementAndGet())
                .withValue(ContextKeys.SENDER, sender);
        return Contexts.interceptCall(context, call, headers, next);
    }
}
