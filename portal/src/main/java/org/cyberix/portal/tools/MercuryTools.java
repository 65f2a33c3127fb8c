/*
 * Converts attribute lists between gRPC Attribute messages and MercuryAttribute objects. It also
 * offers lookup, removal and epoch-seconds parsing over MercuryAttribute lists, with name matching
 * that ignores case in both findAttribute and removeAttribute.
 */
package org.cyberix.portal.tools;

import com.google.protobuf.Timestamp;

import grpc.Attribute;

import java.time.Instant;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;
import org.cyberix.portal.object.MercuryAttribute;
import org.jetbrains.annotations.Nullable;

public final class MercuryTools {
    public static List<Attribute> toProtoList(List<MercuryAttribute> attributes) {
        return attributes.stream()
                .map((attr) -> createProtoAttribute(attr.getName(), attr.getOper(), attr.getValue()))
                .collect(Collectors.toList());
    }

    public static List<MercuryAttribute> fromProtoList(List<Attribute> attributes) {
        return attributes.stream().map(MercuryAttribute::new).collect(Collectors.toList());
    }

    public static Calendar fromTimestamp(Timestamp timestamp) {
        Calendar calendar = Calendar.getInstance();
        // Only whole seconds are kept; the nanos field is dropped, and the Calendar uses the
        // default time zone and locale.
        calendar.setTimeInMillis(timestamp.getSeconds() * 1000L);
        return calendar;
    }

    public static Attribute createProtoAttribute(String name, String operator, String value) {
        return Attribute.newBuilder()
                .setName(name)
                .setOper(operator)
                .setValue(value)
                .build();
    }

    @Nullable
    public static MercuryAttribute findAttribute(String name, List<MercuryAttribute> attributes) {
        if (attributes == null || name == null) {
            return null;
        }

        // With duplicate names findAny may return any of the matches; null input or no match gives
        // null.
        return attributes.stream()
                .filter(attr -> attr.getName().equalsIgnoreCase(name))
                .findAny()
                .orElse(null);
    }

    public static boolean removeAttribute(String name, List<MercuryAttribute> attributes) {
        // Removes every attribute whose name matches ignoring case and returns true if at least
        // one was removed.
        return attributes.removeIf(withName(name));
    }

    @Nullable
    public static Instant getInstantValue(String name, List<MercuryAttribute> attributes) {
        MercuryAttribute attribute = findAttribute(name, attributes);
        if (attribute != null) {
            // NumberUtils.toLong yields 0 for null or non-numeric text, so "abc", "0" and "-5" all
            // give null, while "120" gives the instant 120 seconds after the epoch.
            long expiresSeconds = NumberUtils.toLong(attribute.getValue());
            if (expiresSeconds > 0) {
                return Instant.ofEpochSecond(expiresSeconds);
            }
        }
        return null;
    }

    private static Predicate<MercuryAttribute> withName(String name) {
        return attr -> attr.getName().equalsIgnoreCase(name);
    }


    private MercuryTools() {
        throw new UnsupportedOperationException();
    }
}
