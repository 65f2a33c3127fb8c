/*
 * Pools Polly clients produced by PollyFactory, passing the factory and portal database to the
 * reconfigurable pool base under the POLLY module.
 */
package org.cyberix.portal.objectpool.polly;

import org.cyberix.polly.client.PollyClient;
import org.cyberix.portal.core.property.Module;
import org.cyberix.portal.database.PortalDatabase;
import org.cyberix.portal.objectpool.ReconfigurablePool;
import org.springframework.stereotype.Component;

@Component
public class PollyPool extends ReconfigurablePool<PollyClient> {
    public PollyPool(PollyFactory factory, PortalDatabase database) {
        super(factory, database, Module.POLLY);
    }
}
