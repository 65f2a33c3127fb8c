/*
 * A pool of PCRF clients built by PcrfClientFactory and sized from the PCRF module's properties
 * through ReconfigurablePool; it adds no behaviour of its own.
 */
package org.cyberix.portal.objectpool.pcrf;

import org.cyberix.portal.commons.pcrf.PcrfClient;
import org.cyberix.portal.core.property.Module;
import org.cyberix.portal.database.PortalDatabase;
import org.cyberix.portal.objectpool.ReconfigurablePool;
import org.springframework.stereotype.Component;

@Component
public class PcrfPool extends ReconfigurablePool<PcrfClient> {

    public PcrfPool(PcrfClientFactory factory, PortalDatabase database) {
        super(factory, database, Module.PCRF);
    }
}
