package org.cyberix.mercury;

import io.grpc.Context;

import org.cyberix.logging.client.object.Sender;

/**
 * Values bound to every gRPC call by the CallContextInterceptor.
 */
public final class ContextKeys {
    public static final Context.Key<Long> REQUEST_ID = Context.key("requestId");
    public static final Context.Key<Sender> SENDER = Context.key("sender");

    private ContextKeys() {
    }
}
