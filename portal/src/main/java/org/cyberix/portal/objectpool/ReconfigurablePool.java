/*
 * A generic pool whose settings and factory can be reloaded at runtime from one module's database
 * properties. Subclasses supply the factory and the module. reconfigure casts the factory to
 * Reconfigurable, so a factory that does not implement it throws ClassCastException.
 */
package org.cyberix.portal.objectpool;

import org.apache.commons.pool2.PooledObjectFactory;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.cyberix.portal.commons.Reconfigurable;
import org.cyberix.portal.core.property.Module;
import org.cyberix.portal.database.PortalDatabase;

public abstract class ReconfigurablePool<T> extends GenericObjectPool<T> implements Reconfigurable {

    private final PoolConfig config;

    public ReconfigurablePool(PooledObjectFactory<T> factory, PortalDatabase database, Module module) {
        super(factory);

        config = new PoolConfig(database, module);
        // setConfig copies the values into the pool, so after config.reconfigure it must be called
        // again.
        setConfig(config);
    }

    @Override
    public void reconfigure() {
        // Config is reloaded and applied to the pool before the factory is reloaded.
        try {
            config.reconfigure();
            setConfig(config);
            ((Reconfigurable) getFactory()).reconfigure();
        } finally {
            // clear sits in finally, so idle objects built with the old settings are destroyed
            // even if reloading fails; borrowed objects are left alone.
            clear();
        }
    }
}
