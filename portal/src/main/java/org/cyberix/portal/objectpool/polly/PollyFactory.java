/*
 * Supplies an object pool with Polly clients, each made by one shared PollyClientFactory built
 * from the config's gRPC host, port and a freshly signed token. reconfigure rebuilds that shared
 * factory, or clears it when the integration is disabled or setup fails. create retries a rebuild
 * once the retry delay has passed. After a reconfiguration, clients last borrowed before it fail
 * validation, and destroyed clients are closed.
 */
package org.cyberix.portal.objectpool.polly;

import com.auth0.jwt.JWT;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.cyberix.polly.client.PollyClient;
import org.cyberix.polly.client.PollyClientFactory;
import org.cyberix.portal.commons.PollyConnectionConfig;
import org.cyberix.portal.commons.Reconfigurable;
import org.springframework.stereotype.Component;

@Component
public class PollyFactory extends BasePooledObjectFactory<PollyClient> implements Reconfigurable {
    private static final Logger logger = LogManager.getFormatterLogger();
    /**
     * Minimum gap in milliseconds between a failed or skipped configuration and the next rebuild
     * attempt made from create.
     */
    private static final long RECONFIG_ATTEMPT_DELAY = 5000;

    private final PollyConnectionConfig pollyConfig;

    /**
     * Null while the integration is disabled or after the latest configuration attempt failed.
     */
    private volatile PollyClientFactory factory;
    /**
     * Time of the latest reconfigure call, stamped whether or not it succeeded; create reads it
     * for the retry delay and validateObject reads it for staleness.
     */
    private volatile long lastReconfigured;

    public PollyFactory(PollyConnectionConfig pollyConfig) {
        this.pollyConfig = pollyConfig;
        initialize();
    }

    /**
     * Runs the first configuration without letting its failure escape, so the bean is still built
     * and create can retry later.
     */
    public void initialize() {
        try {
            reconfigure();
        } catch (Exception e) {
            logger.error("Failed to initialize Polly client factory", e);
            factory = null;
        }
    }

    @Override
    public synchronized void reconfigure() {
        lastReconfigured = System.currentTimeMillis();

        if (pollyConfig.isEnabled()) {
            logger.debug("Configuring Polly client factory");

            try {
                String token = pollyConfig.signToken(JWT.create());

                factory = new PollyClientFactory(
                        pollyConfig.getGrpcHost(),
                        pollyConfig.getGrpcPort(),
                        token);

            } catch (Exception e) {
                logger.error("Failed to reconfigure Polly client factory", e);
                factory = null;
                // The factory is cleared before rethrowing, so create sees null and waits out the
                // delay before trying again.
                throw e;
            }
        } else {
            logger.debug("Polly integration disabled, skip reconfiguring client factory");
            factory = null;
        }
    }

    @Override
    public PollyClient create() {
        if (factory == null) {
            // Example: a failed attempt at 1000 ms and a call at 4000 ms gives deltaT 3000, which
            // throws; a call at 7000 ms gives deltaT 6000 and triggers a rebuild.
            long deltaT = System.currentTimeMillis() - lastReconfigured;

            if (deltaT > RECONFIG_ATTEMPT_DELAY) {
                try {
                    reconfigure();
                } catch (Exception e) {
                    throw new IllegalStateException("Failed attempt to reconnect to Polly", e);
                }
            } else {
                throw new IllegalStateException("Polly factory has not been initialized, waiting for " +
                        "the reconfiguration delay of " + RECONFIG_ATTEMPT_DELAY + " ms");
            }
        }

        if (pollyConfig.isEnabled()) {
            return factory.newClient();
        }

        throw new IllegalStateException("Polly integration disabled, could not create new Polly client");
    }

    @Override
    public PooledObject<PollyClient> wrap(PollyClient pollyClient) {
        return new DefaultPooledObject<>(pollyClient);
    }

    @Override
    public boolean validateObject(PooledObject<PollyClient> p) {
        // True only when the client was last borrowed after the latest reconfigure, so clients
        // handed out under an older token fail validation.
        return lastReconfigured < p.getLastBorrowTime();
    }

    @Override
    public void destroyObject(final PooledObject<PollyClient> object) throws Exception {
        object.getObject().close();
    }
}
