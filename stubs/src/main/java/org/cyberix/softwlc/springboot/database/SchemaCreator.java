package org.cyberix.softwlc.springboot.database;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the schema management library, an outside library that cannot be had.
 * Creates the schema on an empty database.
 */
public interface SchemaCreator {
    void createSchema(Connection connection) throws SQLException;
}
