/*
 * Maps the RADIUS statistics attribute names used elsewhere in the program to jOOQ columns of the
 * RADSTAT table. Each constant pairs one attribute string with one column. The static ALL map lets
 * callers turn an attribute name back into its column through forAttribute.
 */
package org.cyberix.mercury;

import static org.cyberix.mercury.generated.tables.Radstat.RADSTAT;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.cyberix.mercury.generated.tables.records.RadstatRecord;
import org.jetbrains.annotations.Nullable;
import org.jooq.TableField;

/**
 * Enumeration of all known and supported attributes of radius statistics db.
 */
public enum StatColumn {
    USER_ID("radstatUserId", RADSTAT.ID),
    USER_CREATE_DATE("Cyberix-User-Create-Date", RADSTAT.CREATE_DATE),
    MAC("Calling-Station-Id", RADSTAT.MAC),
    DEV_TYPE("Cyberix-User-Dev-Type", RADSTAT.DEV_TYPE),
    DEV_OS("Cyberix-User-Dev-Os", RADSTAT.DEV_OS),
    DEV_BROWSER("Cyberix-User-Dev-Browser", RADSTAT.DEV_BROWSER),
    DEV_VENDOR("Cyberix-User-Dev-Vendor", RADSTAT.DEV_VENDOR),
    PORTAL_LANG("Cyberix-User-Portal-Lang", RADSTAT.PORTAL_LANG),
    SSID("Operator-SSID", RADSTAT.SSID),
    FAMILY("Operator-Family", RADSTAT.FAMILY),
    NAME("Operator-Name", RADSTAT.NAME),
    DIVISION("Operator-Division", RADSTAT.DEVISION),
    POSITION("Operator-Position", RADSTAT.POSITIO),
    EMAIL("Operator-Email", RADSTAT.EMAIL),
    PHONE("Operator-Phone", RADSTAT.PHONE),
    CATEGORY("Cyberix-User-Category", RADSTAT.CATEGORY),
    DEACTIVATED("Cyberix-User-Deactivated", RADSTAT.DEACTIVATED),
    DEACTIVATED_UNTIL("Cyberix-User-Deactivation-Expires", RADSTAT.DEACTIVATION_UNTIL),
    APDOMAIN("Cyberix-AP-Domain", RADSTAT.APDOMAIN),
    AUTH_TYPE("Cyberix-User-Auth-Type", RADSTAT.AUTH_TYPE),
    SECURITY("Cyberix-Ssid-Security", RADSTAT.SECURITY),
    VALIDITY_PERIOD("Cyberix-Validity-Period", RADSTAT.VALIDITY_PERIOD),
    SSID_TYPE("Cyberix-Ssid-Type", RADSTAT.SSIDTYPE),
    USER_UPDATE_DATE("radstatUserUpdated", RADSTAT.USER_UPDATE_DATE),
    NAS_IP("NAS-IP-Address", RADSTAT.NASIPADDRESS),
    LEGAL_ID("Operator-Legal-Id", RADSTAT.LEGAL_ID),
    OPERATOR_NAME("Operator-Creator-Name", RADSTAT.OPERATOR_NAME),
    OPERATOR_FAMILY("Operator-Creator-Family", RADSTAT.OPERATOR_FAMILY),
    OPERATOR_PHONE("Operator-Creator-Phone", RADSTAT.OPERATOR_PHONE),
    ADVERTISING("Advertising-Permitted", RADSTAT.ADVERTISING),
    HOTSPOT_INACTIVE("Cyberix-Hotspot-Inactive", RADSTAT.HOTSPOTINACTIVE);
    private String attribute;
    private TableField<RadstatRecord, ?> field;
    /**
     * Built during class initialization, after every constant exists. Collectors.toMap throws
     * IllegalStateException on a duplicate key, so a new constant that reuses an existing
     * attribute string would stop the enum from loading. Keys are the attribute strings exactly as
     * written, for example "radstatUserId" or "NAS-IP-Address".
     */
    private static final Map<String, TableField> ALL = Collections.unmodifiableMap(Stream.of(values())
            .collect(Collectors.toMap(StatColumn::getAttribute, StatColumn::getField)));

    StatColumn(String attribute, TableField<RadstatRecord, ?> field) {
        this.attribute = attribute;
        this.field = field;
    }

    public String getAttribute() {
        return attribute;
    }

    public TableField<RadstatRecord, ?> getField() {
        return field;
    }

    /**
     * Returns field that matches given attribute or null if there's no knowledge about that attribute
     *
     * @param name attribute name
     * @return field that matches given attribute or null if there's no knowledge about that attribute
     */
    @Nullable
    public static TableField forAttribute(String name) {
        // Plain map lookup with exact, case-sensitive matching. For example, "Calling-Station-Id"
        // gives RADSTAT.MAC, while "calling-station-id" gives null.
        return ALL.get(name);
    }
}
