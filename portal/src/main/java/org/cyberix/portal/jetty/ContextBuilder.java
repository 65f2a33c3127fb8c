package org.cyberix.portal.jetty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;

import org.eclipse.jetty.jsp.JettyJspServlet;
import org.eclipse.jetty.server.session.DefaultSessionCache;
import org.eclipse.jetty.server.session.NullSessionCache;
import org.eclipse.jetty.server.session.NullSessionDataStore;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.servlet.ErrorPageErrorHandler;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletMapping;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Fluent builder around one ServletContextHandler. Every with-method mutates that same handler,
 * and build() returns it without copying, so repeated builds give the same instance.
 */
public final class ContextBuilder {

  private final ServletContextHandler context;

  private ContextBuilder(ServletContextHandler handler) {
    this.context = handler;
  }

  /**
   * options are ServletContextHandler flags such as SESSIONS or SECURITY.
   */
  public static ContextBuilder forOptions(int options) {
    return new ContextBuilder(new ServletContextHandler(options));
  }

  public ContextBuilder withJspHolder() {
    // create the jsp servlet holder
    ServletHolder jspHolder = new ServletHolder("jsp", JettyJspServlet.class);
    // Init order 0 loads the JSP servlet at startup instead of on the first .jsp request.
    jspHolder.setInitOrder(0);
    jspHolder.setInitParameter("logVerbosityLevel", "ERROR");
    // Compile JSPs inside this JVM, not in a forked process.
    jspHolder.setInitParameter("fork", "false");
    jspHolder.setInitParameter("xpoweredBy", "false");
    jspHolder.setInitParameter("compilerTargetVM", "1.8");
    jspHolder.setInitParameter("compilerSourceVM", "1.8");
    // Keep the generated Java sources of compiled JSPs.
    jspHolder.setInitParameter("keepgenerated", "true");
    // set the jsp servlet to intercept any .jsp request
    context.addServlet(jspHolder, "*.jsp");
    return this;
  }

  /**
   * Add an embedded dispatcher servlet. Assume the servlet is a {@link DispatcherServlet}.
   *
   * @param servlet spring servlet to be added
   * @return this builder
   */
  public ContextBuilder withSpringServlet(SpringServlet servlet) {
    ServletHandler servletHandler = context.getServletHandler();

    // Spring DispatcherServlet
    DispatcherServlet springServlet = new DispatcherServlet();
    ServletHolder servletHolder = new ServletHolder(servlet.name, springServlet);
    // Stays null if withConfigLocation was never called, in which case Spring uses its default
    // location for the servlet name.
    springServlet.setContextConfigLocation(servlet.configLocation);
    servletHandler.addServlet(servletHolder);

    // servlet mapping
    ServletMapping servletMapping = new ServletMapping();
    // The mapping finds its servlet by name, so this must equal the holder name set above.
    servletMapping.setServletName(servlet.name);
    // With no path specs added, the servlet is registered but receives no requests.
    servletMapping.setPathSpecs(servlet.getPathMapping());
    servletHandler.addServletMapping(servletMapping);

    return this;
  }

  public ContextBuilder withErrorMapping(ErrorMapping mapping) {
    // Replaces any earlier error handler, so the last call wins.
    context.setErrorHandler(mapping.errorHandler);
    return this;
  }

  /**
   * Add a filter to this context.
   *
   * @param filter     the filter
   * @param pathSpec   that specifies the paths the filter should be applied to
   * @param dispatches the type of requests that should be filtered
   * @return this builder
   */
  public ContextBuilder withFilter(Filter filter, String pathSpec, EnumSet<DispatcherType> dispatches) {
    // The name defaults to the filter's simple class name. Two filters of one class need the named
    // overload to get distinct names.
    return withFilter(filter.getClass().getSimpleName(), filter, pathSpec, dispatches);
  }

  /**
   * Add a named filter to this context.
   *
   * @param name       the name of the filter
   * @param filter     the filter
   * @param pathSpec   that specifies the paths the filter should be applied to
   * @param dispatches the type of requests that should be filtered
   * @return this builder
   */
  public ContextBuilder withFilter(String name, Filter filter, String pathSpec, EnumSet<DispatcherType> dispatches) {
    FilterHolder filterHolder = new FilterHolder(filter);
    filterHolder.setName(name);
    context.addFilter(filterHolder, pathSpec, dispatches);
    return this;
  }

