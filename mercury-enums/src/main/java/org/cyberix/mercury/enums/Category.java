package org.cyberix.mercury.enums;

import java.util.Locale;

/**
 * User category, stored lower-case in radstat.category.
 */
public enum Category {
    HOTSPOT,
    ENTERPRISE;

    public String getCategoryDb() {
        return name().toLowerCase(Locale.ROOT);
    }
}
