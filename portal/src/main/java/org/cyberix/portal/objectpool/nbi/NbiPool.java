/*
 * A pool of RADIUS NBI clients built by NbiClientFactory and sized from the NBI module's
 * properties through ReconfigurablePool; it adds no behaviour of its own.
 */
package org.cyberix.portal.objectpool.nbi;

import org.cyberix.portal.core.property.Module;
import org.cyberix.portal.database.PortalDatabase;
import org.cyberix.portal.objectpool.ReconfigurablePool;
import org.cyberix.radius.nbi.client.RadiusNbiClient;
import org.springframework.stereotype.Component;

@Component
public class NbiPool extends ReconfigurablePool<RadiusNbiClient> {

    public NbiPool(NbiClientFactory factory, PortalDatabase database) {
        super(factory, database, Module.NBI);
    }
}
