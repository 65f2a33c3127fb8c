/*
 * Answers a gRPC version query with the Version object injected by Spring at construction.
 */
package org.cyberix.mercury.service;

import grpc.Empty;

import io.grpc.stub.StreamObserver;

import org.cyberix.mercury.InternalServiceGrpc;
import org.cyberix.mercury.Version;
import org.lognet.springboot.grpc.GRpcService;
import org.springframework.beans.factory.annotation.Autowired;

@GRpcService
public class InternalService extends InternalServiceGrpc.InternalServiceImplBase {

    private final Version version;

    @Autowired
    public InternalService(Version version) {
        this.version = version;
    }

    @Override
    public void getVersion(Empty request, StreamObserver<Version> responseObserver) {
        // The same instance goes out on every call, as a single message followed by completion.
        responseObserver.onNext(version);
        responseObserver.onCompleted();
    }
}
