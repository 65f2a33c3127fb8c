/*
 * Loads the attributes.properties catalogue once, at construction, into a name-to-type map and a
 * set of read-only names. It then converts gRPC attributes into UserAttributes typed from that
 * map, and converts attributes back into gRPC messages. Validator relies on the null type for
 * unknown names and on isReadOnly.
 */
package org.cyberix.mercury.object.attr;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.mercury.enums.Operator;
import org.cyberix.mercury.enums.UserAttributeType;
import org.springframework.stereotype.Component;

/**
 * Turns gRPC attributes into user attributes and back. The type of each attribute, and whether it
 * is read-only, come from the catalogue attributes.properties ("name = TYPE" or "name = TYPE,
 * readonly").
 */
@Component
public class AttributeFactory {
    private static final String CATALOGUE = "/attributes.properties";
    private static final String READ_ONLY = "readonly";

    private final Map<String, UserAttributeType> types = new HashMap<>();
    private final Set<String> readOnly = new HashSet<>();

    public AttributeFactory() {
        Properties catalogue = new Properties();
        try (InputStream in = AttributeFactory.class.getResourceAsStream(CATALOGUE)) {
            catalogue.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read attribute catalogue " + CATALOGUE, e);
        }
        for (String name : catalogue.stringPropertyNames()) {
            // A value such as CHECK, readonly splits into the type and the flag; anything after a
            // second comma is ignored.
            String[] parts = catalogue.getProperty(name).split(",");
            // valueOf is case-sensitive and throws IllegalArgumentException for a name that is not
            // a UserAttributeType constant, which fails construction.
            types.put(name, UserAttributeType.valueOf(parts[0].trim()));
            // Only the exact word readonly, after trimming, marks the name; any other second part
            // is ignored.
            if (parts.length > 1 && parts[1].trim().equals(READ_ONLY)) {
                readOnly.add(name);
            }
        }
    }

    public List<UserAttribute> getAttributeList(List<grpc.Attribute> attributes) {
        return attributes.stream()
                .map(attr -> createAttribute(attr.getName(), attr.getOper(), attr.getValue()))
                .collect(Collectors.toList());
    }

    /**
     * An unknown name gets no type. An empty operator becomes ":=" for a check attribute and "="
     * for any other.
     */
    public UserAttribute createAttribute(String name, String oper, String value) {
        UserAttributeType type = types.get(name);
        // Both null and an empty string count as no operator; a single space is kept and later
        // fails Validator's operator check.
        if (StringUtils.isEmpty(oper)) {
            // An unknown name has a null type, so it gets =.
            oper = type == UserAttributeType.CHECK ? Operator.SET.getOp() : Operator.EQ.getOp();
        }
        return new UserAttribute(name, oper, value, type);
    }

    public List<grpc.Attribute> getAttrList(List<? extends RadiusAttribute> attributes) {
        // defaultString maps null fields to empty strings, because protobuf setters reject null.
        return attributes.stream()
                .map(attr -> grpc.Attribute.newBuilder()
                        .setName(StringUtils.defaultString(attr.getName()))
                        .setOper(StringUtils.defaultString(attr.getOper()))
                        .setValue(StringUtils.defaultString(attr.getValue()))
                        .build())
                .collect(Collectors.toList());
    }

    public boolean isReadOnly(String name) {
        return readOnly.contains(name);
    }
}
