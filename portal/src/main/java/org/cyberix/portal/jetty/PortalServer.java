/*
 * Starts the portal server from command-line options and layered configuration. The file given by
 * --config is read over the classpath defaults and then resolved, and HTTP and HTTPS connectors
 * are set up from the result. A servlet context is built whose Spring root context is configured
 * from the CommonsConfiguration class and which carries the resolved config as an attribute. The
 * Jetty server is started only after that handler has been added.
 */
package org.cyberix.portal.jetty;

import static org.cyberix.portal.jetty.JettyServerConstants.APPLICATION_CONFIG;
import static org.cyberix.portal.jetty.JettyServerConstants.DEFAULT_CONFIG_FILE_NAME;
import static org.cyberix.portal.jetty.JettyServerConstants.HTTPS_CONFIG;
import static org.cyberix.portal.jetty.JettyServerConstants.JETTY_CONFIG;
import static org.cyberix.portal.jetty.JettyServerConstants.OPT_CONFIG;
import static org.cyberix.portal.jetty.JettyServerConstants.OPT_PORT;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.io.File;

import org.apache.commons.cli.CommandLine;
import org.cyberix.portal.commons.CommonsConfiguration;
import org.cyberix.portal.commons.ServerContextListener;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

/**
 * Starts the portal: Jetty with the Spring context of CommonsConfiguration and a DispatcherServlet
 * under /portal.
 */
public class PortalServer extends GenericServer {
  public static final String CONTEXT_PATH = "/portal";
  private static final String SERVLET_NAME = "portal";

  public PortalServer() {
    super("Portal");
  }

  public static void main(String[] args) throws Exception {
    new PortalServer().start(args);
  }

  /**
   * Options: --config FILE (default: default.conf on the classpath) and --port PORT (default: the
   * config's jetty.port).
   */
  @Override
  public void start(String[] args) throws Exception {
    CommandLine options = parseOptions(args, OPT_CONFIG, OPT_PORT);
    Config defaults = ConfigFactory.parseResources(DEFAULT_CONFIG_FILE_NAME);
    Config config = options.hasOption(OPT_CONFIG)
        ? ConfigFactory.parseFile(new File(options.getOptionValue(OPT_CONFIG))).withFallback(defaults)
        : defaults;
    // Substitutions are resolved after merging, so a value in the file may refer to one that only
    // the defaults define.
    config = config.resolve();

    // --port replaces only the HTTP port, and the HTTPS port always comes from the HTTPS section;
    // a non-numeric --port throws NumberFormatException.
    int httpPort = options.hasOption(OPT_PORT)
        ? Integer.parseInt(options.getOptionValue(OPT_PORT))
        : config.getConfig(JETTY_CONFIG).getInt(OPT_PORT);
    Config httpsConfig = config.getConfig(HTTPS_CONFIG);
    int httpsPort = httpsConfig.getInt(OPT_PORT);
    configureHttpConnector(httpPort, httpsPort);
    configureHttpsConnector(httpsPort, httpsConfig);

    // A final copy of config is needed because config itself was reassigned, and the lambda below
    // can capture only an effectively final variable.
    Config applicationConfig = config;
    ServletContextHandler context = ContextBuilder.forOptions(ServletContextHandler.NO_SESSIONS)
        .withSpringServlet(new ContextBuilder.SpringServlet(SERVLET_NAME)
            .withConfigLocation("classpath:portal-servlet.xml")
            .withPathSpecs("/"))
        .configure(handler -> {
          handler.setContextPath(CONTEXT_PATH);
          handler.setAttribute(APPLICATION_CONFIG, applicationConfig);
          // These are the standard Spring ContextLoader parameters: they name an annotation-based
          // context class and use CommonsConfiguration as its configuration, the same setup
          // PortalDatabaseTest builds by hand.
          handler.setInitParameter("contextClass", AnnotationConfigWebApplicationContext.class.getName());
          handler.setInitParameter("contextConfigLocation", CommonsConfiguration.class.getName());
          handler.addEventListener(new ServerContextListener());
        })
        .build();
    addHandler(context);

    // server is the Jetty server inherited from GenericServer; onServerStarted runs only once
    // start has returned without throwing.
    server.start();
    onServerStarted();
  }
}
