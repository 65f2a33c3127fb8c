/*
 * Reads the manifest's Implementation-Version attribute once, when the class loads, and keeps it
 * as the parsed CURRENT instance. The static block keeps only the leading digits that the pattern
 * matches. The private constructor splits them into the final major, minor and build fields, which
 * the getters and toString read.
 */
package org.cyberix.portal;

import java.util.Objects;
import java.util.jar.Attributes;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cyberix.portal.tools.ManifestManager;

/**
 * Версия приложения.
 */
public final class ApplicationVersion {

    /**
     * Declared above the static block so it is already set when the block runs, because static
     * initializers run in textual order.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("^(\\d+\\.\\d+(-\\d+)?).*");

    public static final ApplicationVersion CURRENT;
    private final int major;
    private final int minor;
    private final int build;

    static {
        String versionAttribute = ManifestManager.getAttribute(Attributes.Name.IMPLEMENTATION_VERSION);
        // A missing attribute or a failed match aborts class initialization, so every later use of
        // the class throws.
        Objects.requireNonNull(versionAttribute, "Unable to determine application version, "
                + "because attribute \"" + Attributes.Name.IMPLEMENTATION_VERSION + "\" not found in manifest");
        Matcher matcher = VERSION_PATTERN.matcher(versionAttribute);
        if (!matcher.matches()) {
            throw new NullPointerException(Attributes.Name.IMPLEMENTATION_VERSION
                    + " attribute doesn't match the pattern " + VERSION_PATTERN.pattern());
        }

        String version = matcher.group(1);
        CURRENT = new ApplicationVersion(version);
    }

    private ApplicationVersion(String version) {
        // Example: 1.4-27-SNAPSHOT keeps 1.4-27 and splits into 1, 4 and 27. Given 2.0.1, the
        // pattern keeps only 2.0, so build becomes 0 and toString gives 2.0-0.
        String[] parts = version.split("[.-]");
        this.major = Integer.parseInt(parts[0]);
        this.minor = Integer.parseInt(parts[1]);
        this.build = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
    }

    /**
     * @return Версия - major номер
     */
    public int getMajor() {
        return major;
    }

    /**
     * @return Версия - minor номер
     */
    public int getMinor() {
        return minor;
    }

    /**
     * @return Версия - номер билда
     */
    public int getBuild() {
        return build;
    }

    @Override
    public String toString() {
        return major + "." + minor + "-" + build;
    }
}
