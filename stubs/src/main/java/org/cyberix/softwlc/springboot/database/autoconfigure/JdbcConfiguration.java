package org.cyberix.softwlc.springboot.database.autoconfigure;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Stand-in for the schema management library, an outside library that cannot be had.
 * Where and as whom to connect: user, password, JDBC URL and driver properties.
 */
public class JdbcConfiguration {
    private final String user;
    private final String password;
    private final String jdbcUrl;
    private Properties properties = new Properties();

    public JdbcConfiguration(String user, String password, String jdbcUrl) {
        this.user = user;
        this.password = password;
        this.jdbcUrl = jdbcUrl;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public Connection getConnection() throws SQLException {
        Properties connectionProperties = new Properties();
        connectionProperties.putAll(properties);
        connectionProperties.setProperty("user", user);
        connectionProperties.setProperty("password", password);
        return DriverManager.getConnection(jdbcUrl, connectionProperties);
    }
}
