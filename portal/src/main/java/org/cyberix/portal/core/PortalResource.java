/*
 * An immutable value holding one portal resource: its id, the link key it is stored under, a
 * description, its text content and the time of its last update, with getters only.
 */
package org.cyberix.portal.core;

import java.time.Instant;

import org.cyberix.portal.core.resource.LinkKey;
import org.cyberix.portal.core.resource.TextContent;

/**
 * A private resource of a portal, stored with its content under a link key.
 */
public class PortalResource {
    private final int id;
    private final LinkKey linkKey;
    private final String description;
    /**
     * The content carries its own MIME type, so the resource needs no separate type field.
     */
    private final TextContent content;
    private final Instant updated;

    public PortalResource(int id, LinkKey linkKey, String description, TextContent content, Instant updated) {
        this.id = id;
        this.linkKey = linkKey;
        this.description = description;
        this.content = content;
        this.updated = updated;
    }

    public int getId() {
        return id;
    }

    public LinkKey getLinkKey() {
        return linkKey;
    }

    public String getDescription() {
        return description;
    }

    public TextContent getContent() {
        return content;
    }

    public Instant getUpdated() {
        return updated;
    }
}
