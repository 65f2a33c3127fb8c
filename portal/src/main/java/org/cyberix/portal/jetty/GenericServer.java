/*
 * Base class for embedded Jetty launchers. The constructor creates the server, and a subclass's
 * start(args) parses options with parseOptions, adds HTTP and optional HTTPS connectors, and
 * registers context handlers through addHandler. onServerStarted then logs the elapsed time since
 * construction. The root handler is a HandlerCollection that every handler method reads back and
 * casts, so nothing may replace it with a different handler type.
 */
package org.cyberix.portal.jetty;

import static org.cyberix.portal.jetty.JettyServerConstants.HTTPS_SCHEME;

import com.typesafe.config.Config;

import java.net.URL;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.cyberix.portal.ApplicationVersion;

public abstract class GenericServer {

  private static final Logger logger = LogManager.getFormatterLogger();

  private final String applicationName;

  /**
   * Taken at construction, so the startup time logged later covers every step a subclass runs
   * between the constructor and onServerStarted.
   */
  private final long startTime;

  protected final Server server;

  /**
   * Create jetty server with application name
   *
   * @param applicationName application name
   */
  protected GenericServer(String applicationName) {
    this.applicationName = applicationName;
    this.startTime = System.currentTimeMillis();

    server = new Server();
    server.setStopAtShutdown(true);

    // The true flag makes the collection mutable while running, which lets addHandler and
    // removeHandler change contexts after the server has started.
    server.setHandler(new HandlerCollection(true));

  }

  public abstract void start(String[] args) throws Exception;

  protected void configureHttpConnector(int httpPort, int httpsPort) {
    // HTTP connector
    HttpConfiguration httpConf = new HttpConfiguration();
    // The secure port and scheme tell Jetty where to send requests that need a confidential
    // connection, even when this connector is plain HTTP.
    httpConf.setSecurePort(httpsPort);
    httpConf.setSecureScheme(HTTPS_SCHEME);
    final ServerConnector connector = new ServerConnector(server, new HttpConnectionFactory(httpConf));
    connector.setPort(httpPort);
    server.addConnector(connector);

    logger.debug("HTTP connector configured on port %d (secure port %d)", httpPort, httpsPort);
  }

  protected void configureHttpsConnector(int httpsPort, Config httpsConfig) {
    // HTTP configuration with the secure port
    HttpConfiguration httpConfig = new HttpConfiguration();
    httpConfig.setSecurePort(httpsPort);
    httpConfig.setSecureScheme(HTTPS_SCHEME);

    // HTTPS configuration
    HttpConfiguration httpsConf = new HttpConfiguration(httpConfig);
    httpsConf.addCustomizer(new SecureRequestCustomizer());

    HttpsConnector httpsConnector = new HttpsConnector();
    ServerConnector connector = httpsConnector.createConnector(server, httpsConf, httpsConfig, httpsPort);
    // A null connector means the keystore was missing or unreadable, and the server then runs
    // without HTTPS instead of failing.
    if (connector != null) {
      server.addConnector(connector);
      logger.debug("HTTPS connector configured on port %d", httpsPort);
    }
  }

  protected final void addHandler(ContextHandler handler) {
    // The cast relies on the HandlerCollection installed by the constructor.
    HandlerCollection handlers = (HandlerCollection) this.server.getHandler();
    handlers.addHandler(handler);

    logger.debug("Server handler \"%s\" added, total active handlers: %d", handler.getDisplayName(),
        handlers.getHandlers().length);
  }

  protected final void removeHandler(ContextHandler handler) {
    HandlerCollection handlers = (HandlerCollection) this.server.getHandler();
    handlers.removeHandler(handler);

    logger.debug("Server handler \"%s\" removed, total active handlers: %d", handler.getDisplayName(),
        handlers.getHandlers().length);
  }

  protected void onServerStarted() {
    // Integer division truncates, so 2,900 ms is reported as 2 sec.
    final long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
    // Logged at error level, so it still appears when the logging threshold is set to errors only.
    logger.error("%s application started in %d sec", applicationName, elapsedSeconds);
    logger.error("Version: %s", ApplicationVersion.CURRENT);
  }

  /**
   * Lifecycle bean that runs the Jasper JSP initializer on the given context when the bean starts.
   */
  public static class JspStarter extends AbstractLifeCycle implements ServletContextHandler.ServletContainerInitializerCaller {

    private final JettyJasperInitializer sci = new JettyJasperInitializer();
    private final ServletContextHandler context;

    public JspStarter(ServletContextHandler context) {
      this.context = context;
      // Jasper reads this attribute to choose how it scans jars for TLDs.
      this.context.setAttribute("org.apache.tomcat.JarScanner", new StandardJarScanner());
    }

    @Override
    protected void doStart() throws Exception {
      // Switches to the webapp's class loader before initialization, so Jasper resolves classes
      // and resources from the context and not from the server.
      Thread.currentThread().setContextClassLoader(context.getClassLoader());
      sci.onStartup(null, context.getServletContext());
      super.doStart();
    }
  }

  /**
   * Parse command line options and initialize it
   *
   * @param args command line application args
   * @param opts needed options
   * @return parsed options
   * @throws ParseException when the arguments cannot be parsed
   */
  protected CommandLine parseOptions(String[] args, String... opts) throws ParseException {
    CommandLineParser parser = new DefaultParser();
    Options options = new Options();
    // Each name becomes both the short and the long form and takes one value, so "port" accepts
    // "-port 8080" or "--port 8080".
    for (String option : opts) {
      options.addOption(Option.builder(option).longOpt(option).hasArg().build());
    }
    try {
      return parser.parse(options, args);
    } catch (ParseException e) {
      // Help is printed before the exception is rethrown, so the caller still sees the failure.
      printHelp(options);
      throw e;
    }
  }

  private void printHelp(Options options) {
    // Takes the file name of the jar or directory this class was loaded from for the usage line,
    // for example "portal.jar".
    URL location = getClass().getProtectionDomain().getCodeSource().getLocation();
    String jar = FilenameUtils.getName(location.getFile());
    HelpFormatter helpFormatter = new HelpFormatter();
    String syntax = "java -jar " + jar + " [ <option>... ] <command> ";
    helpFormatter.printHelp(syntax, applicationName, options, null);
  }

}
