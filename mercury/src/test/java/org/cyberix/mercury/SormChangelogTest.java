/*
 * Checks, against the service running on a random gRPC port with SORM logging switched on, that
 * editing a hotspot user's phone makes the log client receive an abonent-changed event carrying
 * both the old and the new phone. The spied LogServiceClient is the only point of observation: the
 * test cleans the database, creates the user over a plaintext channel, edits the phone, then waits
 * for the logging call.
 */
package org.cyberix.mercury;

import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import grpc.EditUserRequest;
import grpc.UserServiceGrpc;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cyberix.logging.client.Abonent;
import org.cyberix.logging.client.LogServiceClient;
import org.junit.jupiter.api.Test;
import org.lognet.springboot.grpc.context.LocalRunningGrpcPort;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(properties = {"grpc.port=0", "sorm3Enabled=true", MercuryServiceTest.TEST_DATABASE})
class SormChangelogTest {
    @LocalRunningGrpcPort
    int port;
    @Autowired
    JdbcTemplate jdbc;
    @SpyBean
    LogServiceClient logServiceClient;

    @Test
    void phoneChangeReachesTheSormChangelog() {
        MercuryServiceTest.cleanDatabase(jdbc);
        ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", port).usePlaintext().build();
        try {
            UserServiceGrpc.UserServiceBlockingStub users = UserServiceGrpc.newBlockingStub(channel);
            MercuryServiceTest.createAlice(users, "", MercuryServiceTest.attr("Cyberix-User-Category", "", "hotspot"));

            users.editHotspotUser(EditUserRequest.newBuilder().setUserId(MercuryServiceTest.ALICE)
                    .addAttribute(MercuryServiceTest.attr("Operator-Phone", "", "+79007654321")).build());

            // timeout(5000) makes verify poll for up to five seconds, so the test also passes when
            // the change-log call lands on another thread after the blocking edit has returned.
            verify(logServiceClient, timeout(5000)).logSormAbonentChanged(
                    argThat(old -> old.getPhone().equals("+79001234567")),
                    argThat(updated -> updated.getPhone().equals("+79007654321") && actualToIsAfterActualFrom(updated)));
        } finally {
            // shutdownNow sits in finally so the channel is closed even when creation, the edit or
            // verify fails.
            channel.shutdownNow();
        }
    }

    // Reads the validity period from the abonent's toString text and returns false when that text
    // lacks the pattern; for example "actualFrom=100, actualTo=200" passes, while equal values
    // fail.
    private static boolean actualToIsAfterActualFrom(Abonent abonent) {
        Matcher period = Pattern.compile("actualFrom=(\\d+), actualTo=(\\d+)").matcher(abonent.toString());
        return period.find() && Long.parseLong(period.group(2)) > Long.parseLong(period.group(1));
    }
}