  /**
   * Register the session handler with the specified inactivity timeout, using an in-memory session cache with the
   * same eviction timeout and no persistent session store.
   *
   * @param sessionTimeout timeout in seconds
   * @return this builder
   */
  public ContextBuilder withSessionTimeout(int sessionTimeout) {
    SessionHandler sessionHandler = context.getSessionHandler();
    // Seconds of inactivity before a session expires.
    sessionHandler.setMaxInactiveInterval(sessionTimeout);
    DefaultSessionCache cache = new DefaultSessionCache(sessionHandler);
    // The cache evicts a session after the same number of idle seconds. NullSessionDataStore
    // persists nothing, so sessions live only in memory and are lost on restart.
    cache.setEvictionPolicy(sessionTimeout);
    cache.setSessionDataStore(new NullSessionDataStore());
    sessionHandler.setSessionCache(cache);
    return this;
  }

  /**
   * NullSessionCache keeps no session between requests. Turning cookies off means no session id
   * cookie is sent.
   */
  public ContextBuilder stateless() {
    SessionHandler sessionHandler = context.getSessionHandler();
    NullSessionCache cache = new NullSessionCache(sessionHandler);
    cache.setSessionDataStore(new NullSessionDataStore());
    sessionHandler.setSessionCache(cache);
    sessionHandler.setUsingCookies(false);
    return this;
  }

  /**
   * Use this method to configure the servlet context. Provided consumer will be called with the underlying context
   * reference.
   *
   * @param configuration the configuration that should be applied to the context.
   * @return this builder
   */
  public ContextBuilder configure(Consumer<ServletContextHandler> configuration) {
    // The consumer runs at once against the current state, so its place in the call chain matters.
    configuration.accept(context);
    return this;
  }

  public ServletContextHandler build() {
    return context;
  }

  /**
   * Define a spring dispatcher servlet by name, context config location and path mappings.
   */
  public static final class SpringServlet {

    private final String name;
    /**
     * Accumulates across withPathSpecs calls. Duplicates are kept.
     */
    private final List<String> pathSpecs = new ArrayList<>();
    private String configLocation;

    /**
     * Create a servlet builder with the provided name.
     *
     * @param name name of the servlet
     */
    public SpringServlet(String name) {
      // The name links the holder and the mapping, so null is rejected here.
      this.name = Objects.requireNonNull(name);
    }

    /**
     * Set the servlet's context config location to be used.
     *
     * @param configLocation context config location
     * @return this builder
     */
    public SpringServlet withConfigLocation(String configLocation) {
      this.configLocation = configLocation;
      return this;
    }

    /**
     * Add paths that will be mapped to this servlet.
     *
     * @param pathSpecs paths
     * @return this builder
     */
    public SpringServlet withPathSpecs(String... pathSpecs) {
      this.pathSpecs.addAll(Arrays.asList(pathSpecs));
      return this;
    }

    String[] getPathMapping() {
      // Returns a copy. Later additions do not affect arrays already returned.
      return pathSpecs.toArray(new String[0]);
    }

  }

  public static final class ErrorMapping {

    /**
     * Each ErrorMapping owns one handler. Passing the same instance to two contexts shares it.
     */
    private final ErrorPageErrorHandler errorHandler = new ErrorPageErrorHandler();

    /**
     * Map an exception to an error destination.
     *
     * @param throwable the throwable
     * @param pathSpec  the location where the exception should be redirected to
     * @return this builder
     */
    public ErrorMapping map(Class<? extends Throwable> throwable, String pathSpec) {
      // Matching is by exception class.
      errorHandler.addErrorPage(throwable, pathSpec);
      return this;
    }

    /**
     * Map an error code to an error destination.
     *
     * @param code the code
     * @param path the location where the error should be redirected to
     * @return this builder
     */
    public ErrorMapping map(int code, String path) {
      errorHandler.addErrorPage(code, path);
      return this;
    }

  }

}
