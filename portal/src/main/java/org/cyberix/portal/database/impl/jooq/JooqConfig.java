/*
 * Collects what the jOOQ layer needs: a data source fixed at construction, plus chunk sizes and a
 * transaction manager given through chained setters. getConfiguration builds the jOOQ
 * configuration from the data source and the MySQL dialect alone.
 */
package org.cyberix.portal.database.impl.jooq;

import javax.sql.DataSource;

import org.jooq.Configuration;
import org.jooq.SQLDialect;
import org.jooq.impl.DefaultConfiguration;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * jOOQ settings of the portal database: the data source, the chunk sizes of resource content and
 * the Spring transaction manager of the portal.
 */
public class JooqConfig {
    private final DataSource dataSource;
    private int resourceWriteChunkSize;
    private int resourceReadChunkSize;
    private PlatformTransactionManager transactionManager;

    public JooqConfig(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public JooqConfig setResourceWriteChunkSize(int resourceWriteChunkSize) {
        this.resourceWriteChunkSize = resourceWriteChunkSize;
        return this;
    }

    public JooqConfig setResourceReadChunkSize(int resourceReadChunkSize) {
        this.resourceReadChunkSize = resourceReadChunkSize;
        return this;
    }

    public JooqConfig setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
        return this;
    }

    /**
     * Package-private, so only classes of this package read it; it stays 0 until
     * setResourceReadChunkSize runs.
     */
    int getResourceReadChunkSize() {
        return resourceReadChunkSize;
    }

    /**
     * Builds a new DefaultConfiguration on every call rather than sharing one.
     */
    Configuration getConfiguration() {
        return new DefaultConfiguration().set(dataSource).set(SQLDialect.MYSQL);
    }
}
