package org.cyberix.portal.database.impl.jooq;

import javax.sql.DataSource;

import org.jooq.Configuration;
import org.jooq.SQLDialect;
import org.jooq.TransactionContext;
import org.jooq.TransactionProvider;
import org.jooq.impl.DefaultConfiguration;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * jOOQ settings of the portal database: the data source, the chunk sizes of resource content and
 * the Spring transaction manager that jOOQ transactions run in.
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

    int getResourceReadChunkSize() {
        return resourceReadChunkSize;
    }

    Configuration getConfiguration() {
        Configuration configuration = new DefaultConfiguration().set(dataSource).set(SQLDialect.MYSQL);
        if (transactionManager != null) {
            configuration.set(new SpringTransactionProvider(transactionManager));
        }
        return configuration;
    }

    /**
     * Runs jOOQ transactions as Spring transactions of the given manager.
     */
    private static final class SpringTransactionProvider implements TransactionProvider {
        private final PlatformTransactionManager transactionManager;

        private SpringTransactionProvider(PlatformTransactionManager transactionManager) {
            this.transactionManager = transactionManager;
        }

        @Override
        public void begin(TransactionContext context) {
            context.transaction(new SpringTransaction(transactionManager.getTransaction(new DefaultTransactionDefinition())));
        }

        @Override
        public void commit(TransactionContext context) {
            transactionManager.commit(((SpringTransaction) context.transaction()).status);
        }

        @Override
        public void rollback(TransactionContext context) {
            transactionManager.rollback(((SpringTransaction) context.transaction()).status);
        }
    }

    private static final class SpringTransaction implements org.jooq.Transaction {
        private final TransactionStatus status;

        private SpringTransaction(TransactionStatus status) {
            this.status = status;
        }
    }
}
