/*
 * Creates pooled RADIUS NBI clients from a WSDL location, login and password read from the NBI
 * module's properties. initialize builds the location from protocol, host, port and path. If that
 * fails, the location is set to null and create refuses to build clients until a later reconfigure
 * succeeds. validateObject compares each client's settings with the current ones, so clients made
 * before a change fail validation and the pool discards them. The fields are volatile so that
 * reloaded values are seen by creating threads.
 */
package org.cyberix.portal.objectpool.nbi;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.cyberix.portal.commons.Reconfigurable;
import org.cyberix.portal.core.property.Module;
import org.cyberix.portal.core.property.Values;
import org.cyberix.portal.core.property.modules.NbiProperties;
import org.cyberix.portal.database.PortalDatabase;
import org.cyberix.portal.database.dao.PropertiesDao;
import org.cyberix.radius.nbi.client.RadiusNbiClient;
import org.springframework.stereotype.Component;

@Component
public class NbiClientFactory extends BasePooledObjectFactory<RadiusNbiClient> implements Reconfigurable {

    private static final Logger logger = LogManager.getFormatterLogger(NbiClientFactory.class);

    /**
     * Used for both timeout arguments of every client.
     */
    private static final int NBI_TIMEOUT = 80 * 1000; // 80 seconds
    private final PropertiesDao propertiesDao;
    /**
     * Null while the last built URL was malformed; create checks this.
     */
    private volatile URL wsdlLocation;
    private volatile String login;
    private volatile String password;

    public NbiClientFactory(PortalDatabase database) {
        this.propertiesDao = database.getProperties();
        initialize();
    }

    @Override
    public void reconfigure() {
        initialize();
    }

    public void initialize() {
        logger.trace("Initializing NBI client factory");
        Values properties = propertiesDao.getProperties(Module.NBI);

        String protocol = (String) properties.getOrDefault(NbiProperties.PROTOCOL);
        String host = (String) properties.getOrDefault(NbiProperties.HOST);
        // The Integer is unboxed for the URL constructor, so a null port throws
        // NullPointerException rather than MalformedURLException.
        Integer port = (Integer) properties.getOrDefault(NbiProperties.PORT);
        String file = (String) properties.getOrDefault(NbiProperties.PATH);
        try {
            // A port of -1 makes the URL use the protocol's default port; an unknown protocol
            // raises MalformedURLException.
            wsdlLocation = new URL(protocol, host, port, file);
        } catch (MalformedURLException e) {
            logger.error("Unable to initialize NBI client", e);
            // Clears any location from an earlier successful load, so old settings are not used
            // after a failed reload.
            wsdlLocation = null;
        }

        // Credentials are reloaded even when the URL fails, so they stay in step with the
        // database.
        login = (String) properties.getOrDefault(NbiProperties.LOGIN);
        password = (String) properties.getOrDefault(NbiProperties.PASSWORD);
    }

    @Override
    public RadiusNbiClient create() throws Exception {
        if (wsdlLocation == null) {
            // The pool passes this exception on to the borrower.
            throw new IllegalStateException("NBI client is unavailable");
        }
        return new RadiusNbiClient(wsdlLocation, login, password, logger,
                NBI_TIMEOUT, NBI_TIMEOUT);
    }

    @Override
    public PooledObject<RadiusNbiClient> wrap(RadiusNbiClient client) {
        return new DefaultPooledObject<>(client);
    }

    @Override
    public void passivateObject(PooledObject<RadiusNbiClient> p) {
        // The time the client spent borrowed, logged when it is returned to the pool.
        long activeTimeMillis = p.getActiveTimeMillis();
        logger.trace("NBI client released after being used for %d ms", activeTimeMillis);
    }

    @Override
    public boolean validateObject(PooledObject<RadiusNbiClient> p) {
        RadiusNbiClient client = p.getObject();
        // While wsdlLocation is null after a failed reload, equals returns false, so every
        // existing client fails. URL.equals may resolve host names, so this check can block on
        // DNS.
        return client.getWsdlLocation().equals(wsdlLocation)
                && client.getLogin().equals(login)
                && client.getPassword().equals(password);
    }
}
