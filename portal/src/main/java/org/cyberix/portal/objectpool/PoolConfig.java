/*
 * Builds a commons-pool configuration from one module's database properties. It reads a pool size
 * and a maximum wait and sets fixed values for JMX, minimum idle and test-on-return. The
 * constructor calls reconfigure once, so a new instance is ready to use, and each later call
 * re-reads the same module's group.
 */
package org.cyberix.portal.objectpool;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.cyberix.portal.commons.Reconfigurable;
import org.cyberix.portal.core.PropertyGroup;
import org.cyberix.portal.core.property.Module;
import org.cyberix.portal.core.property.PoolableObjectProperties;
import org.cyberix.portal.database.PortalDatabase;
import org.cyberix.portal.database.dao.PropertiesDao;

public class PoolConfig extends GenericObjectPoolConfig implements Reconfigurable {

    private final PropertiesDao propertiesDao;
    private final Module module;

    public PoolConfig(PortalDatabase database, Module module) {
        this.propertiesDao = database.getProperties();
        this.module = module;
        reconfigure();
    }

    @Override
    public void reconfigure() {
        PropertyGroup moduleProps = propertiesDao.getGroup(module, null);

        // The cast result is unboxed to int, so a null value here throws NullPointerException.
        int poolSize = (Integer) propertiesDao.getSingleValueOrDefault(moduleProps, PoolableObjectProperties.POOL_SIZE);
        int maxWaitMillis = (Integer) propertiesDao.getSingleValueOrDefault(moduleProps, PoolableObjectProperties.MAX_WAIT);

        setJmxEnabled(false);
        setMinIdle(1);
        // With test-on-return, the pool runs the factory's validateObject on each returned object
        // and destroys any that fail.
        setTestOnReturn(true);

        setMaxWaitMillis(maxWaitMillis);
        // The one size caps both idle and total objects; a size of 5 gives maxIdle 5 and maxTotal
        // 5.
        setMaxIdle(poolSize);
        setMaxTotal(poolSize);
    }
}
