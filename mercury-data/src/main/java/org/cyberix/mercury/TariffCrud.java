package org.cyberix.mercury;

import org.cyberix.mercury.dao.StatDao;
import org.cyberix.mercury.dao.TariffDao;
import org.cyberix.mercury.dao.TariffLinksDao;
import org.cyberix.mercury.enums.StatusCode;
import org.cyberix.mercury.exception.CyberixException;
import org.cyberix.mercury.object.TariffId;
import org.cyberix.mercury.object.UserId;
import org.jooq.DSLContext;
import org.jooq.impl.DSL;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TariffCrud {
    private final TariffDao tariffDao;
    private final TariffLinksDao tariffLinksDao;
    private final StatDao statDao;
    private final DSLContext context;

    @Autowired
    public TariffCrud(RadiusDatabase database) {
        this.tariffDao = database.getTariffs();
        this.tariffLinksDao = database.getTariffLinks();
        this.statDao = database.getStat();
        this.context = (DSLContext) database.unwrap();
    }

    /**
     * Returns the internal identifier of the tariff.
     * @param tariffCode public tariff code
     * @return {@link TariffId} for the given tariff code
     */
    TariffId getTariffId(String tariffCode) {
        // Runs on the shared context outside any transaction. setTariff treats a null result as an
        // unknown code.
        return tariffDao.getTariffId(tariffCode, context);
    }

    /**
     * Sets tariff for the user and updates stat table.
     *
     * @param userId user id
     * @param tariffCode external tariff code
     * @throws CyberixException if the given tariff code does not exist
     */
    public void setTariff(UserId userId, String tariffCode) {
        // The lookup, unlink, relink and stat update share one transaction. The throw rolls it
        // back, so an unknown code leaves the current links as they are.
        context.transaction(configuration -> {
            DSLContext context = DSL.using(configuration);
            TariffId tariffId = tariffDao.getTariffId(tariffCode, context);
            if (tariffId == null) {
                throw CyberixException.withCode(StatusCode.INCORRECT_TARIFF_CODE, tariffCode);
            }
            // Old links are removed first so the user ends up with only the new tariff link.
            tariffLinksDao.removeLinks(userId, context);
            tariffLinksDao.setLink(userId, tariffId, context);
            statDao.updateTariff(userId, tariffId.getName(), context);
        });
    }
}
