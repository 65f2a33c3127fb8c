/*
 * End-to-end test that boots the whole Spring Boot application on a free gRPC port against the
 * database named in TEST_DATABASE. It then calls UserService, TariffService and InternalService
 * through blocking stubs over one plaintext channel. Before each test all tables are emptied and a
 * single tariff, basic, is inserted with a portal type, a two-value traffic limit and a session
 * timeout. Results are read back through gRPC and, where responses do not show them, through
 * JdbcTemplate on the tables.
 */
package org.cyberix.mercury;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import grpc.Attribute;
import grpc.CreateUserRequest;
import grpc.DataUserResponse;
import grpc.EditUserRequest;
import grpc.Empty;
import grpc.FindUsersLoginsByAttributeRequest;
import grpc.HotspotTariffResponse;
import grpc.HotspotUser;
import grpc.HotspotUserId;
import grpc.HotspotUserIdRequest;
import grpc.HotspotUserResponse;
import grpc.NoOperatorAttribute;
import grpc.OptionalUserLoginsResponse;
import grpc.OptionalUserResponse;
import grpc.RemoveAttrRequest;
import grpc.RenameUserRequest;
import grpc.RetrieveTariffRequest;
import grpc.StatusResponse;
import grpc.TariffLinksRequest;
import grpc.TariffServiceGrpc;
import grpc.UpdateScenarioIndexRequest;
import grpc.UserServiceGrpc;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.util.List;
import java.util.stream.Collectors;

import org.cyberix.mercury.enums.StatusCode;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.lognet.springboot.grpc.context.LocalRunningGrpcPort;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Every gRPC call of the started application, through a channel to its port, on MariaDB.
 */
