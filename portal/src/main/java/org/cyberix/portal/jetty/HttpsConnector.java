/*
 * Builds Jetty's HTTPS connector from the HTTPS section of the configuration. getSslContextFactory
 * reads the keystore settings and checks the file, and createConnector wraps the resulting factory
 * in an SSL connection followed by HTTP/1.1. A missing or unreadable keystore gives null instead
 * of an exception, so callers must check the result.
 */
package org.cyberix.portal.jetty;

import static org.cyberix.portal.jetty.JettyServerConstants.CIPHERS;
import static org.cyberix.portal.jetty.JettyServerConstants.KEY_ALIAS;
import static org.cyberix.portal.jetty.JettyServerConstants.OPT_KEYSTORE_FILE;
import static org.cyberix.portal.jetty.JettyServerConstants.OPT_KEYSTORE_PASS;
import static org.cyberix.portal.jetty.JettyServerConstants.OPT_KEYSTORE_TYPE;
import static org.cyberix.portal.jetty.JettyServerConstants.PROTOCOL_VALUE;

import com.typesafe.config.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.jetbrains.annotations.Nullable;

public class HttpsConnector {

  private static final Logger logger = LogManager.getFormatterLogger(HttpsConnector.class);

  @Nullable
  private SslContextFactory getSslContextFactory(Config config) {
    // Every key is read before the file check, so a missing key makes the Typesafe Config lookup
    // throw even when HTTPS would have been skipped.
    final String keystorePass = config.getString(OPT_KEYSTORE_PASS);
    final String keystoreType = config.getString(OPT_KEYSTORE_TYPE);
    final String keystoreFile = config.getString(OPT_KEYSTORE_FILE);
    final String keyAlias = config.getString(KEY_ALIAS);
    //Cipher suites
    final List<String> ciphers = config.getStringList(CIPHERS);

    // A blank path or a missing file skips HTTPS without logging anything.
    if (StringUtils.isBlank(keystoreFile) || !new File(keystoreFile).exists()) {
      return null;
    }

    // Only an existing file that cannot be read is logged, and HTTPS is still skipped.
    if (!Files.isReadable(Paths.get(keystoreFile))) {
      logger.error("File " + keystoreFile + " is not available to read. Https connector will not be created. " +
              "Please use http or change access rights to the file");
      return null;
    }

    SslContextFactory sslContextFactory = new SslContextFactory();
    sslContextFactory.setKeyStorePath(keystoreFile);
    sslContextFactory.setKeyStorePassword(keystorePass);
    // The keystore password is reused as the private key password, so both must match in the
    // keystore.
    sslContextFactory.setKeyManagerPassword(keystorePass);
    sslContextFactory.setCertAlias(keyAlias);
    sslContextFactory.setKeyStoreType(keystoreType);
    //Exclude the configured cipher suites
    sslContextFactory.setExcludeCipherSuites(ciphers.toArray(new String[]{}));
    return sslContextFactory;

  }

  @Nullable
  public ServerConnector createConnector(Server jettyServer, HttpConfiguration httpsConf, Config config, int port) {
    SslContextFactory sslContextFactory = getSslContextFactory(config);
    if (sslContextFactory != null) {
      // TLS is decrypted first and then handed to HTTP/1.1, named by PROTOCOL_VALUE, with the
      // caller's secure HTTP settings.
      ServerConnector httpsConnector = new ServerConnector(jettyServer, new SslConnectionFactory(sslContextFactory, PROTOCOL_VALUE),
          new HttpConnectionFactory(httpsConf));
      httpsConnector.setName("https");
      httpsConnector.setPort(port);
      return httpsConnector;
    }
    return null;
  }

}
