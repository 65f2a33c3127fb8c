package org.cyberix.logging.client;

/**
 * Stand-in for the logging service client's user categories, an outside library that cannot be
 * had.
 */
public enum UserCategory {
    HOTSPOT,
    ENTERPRISE
}
