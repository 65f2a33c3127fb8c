/*
 * Inserts a single portals row named DEFAULT_PORTAL and lets the database assign its id;
 * PortalDatabaseTest and PortalServerTest reach this portal by that name.
 */
package org.cyberix.portal.management.content;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.cyberix.softwlc.springboot.database.SchemaInitializer;

/**
 * The starting content of a new portal schema: the portal named "default".
 */
public class PortalDatabaseInitializer implements SchemaInitializer {
    public static final String DEFAULT_PORTAL = "default";

    @Override
    public void initializeSchema(Connection connection) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement("INSERT INTO portals (name) VALUES (?)")) {
            statement.setString(1, DEFAULT_PORTAL);
            statement.executeUpdate();
        }
    }
}
