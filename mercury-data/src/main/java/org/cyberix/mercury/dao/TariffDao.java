package org.cyberix.mercury.dao;

import org.cyberix.mercury.exception.CyberixException;
import org.cyberix.mercury.object.Tariff;
import org.cyberix.mercury.object.TariffId;
import org.jooq.DSLContext;

public interface TariffDao {
    TariffId getTariffId(String name, DSLContext jooq);

    /**
     * Only getTariff declares CyberixException. getTariffId declares no checked exception and takes
     * a DSLContext.
     */
    Tariff getTariff(String name) throws CyberixException;
}
