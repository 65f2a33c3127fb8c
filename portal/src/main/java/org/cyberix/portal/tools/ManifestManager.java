/*
 * Loads the main attributes of the first JAR manifest the class loader finds, once when the class
 * initializes, and serves single attribute lookups from them. If the manifest is missing or
 * unreadable, the error is logged and every lookup returns null.
 */
package org.cyberix.portal.tools;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Optional;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public final class ManifestManager {
    private static final Logger logger = LogManager.getFormatterLogger(ManifestManager.class);

    private static Attributes attributes;

    static {
        try {
            URL url = ManifestManager.class.getClassLoader().getResource(JarFile.MANIFEST_NAME);
            if (url == null) {
                // Thrown as an IOException, so a missing manifest takes the same logging path as a
                // read failure below.
                throw new FileNotFoundException(JarFile.MANIFEST_NAME);
            }
            try (InputStream stream = url.openStream()) {
                Manifest manifest = new Manifest(stream);
                attributes = manifest.getMainAttributes();
            }

        } catch (IOException e) {
            logger.error("Failed to load manifest attributes", e);
            attributes = null;
        }
    }

    @Nullable
    public static String getAttribute(Attributes.Name name) {
        // Returns null both when loading failed and when the manifest lacks the named attribute.
        return Optional.ofNullable(attributes)
                .map(attributes -> attributes.getValue(name))
                .orElse(null);
    }

    private ManifestManager() {
        throw new UnsupportedOperationException();
    }
}
