package org.cyberix.portal.radius;

/**
 * A RADIUS parameter of a tariff: name and value.
 */
public class RadiusParam {
    private final String name;
    private final String value;

    public RadiusParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
