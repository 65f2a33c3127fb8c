/*
 * Copies the name, oper and value strings out of a gRPC Attribute message when constructed, so the
 * rest of the portal can hold them without the generated message type.
 */
package org.cyberix.portal.object;

import grpc.Attribute;

/**
 * Portal-side copy of a Mercury attribute.
 */
public class MercuryAttribute {
    private final String name;
    private final String oper;
    private final String value;

    public MercuryAttribute(Attribute attribute) {
        this.name = attribute.getName();
        this.oper = attribute.getOper();
        this.value = attribute.getValue();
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
}
