/*
 * Holds one RADIUS attribute as three unchecked strings and renders it as name, operator and value
 * separated by single spaces, e.g. Session-Timeout = 3600.
 */
package org.cyberix.mercury.object.attr;

/**
 * A RADIUS attribute: name, operator and value.
 */
public class RadiusAttribute {
    private final String name;
    private final String oper;
    private final String value;

    public RadiusAttribute(String name, String oper, String value) {
        this.name = name;
        this.oper = oper;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getOper() {
        return oper;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + " " + oper + " " + value;
    }
}
