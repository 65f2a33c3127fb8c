package org.cyberix.mercury.enums;

/**
 * SSID security, stored as a number in radstat.security.
 */
public enum SecurityType {
    PLAIN_TEXT(1),
    WPA_ENTERPRISE(2);

    private final int db;

    SecurityType(int db) {
        this.db = db;
    }

    public int getDb() {
        return db;
    }
}
