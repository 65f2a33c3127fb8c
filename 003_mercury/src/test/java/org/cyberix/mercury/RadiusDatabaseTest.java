package org.cyberix.mercury;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;
import org.cyberix.mercury.enums.StatusCode;
import org.cyberix.mercury.enums.TariffAttributeType;
import org.cyberix.mercury.enums.UserAttributeType;
import org.cyberix.mercury.exception.CyberixException;
import org.cyberix.mercury.impl.jooq.JooqConfig;
import org.cyberix.mercury.impl.jooq.JooqDatabaseImpl;
import org.cyberix.mercury.object.Tariff;
import org.cyberix.mercury.object.User;
import org.cyberix.mercury.object.UserId;
import org.cyberix.mercury.object.attr.TariffAttribute;
import org.cyberix.mercury.object.attr.UserAttribute;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * UserCrud and TariffCrud over JooqDatabaseImpl, on a database of their own in the MariaDB on
 * 127.0.0.1:3306.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class RadiusDatabaseTest {
    private static final String SERVER_URL = "jdbc:mysql://127.0.0.1:3306/?user=root&useSSL=false";
    private static final String DB_URL =
            "jdbc:mysql://127.0.0.1:3306/mercury_data_test?user=root&useSSL=false&allowMultiQueries=true";

    private final UserId userId = new UserId("alice", "example.com");
    private RadiusDatabase database;
    private UserCrud userCrud;
    private TariffCrud tariffCrud;

    @BeforeAll
    void createDatabase() throws Exception {
        try (Connection connection = DriverManager.getConnection(SERVER_URL);
             Statement statement = connection.createStatement()) {
            statement.execute("DROP DATABASE IF EXISTS mercury_data_test");
            statement.execute("CREATE DATABASE mercury_data_test");
        }
        execute(new String(getClass().getResourceAsStream("/radius_schema.sql").readAllBytes(),
                StandardCharsets.UTF_8));
        MysqlDataSource dataSource = new MysqlDataSource();
        dataSource.setUrl(DB_URL);
        database = new JooqDatabaseImpl(new JooqConfig(dataSource));
        userCrud = new UserCrud(database);
        tariffCrud = new TariffCrud(database);
    }

    @BeforeEach
    void cleanTables() throws Exception {
        execute("DELETE FROM radcheck; DELETE FROM radreply; DELETE FROM radcommon; DELETE FROM radstat;"
                + " DELETE FROM radusergroup; DELETE FROM TARIFF_PARAMS; DELETE FROM TARIFF;");
    }

    @Test
    void createdUserLandsInEachTableByTypeAndIsRetrieved() throws Exception {
        userCrud.create(newUser());

        assertEquals(List.of("Cleartext-Password", "Cyberix-User-Expires"),
                column("SELECT attribute FROM radcheck WHERE username = 'alice' AND domain = 'moc.elpmaxe' ORDER BY id"));
        assertEquals(List.of("Operator-Phone"),
                column("SELECT attribute FROM radcommon WHERE username = 'alice' AND domain = 'moc.elpmaxe'"));
        assertEquals(List.of("Cyberix-Validity-Period", "Cyberix-User-Create-Date"),
                column("SELECT attribute FROM radreply WHERE username = 'alice' AND domain = 'moc.elpmaxe' ORDER BY id"));
        assertEquals(List.of("+79001234567|60"),
                column("SELECT CONCAT(phone, '|', validity_period) FROM radstat WHERE username = 'alice' AND userdomain = 'moc.elpmaxe'"));

        User user = userCrud.retrieve(userId);
        assertNotNull(user);
        assertEquals("secret", value(user, UserAttributeType.CHECK, "Cleartext-Password"));
        assertEquals("+79001234567", value(user, UserAttributeType.COMMON, "Operator-Phone"));
        String createDate = value(user, UserAttributeType.REPLY, "Cyberix-User-Create-Date");
        long expires = java.time.LocalDateTime.parse(createDate.replace(' ', 'T'))
                .atZone(java.time.ZoneId.systemDefault()).plusMinutes(60).toEpochSecond();
        assertEquals(Long.toString(expires), value(user, UserAttributeType.CHECK, "Cyberix-User-Expires"));
        assertFalse(user.isDeactivated());
        assertNull(userCrud.retrieve(new UserId("alice", "example.org")));
    }

    @Test
    void editRemovesBlankAndFalseDeactivationAndReplacesPasswordType() throws Exception {
        userCrud.create(newUser());
        User edited = new User("alice", "example.com", null, List.of(
                attr("MD5-Password", ":=", "5ebe2294ecd0e0f08eab7690d2a6ee69", UserAttributeType.CHECK),
                attr("Operator-Phone", "=", "", UserAttributeType.COMMON),
                attr("Cyberix-User-Deactivated", "=", "false", UserAttributeType.STAT),
                attr("Operator-Email", "=", "alice@example.com", UserAttributeType.COMMON)));

        userCrud.edit(edited);

        User user = userCrud.retrieve(userId);
        assertNull(value(user, UserAttributeType.CHECK, "Cleartext-Password"));
        assertEquals("5ebe2294ecd0e0f08eab7690d2a6ee69", value(user, UserAttributeType.CHECK, "MD5-Password"));
        assertNull(value(user, UserAttributeType.COMMON, "Operator-Phone"));
        assertEquals("alice@example.com", value(user, UserAttributeType.COMMON, "Operator-Email"));
        assertNotNull(value(user, UserAttributeType.CHECK, "Cyberix-User-Expires"));
        assertEquals(List.of("|alice@example.com"),
                column("SELECT CONCAT(IFNULL(phone, ''), '|', email) FROM radstat WHERE username = 'alice'"));
    }

    @Test
    void renameMovesEveryRowAndTheTariffLink() throws Exception {
        insertTariff();
        User user = newUser();
        user.setTariffCode("basic");
        userCrud.create(user);

        userCrud.renameUser(userId, "bob");

        UserId renamed = new UserId("bob", "example.com");
        assertNull(userCrud.retrieve(userId));
        User bob = userCrud.retrieve(renamed);
        assertEquals("secret", value(bob, UserAttributeType.CHECK, "Cleartext-Password"));
        assertEquals("basic", bob.getTariffCode());
        assertEquals(List.of("bob"), column("SELECT username FROM radstat"));
    }

    @Test
    void removeAttributesDropsOnlyTheNamedOnes() throws Exception {
        userCrud.create(newUser());

        userCrud.removeUserAttributes(userId, List.of(attr("Operator-Phone", null, null, UserAttributeType.COMMON)));

        User user = userCrud.retrieve(userId);
        assertNull(value(user, UserAttributeType.COMMON, "Operator-Phone"));
        assertEquals("secret", value(user, UserAttributeType.CHECK, "Cleartext-Password"));
        assertEquals(List.of("-"), column("SELECT IFNULL(phone, '-') FROM radstat WHERE username = 'alice'"));
    }

    @Test
    void deleteRemovesTheUserEverywhere() throws Exception {
        insertTariff();
        User user = newUser();
        user.setTariffCode("basic");
        userCrud.create(user);

        userCrud.delete(userId);

        assertNull(userCrud.retrieve(userId));
        for (String table : List.of("radcheck", "radreply", "radcommon", "radstat", "radusergroup")) {
            assertEquals(List.of("0"), column("SELECT COUNT(*) FROM " + table), table);
        }
    }

    @Test
    void findsLoginsByAttributeInTheTableOfItsType() {
        userCrud.create(newUser());

        assertEquals(List.of("alice"), userCrud.findUsersLoginsByAttribute("example.com",
                attr("Operator-Phone", "", "+79001234567", UserAttributeType.COMMON)));
        assertEquals(List.of("alice"), userCrud.findUsersLoginsByAttribute("example.com",
                attr("Operator-Phone", "", "+79001234567", UserAttributeType.STAT)));
        assertTrue(userCrud.findUsersLoginsByAttribute("example.org",
                attr("Operator-Phone", "", "+79001234567", UserAttributeType.COMMON)).isEmpty());
    }

    @Test
    void setTariffLinksTheUserAndAnUnknownCodeLeavesTheLink() throws Exception {
        insertTariff();
        userCrud.create(newUser());

        tariffCrud.setTariff(userId, "basic");

        assertEquals("basic", userCrud.retrieve(userId).getTariffCode());
        assertEquals(List.of("Basic"), column("SELECT tariff_name FROM radstat WHERE username = 'alice'"));
        CyberixException error = assertThrows(CyberixException.class, () -> tariffCrud.setTariff(userId, "missing"));
        assertEquals(StatusCode.INCORRECT_TARIFF_CODE, error.getCode());
        assertEquals(List.of("basic"), column("SELECT groupname FROM radusergroup"));
    }

    @Test
    void readsTariffWithParametersAndScenarios() throws Exception {
        insertTariff();

        Tariff tariff = database.getTariffs().getTariff("basic");

        assertEquals("Basic", tariff.getName());
        assertEquals("Daily access", tariff.getDescription());
        assertTrue(tariff.isHotspot());
        assertEquals(2, tariff.getScenarioCount());
        assertEquals(List.of("Session-Timeout"), names(tariff.getAttrsByType(TariffAttributeType.GROUPREPLY)));
        List<TariffAttribute> second = tariff.getScenarioAttributes(2);
        assertEquals(List.of("Cyberix-User-State = 2", "Cyberix-Traffic-Limit = 200"),
                second.stream().filter(a -> !a.getName().equals("Cyberix-State-Begin-Date"))
                        .map(Object::toString).collect(Collectors.toList()));
        assertEquals(StatusCode.INCORRECT_TARIFF_CODE,
                assertThrows(CyberixException.class, () -> database.getTariffs().getTariff("missing")).getCode());
    }

    private static User newUser() {
        return new User("alice", "example.com", null, new ArrayList<>(List.of(
                attr("Cleartext-Password", ":=", "secret", UserAttributeType.CHECK),
                attr("Operator-Phone", "=", "+79001234567", UserAttributeType.COMMON),
                attr("Cyberix-Validity-Period", "=", "60", UserAttributeType.REPLY))));
    }

    private static UserAttribute attr(String name, String oper, String value, UserAttributeType type) {
        return new UserAttribute(name, oper, value, type);
    }

    private static String value(User user, UserAttributeType type, String name) {
        return user.getAttributesByType(type).stream()
                .filter(attr -> attr.getName().equals(name))
                .map(UserAttribute::getValue)
                .findFirst()
                .orElse(null);
    }

    private static List<String> names(List<TariffAttribute> attrs) {
        return attrs.stream().map(TariffAttribute::getName).collect(Collectors.toList());
    }

    private void insertTariff() throws Exception {
        execute("INSERT INTO TARIFF (id, tariff_code, tariff_name, tariff_descr, domain_name)"
                + " VALUES (1, 'basic', 'Basic', 'Daily access', 'example.com');"
                + " INSERT INTO TARIFF_PARAMS (parent_id, param_type, param_name, param_op, param_value) VALUES"
                + " (1, 'portal', 'Cyberix-Tariff-Type', '=', 'hotspot'),"
                + " (1, 'reply', 'Cyberix-Traffic-Limit', '=', '100,200'),"
                + " (1, 'groupreply', 'Session-Timeout', '=', '3600');");
    }

    private static void execute(String sql) throws Exception {
        try (Connection connection = DriverManager.getConnection(DB_URL);
             Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
    }

    private static List<String> column(String sql) throws Exception {
        List<String> values = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection(DB_URL);
             Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery(sql)) {
            while (resultSet.next()) {
                values.add(resultSet.getString(1));
            }
        }
        return values;
    }
}
