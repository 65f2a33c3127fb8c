/*
 * Builds the full set of jOOQ-backed DAOs for the RADIUS database from one JooqConfig and hands
 * them out through the RadiusDatabase getters. A single DSLContext is created in the constructor
 * and passed to every DAO, so they all share one configuration, connection source and SQL dialect;
 * the getters return these same instances on every call.
 */
package org.cyberix.mercury.impl.jooq;

import org.cyberix.mercury.RadiusDatabase;
import org.cyberix.mercury.dao.BaseDao;
import org.cyberix.mercury.dao.StatDao;
import org.cyberix.mercury.dao.TariffDao;
import org.cyberix.mercury.dao.TariffLinksDao;
import org.jooq.DSLContext;
import org.jooq.impl.DSL;

/**
 * Реализация набора DAO для работы с базой данных через Jooq
 */
public class JooqDatabaseImpl implements RadiusDatabase {

    private final BaseDao checkDao;
    private final BaseDao replyDao;
    private final BaseDao commonDao;
    private final TariffLinksDao tariffLinksDao;
    private final TariffDao tariffDao;
    private final StatDao statDao;

    private final DSLContext context;

    /**
     * Создает реализации DAO и основной контекст для конфигурации jooq
     *
     * @param config Конфигурация jooq
     */
    public JooqDatabaseImpl(JooqConfig config) {
        // DSL.using wraps the configuration, so the Connection or DataSource and the dialect
        // picked by JooqConfig apply to every query run through this context.
        context = DSL.using(config.getConfiguration());
        checkDao = new CheckDaoImpl(context);
        replyDao = new ReplyDaoImpl(context);
        commonDao = new CommonDaoImpl(context);
        tariffLinksDao = new TariffLinksDaoImpl(context);
        tariffDao = new TariffDaoImpl(context);
        statDao = new StatDaoImpl(context);
    }

    @Override
    public BaseDao getCheck() {
        return checkDao;
    }

    @Override
    public BaseDao getReply() {
        return replyDao;
    }

    @Override
    public BaseDao getCommon() {
        return commonDao;
    }

    @Override
    public TariffLinksDao getTariffLinks() {
        return tariffLinksDao;
    }

    @Override
    public TariffDao getTariffs() {
        return tariffDao;
    }

    @Override
    public StatDao getStat() {
        return statDao;
    }

    @Override
    public DSLContext unwrap() {
        // Exposes the shared context so callers can start a transaction and pass its context to
        // DAO methods that accept a txContext.
        return context;
    }

}
