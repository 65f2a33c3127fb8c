package org.cyberix.softwlc.springboot.database;

import java.sql.Connection;

import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.jdbc.datasource.init.ScriptUtils;

/**
 * Stand-in for the schema management library, an outside library that cannot be had.
 * Creates the schema by running an SQL script, such as "classpath:/schema.sql".
 */
public class SqlScriptSchemaCreator implements SchemaCreator {
    private final String scriptLocation;

    public SqlScriptSchemaCreator(String scriptLocation) {
        this.scriptLocation = scriptLocation;
    }

    @Override
    public void createSchema(Connection connection) {
        ScriptUtils.executeSqlScript(connection, new DefaultResourceLoader().getResource(scriptLocation));
    }
}
