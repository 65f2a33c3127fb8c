/*
 * Runs the DAOs of a real PortalDatabase against MariaDB, started through the same Spring
 * configuration the server uses. Each test drops the database first, and createDatabaseIfNotExist
 * in the JDBC URL lets the context recreate it, so every test starts from a new schema holding
 * only what startup puts there, such as the default portal. Rows are inserted directly with
 * JdbcTemplate, then read back through the DAOs and MediaProcessor.
 */
package org.cyberix.portal.database;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.typesafe.config.ConfigFactory;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.cyberix.portal.commons.CommonsConfiguration;
import org.cyberix.portal.core.PortalLanguage;
import org.cyberix.portal.core.PortalResource;
import org.cyberix.portal.core.Resource;
import org.cyberix.portal.core.resource.LinkKey;
import org.cyberix.portal.core.resource.LinkName;
import org.cyberix.portal.database.exceptions.EntityNotFoundException;
import org.cyberix.portal.database.impl.caffeine.CaffeineDatabaseImpl;
import org.cyberix.portal.management.content.MediaProcessor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

/**
 * The portal database as CommonsConfiguration builds it in a web application context, on a
 * database of its own in the MariaDB on 127.0.0.1:3306.
 */
class PortalDatabaseTest {
    static final String DATABASE = "portal_database_test";
    static final String URL = "jdbc:mysql://127.0.0.1:3306/" + DATABASE + "?createDatabaseIfNotExist=true&useSSL=false";

    private AnnotationConfigWebApplicationContext context;
    private JdbcTemplate jdbc;

    /**
     * Connects as root without selecting a database and drops the test database if it exists; it
     * is static and package-visible so it can be called without a test instance.
     */
    static void dropDatabase() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=root&useSSL=false");
             Statement statement = connection.createStatement()) {
            statement.execute("DROP DATABASE IF EXISTS " + DATABASE);
        }
    }

    /**
     * Starts the configuration as the portal's start does: the config is the servlet context's
     * "application.config" attribute.
     */
    static AnnotationConfigWebApplicationContext startContext(Map<String, Object> settings) {
        MockServletContext servletContext = new MockServletContext();
        // The test's own settings come first and fall back to the URL and a read chunk size of
        // 100, so a test can override either; 100 is well below the 1000-byte resource, so a whole
        // read has to cross chunk boundaries.
        servletContext.setAttribute("application.config", ConfigFactory.parseMap(settings)
                .withFallback(ConfigFactory.parseMap(Map.of("database.jdbc.url", URL, "database.resources.readChunkSize", 100))));
        AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
        context.setServletContext(servletContext);
        context.register(CommonsConfiguration.class);
        // refresh creates the beans and connects to the database; if it throws, start never
        // assigns context, which is why closeContext checks for null.
        context.refresh();
        return context;
    }

    @BeforeEach
    void emptyDatabase() throws Exception {
        // Dropping before each test, rather than after, also clears whatever an interrupted
        // earlier run left behind.
        dropDatabase();
    }

    @AfterEach
    void closeContext() {
        if (context != null) {
            context.close();
        }
    }

    private void start(Map<String, Object> settings) {
        context = startContext(settings);
        // Uses the context's own DataSource so the inserts land in the same database the DAOs
        // read.
        jdbc = new JdbcTemplate(context.getBean(DataSource.class));
    }

    @Test
    void cachedDaosReturnWhatWasStored() throws Exception {
        // Enabling the cache must switch the PortalDatabase bean to the Caffeine implementation.
        start(Map.of("database.cache.enabled", true));
        PortalDatabase database = context.getBean(PortalDatabase.class);
        assertEquals(CaffeineDatabaseImpl.class, database.getClass());

        // Fills the content with a repeating 0 to 255 pattern, since the cast wraps at 256, so a
        // misplaced chunk shows up unless it is shifted by a multiple of 256.
        byte[] content = new byte[1000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        jdbc.update("INSERT INTO resources (id, mime_type, size, content) VALUES (?, ?, ?, ?)", 5, "image/png", content.length, content);
        // The default portal comes from schema initialization, not from this test.
        int portalId = database.getPortals().findByName("default").getId();
        // Two English style rows and one Russian row: the lookup must leave out the Russian row
        // and return the English ones in insertion order.
        jdbc.update("INSERT INTO portal_resources (portal_id, link_name, lang, mime_type, content) VALUES"
                + " (?, ?, ?, ?, ?), (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)",
                portalId, "style", "en", "text/css", "first", portalId, "style", "en", "text/css", "second",
                portalId, "style", "ru", "text/css", "other");
        jdbc.update("INSERT INTO resource_links (portal_id, link_name, lang, resource_id) VALUES (?, ?, ?, ?)",
                portalId, "promo-start-image", "en", 5);

        Resource resource = database.getResources().get(5);
        assertEquals(1000, resource.getSize());
        try (InputStream whole = database.getResources().getContent(resource);
             InputStream range = database.getResources().getContentRange(resource, 250, 259)) {
            assertArrayEquals(content, whole.readAllBytes());
            assertArrayEquals(Arrays.copyOfRange(content, 250, 260), range.readAllBytes());
        }
        List<PortalResource> styles = database.getPortalResources()
                .get(new LinkKey(portalId, LinkName.STYLE, PortalLanguage.ENGLISH));
        assertEquals(List.of("first", "second"),
                styles.stream().map(style -> style.getContent().getText()).collect(Collectors.toList()));
        // Fetching the second style again by its id must give the same row.
        assertEquals("second", database.getPortalResources().get(styles.get(1).getId()).getContent().getText());
        assertEquals(5, database.getResourceLinks()
                .get(new LinkKey(portalId, LinkName.PROMO_START_IMAGE, PortalLanguage.ENGLISH)).get(0).getResourceId());
        // A missing portal name yields null, while missing ids throw.
        assertNull(database.getPortals().findByName("missing"));
        assertThrows(EntityNotFoundException.class, () -> database.getResources().get(404));
        assertThrows(EntityNotFoundException.class, () -> database.getPortalResources().get(404));
    }

    @Test
    void mediaProcessorGivesNoPreviewOfContentThatIsNoImage() throws Exception {
        start(Map.of());
        // Four bytes of text labelled image/png: ImageIO cannot read them, so the preview is null
        // instead of an exception.
        jdbc.update("INSERT INTO resources (id, mime_type, size, content) VALUES (?, ?, ?, ?)", 2, "image/png", 4, "junk");
        PortalDatabase database = context.getBean(PortalDatabase.class);

        assertNull(context.getBean(MediaProcessor.class).awaitGenerated(database.getResources().get(2)));
    }
}
