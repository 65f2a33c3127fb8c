/*
 * Integration test that recreates the mercury_data_test database once, loads radius_schema.sql
 * into it, and builds UserCrud and TariffCrud over a JooqDatabaseImpl on that data source. Every
 * table is emptied before each test. Tests write through the CRUD classes, then read back through
 * them and through raw SQL on the tables.
 */
package org.cyberix.mercury;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyberix.mercury.enums.StatusCode;
import org.cyberix.mercury.enums.UserAttributeType;
import org.cyberix.mercury.exception.CyberixException;
import org.cyberix.mercury.impl.jooq.JooqConfig;
import org.cyberix.mercury.impl.jooq.JooqDatabaseImpl;
import org.cyberix.mercury.object.User;
import org.cyberix.mercury.object.UserId;
import org.cyberix.mercury.object.attr.UserAttribute;
import org.jooq.DSLContext;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * What UserCrud and TariffCrud do over JooqDatabaseImpl beyond the gRPC calls' own tests, on a
 * database of their own in the MariaDB on 127.0.0.1:3306.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class RadiusDatabaseTest {
    private final UserId userId = new UserId("alice", "example.com");
    private DSLContext sql;
    private RadiusDatabase database;
    private UserCrud userCrud;
    private TariffCrud tariffCrud;

    @BeforeAll
    void createDatabase() throws Exception {
        // Connects without a database name so the test database can be dropped and created afresh;
        // the try closes this connection before the data source is used.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=root&useSSL=false");
             Statement statement = connection.createStatement()) {
            statement.execute("DROP DATABASE IF EXISTS mercury_data_test");
            statement.execute("CREATE DATABASE mercury_data_test");
        }
        MysqlDataSource dataSource = new MysqlDataSource();
        // allowMultiQueries lets the schema script and the cleanup string run several statements
        // in one execute call.
        dataSource.setUrl("jdbc:mysql://127.0.0.1:3306/mercury_data_test?user=root&useSSL=false&allowMultiQueries=true");
        sql = DSL.using(dataSource, SQLDialect.MYSQL);
        sql.execute(new String(getClass().getResourceAsStream("/radius_schema.sql").readAllBytes(), StandardCharsets.UTF_8));
        database = new JooqDatabaseImpl(new JooqConfig(dataSource));
        userCrud = new UserCrud(database);
        tariffCrud = new TariffCrud(database);
    }

    @BeforeEach
    void cleanTables() {
        sql.execute("DELETE FROM radcheck; DELETE FROM radreply; DELETE FROM radcommon; DELETE FROM radstat;"
                + " DELETE FROM radusergroup; DELETE FROM TARIFF_PARAMS; DELETE FROM TARIFF;");
    }

    @Test
    void createdUserExpiresAfterItsValidityPeriodAndAnUnknownTariffCodeLeavesTheLink() {
        // Tariff 1 with code basic is the only tariff, so any other code is unknown.
        sql.execute("INSERT INTO TARIFF (id, tariff_code, tariff_name, tariff_descr, domain_name) VALUES (?, ?, ?, ?, ?)",
                1, "basic", "Basic", "Daily access", "example.com");
        User created = newUser();
        created.setTariffCode("basic");
        userCrud.create(created);

        // The lookup passes the domain written backwards, as the test expects radstat.userdomain
        // to hold it; the row carries the phone from the common attribute and the 60 from
        // Cyberix-Validity-Period.
        assertEquals(List.of("+79001234567|60"), column("SELECT CONCAT(phone, '|', validity_period) FROM radstat"
                + " WHERE username = ? AND userdomain = ?", "alice", "moc.elpmaxe"));
        User user = userCrud.retrieve(userId);
        String createDate = value(user, UserAttributeType.REPLY, "Cyberix-User-Create-Date");
        // The create date is stored with a space, which becomes T for LocalDateTime.parse. The
        // period counts minutes, so a create date at 10:00 local time with 60 expects the epoch
        // second of 11:00 in the system zone.
        long expires = LocalDateTime.parse(createDate.replace(' ', 'T'))
                .atZone(ZoneId.systemDefault()).plusMinutes(60).toEpochSecond();
        assertEquals(Long.toString(expires), value(user, UserAttributeType.CHECK, "Cyberix-User-Expires"));

        // An unknown code fails with INCORRECT_TARIFF_CODE and leaves the existing basic group
        // link in place.
        CyberixException error = assertThrows(CyberixException.class, () -> tariffCrud.setTariff(userId, "missing"));
        assertEquals(StatusCode.INCORRECT_TARIFF_CODE, error.getCode());
        assertEquals(List.of("basic"), column("SELECT groupname FROM radusergroup"));
    }

    @Test
    void aGivenCreationDateIsStoredOnceAndAUserWithoutStatRowHasNoStatAttributes() {
        User created = newUser();
        // A create date supplied in the request must end up as exactly one radreply row with that
        // value.
        created.addAttribute(attr("Cyberix-User-Create-Date", "=", "2026-01-01 10:00:00", UserAttributeType.REPLY));
        userCrud.create(created);

        assertEquals(List.of("2026-01-01 10:00:00"),
                column("SELECT value FROM radreply WHERE attribute = ?", "Cyberix-User-Create-Date"));
        // bob was never created, so the stat lookup yields an empty map rather than null or an
        // error.
        assertEquals(Map.of(), database.getStat().getAttributes(new UserId("bob", "example.com")));
    }

    @Test
    void editRemovesBlankAndFalseDeactivationAndReplacesPasswordType() {
        userCrud.create(newUser());
        // The edit sends a new password type, a blank phone, a false deactivation flag and a new
        // email.
        User edited = new User("alice", "example.com", null, List.of(
                attr("MD5-Password", ":=", "5eb65d433a752f20d1da4eb86c784c8a", UserAttributeType.CHECK),
                attr("Operator-Phone", "=", "", UserAttributeType.COMMON),
                attr("Cyberix-User-Deactivated", "=", "false", UserAttributeType.STAT),
                attr("Operator-Email", "=", "alice@example.com", UserAttributeType.COMMON)));

        userCrud.edit(edited);

        User user = userCrud.retrieve(userId);
        // Setting MD5-Password removes Cleartext-Password, leaving a single password type.
        assertNull(value(user, UserAttributeType.CHECK, "Cleartext-Password"));
        assertEquals("5eb65d433a752f20d1da4eb86c784c8a", value(user, UserAttributeType.CHECK, "MD5-Password"));
        // A blank value deletes the attribute instead of storing it empty.
        assertNull(value(user, UserAttributeType.COMMON, "Operator-Phone"));
        assertEquals("alice@example.com", value(user, UserAttributeType.COMMON, "Operator-Email"));
        assertNotNull(value(user, UserAttributeType.CHECK, "Cyberix-User-Expires"));
        // IFNULL shows the removed phone as an empty field before the separator.
        assertEquals(List.of("|alice@example.com"),
                column("SELECT CONCAT(IFNULL(phone, ''), '|', email) FROM radstat WHERE username = ?", "alice"));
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

    /**
     * Returns the first value of the named attribute within the type, or null when absent, so
     * assertNull can test removal.
     */
    private static String value(User user, UserAttributeType type, String name) {
        return user.getAttributesByType(type).stream()
                .filter(attr -> attr.getName().equals(name))
                .map(UserAttribute::getValue)
                .findFirst()
                .orElse(null);
    }

    /**
     * Reads the first column of each row as a string, binding values to the ? placeholders in
     * order.
     */
    private List<String> column(String query, Object... values) {
        return sql.fetch(query, values).getValues(0, String.class);
    }
}
