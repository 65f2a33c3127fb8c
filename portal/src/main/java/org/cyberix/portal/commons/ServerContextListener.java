/*
 * Extends Spring's ContextLoaderListener to prepare global libraries before the application
 * context starts, and to stop the MySQL driver's cleanup thread after the context closes.
 */
package org.cyberix.portal.commons;

import com.mysql.jdbc.AbandonedConnectionCleanupThread;

import javax.imageio.ImageIO;
import javax.servlet.ServletContextEvent;

import net.jradius.packet.attribute.AttributeFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.context.ContextLoaderListener;

public class ServerContextListener extends ContextLoaderListener {
    private static final Logger logger = LogManager.getFormatterLogger();

    @Override
    public void contextInitialized(ServletContextEvent servletContextEvent) {
        // Done before super.contextInitialized, so the JRadius attribute dictionary and any
        // ImageIO plugins on the web application's class path are available to beans built during
        // startup.
        AttributeFactory.loadAttributeDictionary("net.jradius.dictionary.AttributeDictionaryImpl");
        ImageIO.scanForPlugins();
        super.contextInitialized(servletContextEvent);
    }

    @Override
    public void contextDestroyed(ServletContextEvent servletContextEvent) {
        super.contextDestroyed(servletContextEvent);
        // Runs after super.contextDestroyed, so the Spring context closes its beans before the
        // driver's background thread is stopped.
        AbandonedConnectionCleanupThread.uncheckedShutdown();
        logger.info("Application context destroyed");
    }
}
