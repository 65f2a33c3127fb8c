/*
 * Adds the tariff parameter kind to a RADIUS attribute, whose name, operator and value the
 * superclass keeps.
 */
package org.cyberix.mercury.object.attr;

import org.cyberix.mercury.enums.TariffAttributeType;

/**
 * A tariff parameter.
 */
public class TariffAttribute extends RadiusAttribute {
    private final TariffAttributeType type;

    public TariffAttribute(String name, String oper, String value, TariffAttributeType type) {
        super(name, oper, value);
        this.type = type;
    }

    public TariffAttributeType getType() {
        return type;
    }
}
