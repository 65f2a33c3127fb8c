package org.cyberix.mercury.enums;

/**
 * Kind of SSID, stored as a number in radstat.ssidtype.
 */
public enum SsidType {
    HOTSPOT_SSID(0),
    ENTERPRISE_SSID(1);

    private final int number;

    SsidType(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
