/*
 * Shared option names, configuration keys and fixed values used by the Jetty launchers and the
 * HTTPS connector. Option names are passed to GenericServer.parseOptions, and the keystore keys
 * are read from the HTTPS section.
 */
package org.cyberix.portal.jetty;

public final class JettyServerConstants {

  public static final String OPT_PORT = "port";

  public static final String OPT_TMP_DIR = "tmpdir";

  public static final String OPT_WEBAPP_PATH = "webapp";

  public static final String OPT_EPDEMO_PATH = "epdemo";

  public static final String OPT_CONFIG = "config";

  public static final String JETTY_CONFIG = "jetty";

  public static final String OPT_KEYSTORE_PASS = "keystorePass";

  public static final String OPT_KEYSTORE_TYPE = "keystoreType";

  public static final String OPT_KEYSTORE_FILE = "keystoreFile";

  public static final String HTTPS_CONFIG = "https";

  /**
   * Names the protocol that the SSL connection factory hands decrypted traffic to.
   */
  public static final String PROTOCOL_VALUE = "HTTP/1.1";

  public static final String HTTPS_SCHEME = "https";

  public static final String CIPHERS = "ciphers";

  public static final String KEY_ALIAS = "keyAlias";

  public static final String ACCESS_LOGGER_NAME = "AccessLogger";

  public static final String APPLICATION_CONFIG = "application.config";

  public static final String DEFAULT_CONFIG_FILE_NAME = "default.conf";

  /**
   * Throwing here also blocks creating an instance through reflection.
   */
  private JettyServerConstants() {
    throw new UnsupportedOperationException();
  }

}