@SpringBootTest(properties = {"grpc.port=0", MercuryServiceTest.TEST_DATABASE})
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class MercuryServiceTest {
    // createDatabaseIfNotExist lets a run start on a server without this database; as a Spring
    // property the URL replaces the application's own DataSource URL.
    static final String TEST_DATABASE = "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/mercury_service_test"
            + "?createDatabaseIfNotExist=true&useSSL=false";
    // The user nearly every test creates and queries.
    static final HotspotUserId ALICE = HotspotUserId.newBuilder().setUsername("alice").setDomain("example.com").build();

    // grpc.port=0 makes the server pick a free port, which is injected here.
    @LocalRunningGrpcPort
    int port;
    @Autowired
    JdbcTemplate jdbc;

    private ManagedChannel channel;
    private UserServiceGrpc.UserServiceBlockingStub users;
    private TariffServiceGrpc.TariffServiceBlockingStub tariffs;

    @BeforeAll
    void openChannel() {
        // usePlaintext matches a server started without TLS; the one channel serves all tests and
        // is closed after them.
        channel = ManagedChannelBuilder.forAddress("127.0.0.1", port).usePlaintext().build();
        users = UserServiceGrpc.newBlockingStub(channel);
        tariffs = TariffServiceGrpc.newBlockingStub(channel);
    }

    @AfterAll
    void closeChannel() {
        // shutdownNow cancels any call still running instead of waiting for it.
        channel.shutdownNow();
    }

    @BeforeEach
    void cleanDatabase() {
        cleanDatabase(jdbc);
        // Tariff id 1, code basic, in example.com, is the only tariff in every test.
        jdbc.update("INSERT INTO TARIFF (id, tariff_code, tariff_name, tariff_descr, domain_name) VALUES (?, ?, ?, ?, ?)",
                1, "basic", "Basic", "Daily access", "example.com");
        // Cyberix-Traffic-Limit holds one value per scenario separated by commas, so with 100,200
        // scenario one gets 100 and scenario two gets 200, as the scenario tests expect.
        jdbc.update("INSERT INTO TARIFF_PARAMS (parent_id, param_type, param_name, param_op, param_value) VALUES"
                + " (?, ?, ?, ?, ?), (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)",
                1, "portal", "Cyberix-Tariff-Type", "=", "hotspot",
                1, "reply", "Cyberix-Traffic-Limit", "=", "100,200",
                1, "reply", "Session-Timeout", "=", "3600");
    }

    // Empties every table the service writes, tariff parameters before tariffs.
    static void cleanDatabase(JdbcTemplate jdbc) {
        for (String table : List.of("radcheck", "radreply", "radcommon", "radstat", "radusergroup", "TARIFF_PARAMS", "TARIFF")) {
            jdbc.update("DELETE FROM " + table);
        }
    }

    // Creates alice with a Cleartext-Password given no operator and a phone, plus any extra
    // attributes; an empty tariff code means no tariff.
    static StatusResponse createAlice(UserServiceGrpc.UserServiceBlockingStub users, String tariffCode, Attribute... attrs) {
        return users.createHotspotUser(CreateUserRequest.newBuilder().setHotspotUser(HotspotUser.newBuilder()
                .setUserId(ALICE).setTariffCode(tariffCode)
                .addAttribute(attr("Cleartext-Password", "", "secret"))
                .addAttribute(attr("Operator-Phone", "=", "+79001234567"))
                .addAllAttribute(List.of(attrs))).build());
    }

    static Attribute attr(String name, String oper, String value) {
        return Attribute.newBuilder().setName(name).setOper(oper).setValue(value).build();
    }

    private HotspotUserResponse retrieveAlice() {
        return users.retrieveHotspotUser(HotspotUserIdRequest.newBuilder().setHotspotUserId(ALICE).build()).getUser();
    }

    // Renders attributes as name op value so lists compare as strings.
    private static List<String> render(List<Attribute> attrs) {
        return attrs.stream().map(a -> a.getName() + " " + a.getOper() + " " + a.getValue()).collect(Collectors.toList());
    }

    @Test
    void createHotspotUserWithoutTariff() {
        // A StatusResponse without the code field set means success.
        assertFalse(createAlice(users, "").hasCode());

        HotspotUserResponse user = retrieveAlice();
        // The empty operator sent for the password comes back as :=, the default for a check
        // attribute.
        assertEquals(List.of("Cleartext-Password := secret"), render(user.getCheckAttrsList()));
        assertEquals(List.of("Operator-Phone = +79001234567"), render(user.getCommonAttrsList()));
        // Without a tariff the response carries the empty string, the proto default.
        assertEquals("", user.getTariffCode());
    }

    @Test
    void createHotspotUserWithTariffTakesScenarioOne() {
        createAlice(users, "basic");

        HotspotUserResponse user = retrieveAlice();
        assertEquals("basic", user.getTariffCode());
        List<String> reply = render(user.getReplyAttrsList());
        // Linking a tariff on creation copies its reply params, sets Cyberix-User-State to 1 and
        // picks the first traffic limit; containsAll tolerates other reply attributes.
        assertTrue(reply.containsAll(List.of("Session-Timeout = 3600", "Cyberix-User-State = 1", "Cyberix-Traffic-Limit = 100")), reply.toString());
    }

    @Test
    void retrieveHotspotUserAnswersNoSuchUser() {
        createAlice(users, "");
        assertEquals("alice", retrieveAlice().getUsername());

        DataUserResponse missing = users.retrieveHotspotUser(HotspotUserIdRequest.newBuilder()
                .setHotspotUserId(ALICE.toBuilder().setUsername("bob")).build());
        // An unknown user yields a response with no user and the NO_SUCH_USER code, not a gRPC
        // error.
        assertFalse(missing.hasUser());
        assertEquals(StatusCode.NO_SUCH_USER.getCode(), missing.getCode().getCode());
    }

    @Test
    void editHotspotUserReturnsTheUserOrStatusOrTheError() {
        createAlice(users, "");

        // With returningUser set the edit answers with the updated user; otherwise it answers with
        // a status.
        OptionalUserResponse returned = users.editHotspotUser(EditUserRequest.newBuilder().setUserId(ALICE)
                .setReturningUser(true).addAttribute(attr("Operator-Email", "", "alice@example.com")).build());
        assertTrue(render(returned.getDataResponse().getUser().getCommonAttrsList()).contains("Operator-Email = alice@example.com"));

        OptionalUserResponse status = users.editHotspotUser(EditUserRequest.newBuilder().setUserId(ALICE)
                .addAttribute(attr("Operator-Phone", "", "")).build());
        assertTrue(status.hasStatusResponse());
        assertFalse(render(retrieveAlice().getCommonAttrsList()).contains("Operator-Phone = +79001234567"));

        OptionalUserResponse unknown = users.editHotspotUser(EditUserRequest.newBuilder().setUserId(ALICE)
                .addAttribute(attr("No-Such-Attribute", "=", "1")).build());
        // An unknown name is reported in the status response rather than raised as a gRPC error.
        assertEquals(StatusCode.INCORRECT_ATTRIBUTE_NAME.getCode(), unknown.getStatusResponse().getCode().getCode());
    }

    @Test
    void deleteHotspotUser() {
        createAlice(users, "basic");

        users.deleteHotspotUser(HotspotUserIdRequest.newBuilder().setHotspotUserId(ALICE).build());

        assertFalse(users.retrieveHotspotUser(HotspotUserIdRequest.newBuilder().setHotspotUserId(ALICE).build()).hasUser());
        // Deleting also drops the user's tariff link in radusergroup.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM radusergroup", Integer.class));
    }

    @Test
    void renameHotSpotUserAndRefuseATakenName() {
        createAlice(users, "");
        users.createHotspotUser(CreateUserRequest.newBuilder().setHotspotUser(HotspotUser.newBuilder()
                .setUserId(ALICE.toBuilder().setUsername("carol"))
                .addAttribute(attr("Cleartext-Password", "", "pass"))).build());

        // Renaming moves alice's data to bob; renaming bob onto the existing carol then fails with
        // USER_ALREADY_EXISTS.
        assertFalse(users.renameHotSpotUser(RenameUserRequest.newBuilder().setUserId(ALICE).setNewUsername("bob").build()).hasCode());
        HotspotUserId bob = ALICE.toBuilder().setUsername("bob").build();
        assertEquals("bob", users.retrieveHotspotUser(HotspotUserIdRequest.newBuilder().setHotspotUserId(bob).build()).getUser().getUsername());

        StatusResponse taken = users.renameHotSpotUser(RenameUserRequest.newBuilder().setUserId(bob).setNewUsername("carol").build());
        assertEquals(StatusCode.USER_ALREADY_EXISTS.getCode(), taken.getCode().getCode());
    }

    @Test
    void findUsersLoginsByAttribute() {
        // Cyberix-AP-Domain is sent as an extra attribute so the last search can match on it.
        createAlice(users, "", attr("Cyberix-AP-Domain", "", "ap.example.com"));
        FindUsersLoginsByAttributeRequest.Builder request = FindUsersLoginsByAttributeRequest.newBuilder()
                .setDomain("example.com")
                .setSearchAttr(NoOperatorAttribute.newBuilder().setName("Operator-Phone").setValue("+79001234567"));

        OptionalUserLoginsResponse found = users.findUsersLoginsByAttribute(request.build());
        assertEquals(List.of("alice"), found.getDataResponse().getLoginsList());

        // The same attribute searched in another domain finds nobody and answers USER_NOT_FOUND.
        OptionalUserLoginsResponse none = users.findUsersLoginsByAttribute(request.setDomain("example.org").build());
        assertEquals(StatusCode.USER_NOT_FOUND.getCode(), none.getStatusResponse().getCode().getCode());

        // A search on a different attribute, Cyberix-AP-Domain, finds alice too.
        OptionalUserLoginsResponse byStat = users.findUsersLoginsByAttribute(request.setDomain("example.com")
                .setSearchAttr(NoOperatorAttribute.newBuilder().setName("Cyberix-AP-Domain").setValue("ap.example.com")).build());
        assertEquals(List.of("alice"), byStat.getDataResponse().getLoginsList());
    }

    @Test
    void removeUserAttributes() {
        createAlice(users, "");

        // Removal takes names only; dropping the phone leaves alice with no common attributes.
        users.removeUserAttributes(RemoveAttrRequest.newBuilder().setHotspotUserId(ALICE).addAttribute("Operator-Phone").build());

        assertEquals(0, retrieveAlice().getCommonAttrsCount());
    }

    @Test
    void updateUserActivity() throws InterruptedException {
        createAlice(users, "");

        users.updateUserActivity(HotspotUserIdRequest.newBuilder().setHotspotUserId(ALICE).build());

        String sql = "SELECT COUNT(*) FROM radstat WHERE user_update_date > ?";
        // The test does not rely on the row being written when the call returns: it polls up to 50
        // times at 100 ms, about five seconds, before asserting.
        for (int i = 0; i < 50 && jdbc.queryForObject(sql, Integer.class, "2000-01-01") == 0; i++) {
            Thread.sleep(100);
        }
        // Any update date after the fixed cutoff counts, so this only shows that the column was
        // set.
        assertEquals(1, jdbc.queryForObject(sql, Integer.class, "2000-01-01"));
    }

    @Test
    void setTariffForHotspotUser() {
        createAlice(users, "");

        // Setting a tariff on an existing user must give the same reply attributes as creating the
        // user with it.
        tariffs.setTariffForHotspotUser(TariffLinksRequest.newBuilder().setHotspotUserId(ALICE).setTariffCode("basic").build());

        HotspotUserResponse user = retrieveAlice();
        assertEquals("basic", user.getTariffCode());
        assertTrue(render(user.getReplyAttrsList()).contains("Cyberix-Traffic-Limit = 100"));
        // The tariff name is also copied into alice's radstat row.
        assertEquals("Basic", jdbc.queryForObject("SELECT tariff_name FROM radstat", String.class));
    }

    @Test
    void retrieveTariff() {
        // Reads the seeded tariff without creating any user.
        HotspotTariffResponse tariff = tariffs.retrieveTariff(RetrieveTariffRequest.newBuilder().setTariffCode("basic").build()).getTariff();

        assertEquals("Basic", tariff.getName());
        assertEquals("hotspot", tariff.getType());
        assertEquals("Daily access", tariff.getDescription());
        assertEquals(List.of("Cyberix-Tariff-Type = hotspot"), render(tariff.getPortalAttrsList()));
        // Both reply params count; the portal one is reported separately.
        assertEquals(2, tariff.getReplyAttrsCount());
        // Only checks that a creation time is set.
        assertTrue(tariff.getCreated().getSeconds() > 0);
    }

    @Test
    void updateTariffScenarioIndex() {
        createAlice(users, "basic");

        // Moving to scenario 2 updates Cyberix-User-State and swaps the traffic limit for the
        // second value of 100,200, leaving no 100 behind.
        tariffs.updateTariffScenarioIndex(UpdateScenarioIndexRequest.newBuilder().setHotspotUserId(ALICE).setIndex(2).build());

        List<String> reply = render(retrieveAlice().getReplyAttrsList());
        assertTrue(reply.containsAll(List.of("Cyberix-User-State = 2", "Cyberix-Traffic-Limit = 200")), reply.toString());
        assertFalse(reply.contains("Cyberix-Traffic-Limit = 100"), reply.toString());
    }

    @Test
    void getVersion() {
        // Any non-empty version string from the Version bean passes.
        assertFalse(InternalServiceGrpc.newBlockingStub(channel).getVersion(Empty.getDefaultInstance()).getVersion().isEmpty());
    }
}
