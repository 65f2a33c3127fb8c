package org.cyberix.mercury;

import org.cyberix.mercury.dao.BaseDao;
import org.cyberix.mercury.dao.StatDao;
import org.cyberix.mercury.dao.TariffDao;
import org.cyberix.mercury.dao.TariffLinksDao;

/**
 * Groups the DAOs over the radius tables; callers cast unwrap() to DSLContext to run transactions.
 */
public interface RadiusDatabase {
    BaseDao getCheck();

    BaseDao getReply();

    BaseDao getCommon();

    TariffLinksDao getTariffLinks();

    TariffDao getTariffs();

    StatDao getStat();

    /**
     * Just returns context and don't care that it's supposedly abstract database.
     */
    Object unwrap();
}
