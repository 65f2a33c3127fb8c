package org.cyberix.mercury.enums;

/**
 * Kind of tariff, as its Cyberix-Tariff-Type portal attribute names it.
 */
public enum TariffType {
    HOTSPOT("hotspot"),
    ENTERPRISE("enterprise");

    private final String dbType;

    TariffType(String dbType) {
        this.dbType = dbType;
    }

    public String getDbType() {
        return dbType;
    }
}
