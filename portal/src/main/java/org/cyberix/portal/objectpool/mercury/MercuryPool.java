/*
 * A pool of Mercury clients built by MercuryFactory and sized from the MERCURY module's properties
 * through ReconfigurablePool; it adds no behaviour of its own.
 */
package org.cyberix.portal.objectpool.mercury;

import org.cyberix.mercury.MercuryClient;
import org.cyberix.portal.core.property.Module;
import org.cyberix.portal.database.PortalDatabase;
import org.cyberix.portal.objectpool.ReconfigurablePool;
import org.springframework.stereotype.Component;

@Component
public final class MercuryPool extends ReconfigurablePool<MercuryClient> {

    public MercuryPool(MercuryFactory factory, PortalDatabase database) {
        super(factory, database, Module.MERCURY);
    }
}
