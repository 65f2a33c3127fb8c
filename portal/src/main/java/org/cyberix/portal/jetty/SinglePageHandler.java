/*
 * Serves static files from resourceDir under contextPath, with sessions enabled. Any path that is
 * not found returns a 404 that is forwarded to "/", and "/" serves pageFile as the welcome file.
 */
package org.cyberix.portal.jetty;

import java.io.File;

import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ErrorPageErrorHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.resource.Resource;

public class SinglePageHandler extends ServletContextHandler {

  public SinglePageHandler(String contextPath, String pageFile, String resourceDir) {
    super(SESSIONS);
    setContextPath(contextPath);
    setWelcomeFiles(new String[]{pageFile});
    setBaseResource(Resource.newResource(new File(resourceDir)));
    // Mapping DefaultServlet at "/" serves files from the base resource and resolves directory
    // requests to the welcome file.
    addServlet(DefaultServlet.class, "/");
    ErrorPageErrorHandler errorHandler = new ErrorPageErrorHandler();
    errorHandler.addErrorPage(404, "/");
    setErrorHandler(errorHandler);
  }

}
