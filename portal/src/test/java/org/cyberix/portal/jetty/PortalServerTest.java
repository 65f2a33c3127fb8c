/*
 * Drives a real PortalServer over HTTP against a MariaDB database of its own. A single server is
 * started for the whole class, on a temporary config file and a free port; PER_CLASS lets
 * @BeforeAll be an instance method that sets fields. Test rows are inserted only after the server
 * has started, because starting it creates the schema. Each test then calls a download route and
 * checks the status, headers and body against the inserted rows.
 */
package org.cyberix.portal.jetty;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Every route of ResourceLoaderController through the started portal, on MariaDB.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class PortalServerTest {
    /**
     * Connects as root to the database the server creates; unlike the server's own URL, it does
     * not ask for the database to be created.
     */
    private static final String DATABASE_URL = "jdbc:mysql://127.0.0.1:3306/portal_server_test?useSSL=false&user=root";
    /**
     * Static, and filled in startPortal before it is inserted; the assertions compare against it.
     */
    private static final byte[] CONTENT = new byte[1000];

    private final HttpClient client = HttpClient.newHttpClient();
    private PortalServer portal;
    private String base;

    @BeforeAll
    void startPortal(@TempDir Path dir) throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?useSSL=false&user=root");
             Statement statement = connection.createStatement()) {
            statement.execute("DROP DATABASE IF EXISTS portal_server_test");
        }
        Path config = dir.resolve("portal.conf");
        // The config file sets only the JDBC URL, and every other setting comes from the classpath
        // defaults that PortalServer falls back to.
        Files.writeString(config, "database.jdbc.url = \"jdbc:mysql://127.0.0.1:3306/portal_server_test"
                + "?createDatabaseIfNotExist=true&useSSL=false\"\n");
        int port;
        // Port 0 lets the system choose a free port; the socket is closed before the portal binds
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        portal = new PortalServer();
        // --port sets only the HTTP port, so HTTPS stays on the port from the defaults.
        portal.start(new String[] {"--config", config.toString(), "--port", Integer.toString(port)});
        // Every test path is relative to the download routes under the /portal context path.
        base = "http://127.0.0.1:" + port + "/portal/download/";

        // Byte i is i mod 256, a 1000-byte pattern that the range tests can slice.
        for (int i = 0; i < CONTENT.length; i++) {
            CONTENT[i] = (byte) i;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 400 by 400 PNG, which MediaProcessor scales by 200 / 400 = 0.5, so the preview
        // is 200 pixels wide.
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB), "png", png);
        JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource(DATABASE_URL));
        jdbc.update("INSERT INTO resources (id, mime_type, size, content) VALUES (?, ?, ?, ?), (?, ?, ?, ?)",
                1, "application/octet-stream", CONTENT.length, CONTENT, 2, "image/png", png.size(), png.toByteArray());
        // Rows 10 and 11 are the English style of portal 1, which the routes reach under the name
        // default, so these rows rely on the default portal having id 1.
        jdbc.update("INSERT INTO portal_resources (id, portal_id, link_name, lang, mime_type, content) VALUES"
                + " (?, ?, ?, ?, ?, ?), (?, ?, ?, ?, ?, ?)",
                10, 1, "style", "en", "application/json", "{\"backgroundColor\": \"123456\"}",
                11, 1, "style", "en", "application/json", "{}");
        // Links promo-start-image in English to resource 1 for the link route.
        jdbc.update("INSERT INTO resource_links (portal_id, link_name, lang, resource_id) VALUES (?, ?, ?, ?)",
                1, "promo-start-image", "en", 1);
    }

    @AfterAll
    void stopPortal() throws Exception {
        // server is reachable here because the test shares PortalServer's package.
        portal.server.stop();
    }

    private HttpResponse<byte[]> get(String path, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path));
        if (headers.length > 0) {
            // HttpRequest.Builder.headers takes alternating names and values, so callers pass
            // pairs such as Range and bytes=100-199; an odd count throws IllegalArgumentException.
            request.headers(headers);
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    private static String text(HttpResponse<byte[]> response) {
        return new String(response.body(), StandardCharsets.UTF_8);
    }

    @Test
    void privateResourceByIdAndByLinkWithIndex() throws Exception {
        // Fetches portal resource 10 by id, and its stored JSON must come back unchanged.
        HttpResponse<byte[]> byId = get("private/10");
        assertEquals(200, byId.statusCode());
        assertEquals("{\"backgroundColor\": \"123456\"}", text(byId));

        // index counts the English style rows from 0 in id order: 1 is row 11, and 2 is past the
        // end, which gives 404.
        assertEquals("{}", text(get("private/default/en/style?index=1")));
        assertEquals(404, get("private/default/en/style?index=2").statusCode());
    }

    @Test
    void generatedStyleFromTheStoredStyleOrTheDefaults() throws Exception {
        // The generated style is CSS built from the stored style JSON; with rows 10 and 11 present
        // it shows row 10's background colour 123456.
        HttpResponse<byte[]> stored = get("private/default/en/generated-style");
        assertTrue(stored.headers().firstValue("Content-Type").orElse("").startsWith("text/css"));
        assertTrue(text(stored).startsWith(".custom-background {\n    background-color: #123456;"), text(stored));

        // There are no Russian style rows, so the CSS falls back to the default white background.
        assertTrue(text(get("private/default/ru/generated-style")).startsWith(".custom-background {\n    background-color: #ffffff;"));
    }

    @Test
    void sharedResourceByIdDownloadAndLink() throws Exception {
        // The shared id route, the bare id route and the link route must all return resource 1
        // byte for byte.
        for (String path : new String[] {"shared/1", "1", "shared/default/en/promo-start-image"}) {
            HttpResponse<byte[]> response = get(path);
            assertEquals(200, response.statusCode(), path);
            assertArrayEquals(CONTENT, response.body(), path);
        }
    }

    @Test
    void sharedResourceRangesAndConditionalRequests() throws Exception {
        // Both ends of a byte range are inclusive, so 100-199 is 100 bytes, reported against the
        // total of 1000.
        HttpResponse<byte[]> one = get("shared/1", "Range", "bytes=100-199");
        assertEquals(206, one.statusCode());
        assertEquals("bytes 100-199/1000", one.headers().firstValue("Content-Range").orElse(null));
        assertArrayEquals(Arrays.copyOfRange(CONTENT, 100, 200), one.body());

        HttpResponse<byte[]> several = get("shared/1", "Range", "bytes=0-1, 10-11");
        assertEquals(206, several.statusCode());
        assertEquals("multipart/byteranges; boundary=MULTIPART_BOUNDARY", several.headers().firstValue("Content-Type").orElse(null));
        // ISO-8859-1 maps each byte to exactly one char, so the binary parts survive the
        // conversion to a string and can be compared.
        String body = new String(several.body(), StandardCharsets.ISO_8859_1);
        String head = "\r\nContent-Type: application/octet-stream\r\nContent-Range: bytes ";
        // Splitting on the boundary line leaves an empty string before the first part, one string
        // per range holding its own headers and two bytes, and the closing -- after the last
        // boundary.
        assertArrayEquals(new String[] {"",
                head + "0-1/1000\r\n\r\n" + new String(CONTENT, 0, 2, StandardCharsets.ISO_8859_1),
                head + "10-11/1000\r\n\r\n" + new String(CONTENT, 10, 2, StandardCharsets.ISO_8859_1),
                "--\r\n"}, body.split("\r\n--MULTIPART_BOUNDARY"), body);

        // A range that starts past the 1000-byte end cannot be satisfied, so the server answers
        // 416.
        assertEquals(416, get("shared/1", "Range", "bytes=2000-3000").statusCode());

        String lastModified = get("shared/1").headers().firstValue("Last-Modified").orElseThrow();
        // Sending the Last-Modified value back as If-Modified-Since must give 304.
        assertEquals(304, get("shared/1", "If-Modified-Since", lastModified).statusCode());
    }

    @Test
    void previewOfAnImageIsSmaller() throws Exception {
        // The preview route for resource 2, the 400-pixel PNG, must return an image scaled down to
        // 200 pixels wide.
        HttpResponse<byte[]> preview = get("shared/preview/2");

        assertEquals(200, preview.statusCode());
        assertEquals(200, ImageIO.read(new ByteArrayInputStream(preview.body())).getWidth());
    }

    @Test
    void unknownPortalAndIdAreNotFound() throws Exception {
        // An unknown portal name or id must give 404 on both the private and the shared routes.
        assertEquals(404, get("private/nowhere/en/style").statusCode());
        assertEquals(404, get("shared/nowhere/en/promo-start-image").statusCode());
        assertEquals(404, get("private/999").statusCode());
        assertEquals(404, get("shared/999").statusCode());
    }
}
