/*
 * Creates pooled PCRF clients, each wrapping an ApiClient whose HTTP client gets connect, read and
 * write timeouts from the PCRF module's properties. initialize stores a plain-http base URL and
 * the timeouts in volatile fields, and create copies them into each new client. validateObject
 * checks the connect timeout and base path against the current values, so clients made before such
 * a change are dropped by the pool. When the URL cannot be built, pcrfUrl stays null and create
 * fails.
 */
package org.cyberix.portal.objectpool.pcrf;

import com.squareup.okhttp.OkHttpClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.cyberix.portal.commons.Reconfigurable;
import org.cyberix.portal.commons.pcrf.PcrfClient;
import org.cyberix.portal.core.property.Module;
import org.cyberix.portal.core.property.Values;
import org.cyberix.portal.core.property.modules.PcrfProperties;
import org.cyberix.portal.database.PortalDatabase;
import org.cyberix.portal.database.dao.PropertiesDao;
import org.cyberix.softwlc.pcrf.client.tools.ApiClient;
import org.springframework.stereotype.Component;

@Component
public class PcrfClientFactory extends BasePooledObjectFactory<PcrfClient> implements Reconfigurable {

    private static final Logger logger = LogManager.getFormatterLogger(PcrfClientFactory.class);

    private final PropertiesDao propertiesDao;
    private volatile URL pcrfUrl;
    /**
     * The three timeouts are held in whole seconds.
     */
    private volatile int connectionTimeout;
    private volatile int readTimeout;
    private volatile int writeTimeout;

    public PcrfClientFactory(PortalDatabase database) {
        this.propertiesDao = database.getProperties();
        initialize();
    }

    @Override
    public void reconfigure() {
        initialize();
    }

    public void initialize() {
        logger.debug("Initializing PCRF client factory");
        Values properties = propertiesDao.getProperties(Module.PCRF);

        String pcrfHost = (String) properties.getOrDefault(PcrfProperties.HOST);
        int pcrfPort = (Integer) properties.getOrDefault(PcrfProperties.PORT);
        // getSeconds truncates each Duration before the int cast: 1500 ms becomes 1, and 500 ms
        // becomes 0, which OkHttp treats as no timeout.
        connectionTimeout = (int) ((Duration) properties.getOrDefault(PcrfProperties.CONNECTION_TIMEOUT)).getSeconds();
        readTimeout = (int) ((Duration) properties.getOrDefault(PcrfProperties.READ_TIMEOUT)).getSeconds();
        writeTimeout = (int) ((Duration) properties.getOrDefault(PcrfProperties.WRITE_TIMEOUT)).getSeconds();
        try {
            pcrfUrl = new URL("http", pcrfHost, pcrfPort, "");
        } catch (MalformedURLException e) {
            logger.error("Unable to initialize PCRF client", e);
            pcrfUrl = null;
        }
    }

    @Override
    public PcrfClient create() throws Exception {
        if (pcrfUrl == null) {
            // The pool passes this exception on to the borrower.
            throw new IllegalAccessException("PCRF client is unavailable");
        }
        ApiClient apiClient = new ApiClient()
                .setBasePath(pcrfUrl.toString());
        OkHttpClient httpClient = apiClient.getHttpClient();
        httpClient.setConnectTimeout(connectionTimeout, TimeUnit.SECONDS);
        httpClient.setReadTimeout(readTimeout, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(writeTimeout, TimeUnit.SECONDS);
        return new PcrfClient(apiClient);
    }

    @Override
    public PooledObject<PcrfClient> wrap(PcrfClient client) {
        return new DefaultPooledObject<>(client);
    }

    @Override
    public void passivateObject(PooledObject<PcrfClient> p) {
        long activeTimeMillis = p.getActiveTimeMillis();
        logger.debug("PCRF client released after being used for %d ms", activeTimeMillis);
    }

    @Override
    public boolean validateObject(PooledObject<PcrfClient> p) {
        PcrfClient pcrfClient = p.getObject();
        ApiClient apiClient = pcrfClient.getApiClient();
        // A change to only the read or write timeout does not fail this check. While pcrfUrl is
        // null after a failed reload, toString throws NullPointerException here.
        return apiClient.getConnectTimeout() == connectionTimeout
                && apiClient.getBasePath().equals(pcrfUrl.toString());
    }
}
