/*
 * Pairs a piece of text with the MimeType that describes it.
 */
package org.cyberix.portal.core.resource;

import java.nio.charset.StandardCharsets;

/**
 * Text content of a given type.
 */
public class TextContent {
    private final MimeType type;
    private final String text;

    public TextContent(MimeType type, String text) {
        this.type = type;
        this.text = text;
    }

    public MimeType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    /**
     * Encodes the text anew on every call, so each call returns a fresh array.
     */
    public byte[] getBytes() {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
