/*
 * Resolves the application version once, at construction, from the package's
 * Implementation-Version, then the IMPLEMENTATION_VERSION environment variable, then the UNKNOWN
 * placeholder.
 */
package org.cyberix.mercury.utils;

import java.util.Optional;

public class VersionInfo {

    private static final String UNKNOWN = "UNKNOWN";
    private static final String DOCKER_VERSION = "IMPLEMENTATION_VERSION";

    private final String version;


    public VersionInfo() {
        // When the package reports no implementation version, it falls back to the environment
        // variable; when both are null, the version becomes UNKNOWN.
        version = Optional
                .ofNullable(this.getClass().getPackage().getImplementationVersion())
                .orElse(Optional.ofNullable(System.getenv(DOCKER_VERSION)).orElse(UNKNOWN));

    }

    public String getVersion() {
        return version;
    }
}
