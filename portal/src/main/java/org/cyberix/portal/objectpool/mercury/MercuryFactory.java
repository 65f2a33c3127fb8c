/*
 * Creates pooled Mercury clients from the host and port stored for the MERCURY module. initialize
 * reads both values and records the reload time. validateObject compares that time with each
 * client's last borrow time, so a client borrowed before the latest reload fails validation and
 * the pool discards it. The fields are volatile so that values written by initialize are seen by
 * threads that later call create.
 */
package org.cyberix.portal.objectpool.mercury;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.cyberix.mercury.MercuryClient;
import org.cyberix.portal.commons.Reconfigurable;
import org.cyberix.portal.core.property.Module;
import org.cyberix.portal.core.property.Values;
import org.cyberix.portal.core.property.modules.MercuryProperties;
import org.cyberix.portal.database.PortalDatabase;
import org.cyberix.portal.database.dao.PropertiesDao;
import org.springframework.stereotype.Component;

@Component
public class MercuryFactory extends BasePooledObjectFactory<MercuryClient> implements Reconfigurable {

    private static final Logger logger = LogManager.getFormatterLogger(MercuryFactory.class);

    private final PropertiesDao propertiesDao;
    private volatile String host;
    private volatile Integer port;

    /**
     * Time in milliseconds of the last initialize; it is taken before the properties are read.
     */
    private volatile long lastReconfigured;

    public MercuryFactory(PortalDatabase database) {
        this.propertiesDao = database.getProperties();
        initialize();
    }

    @Override
    public MercuryClient create() {
        return new MercuryClient(host, port, true);
    }

    @Override
    public PooledObject<MercuryClient> wrap(MercuryClient mercuryClient) {
        return new DefaultPooledObject<>(mercuryClient);
    }

    @Override
    public void destroyObject(PooledObject<MercuryClient> p) {
        p.getObject().closeChannel();
    }

    @Override
    public boolean validateObject(PooledObject<MercuryClient> p) {
        // The comparison is strict. With a reload at 1000, a client borrowed at 1200 passes, while
        // one borrowed at 900 and returned afterwards fails and is destroyed. A borrow at exactly
        // 1000 also fails.
        return lastReconfigured < p.getLastBorrowTime();
    }

    public void initialize() {
        lastReconfigured = System.currentTimeMillis();

        logger.debug("Initializing Mercury client factory");
        Values properties = propertiesDao.getProperties(Module.MERCURY);
        host = (String) properties.getOrDefault(MercuryProperties.HOST);
        port = (Integer) properties.getOrDefault(MercuryProperties.PORT);
    }

    @Override
    public void reconfigure() {
        initialize();
    }
}
