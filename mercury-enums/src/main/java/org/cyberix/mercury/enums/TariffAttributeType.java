package org.cyberix.mercury.enums;

import org.jetbrains.annotations.Nullable;

/**
 * The kind of a tariff parameter, stored lower-case in tariff_params.param_type.
 */
public enum TariffAttributeType {
    CHECK,
    REPLY,
    GROUPCHECK,
    GROUPREPLY,
    PORTAL,
    BRAS;

    /**
     * Returns the type stored under the given name, or null for an unknown one.
     */
    @Nullable
    public static TariffAttributeType byType(@Nullable String type) {
        for (TariffAttributeType value : values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }
        return null;
    }
}
