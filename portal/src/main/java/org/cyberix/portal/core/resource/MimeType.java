/*
 * An immutable wrapper for a content-type string, compared by its exact text.
 */
package org.cyberix.portal.core.resource;

import java.util.Objects;

/**
 * A content type such as "text/css".
 */
public final class MimeType {
    private final String value;

    public MimeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // The comparison is case-sensitive, so "text/CSS" does not equal "text/css".
        return o instanceof MimeType && value.equals(((MimeType) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }
}
