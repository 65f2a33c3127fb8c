/*
 * Immutable metadata of shared content; the bytes themselves are fetched through ResourcesDao by
 * passing this object.
 */
package org.cyberix.portal.core;

import java.time.Instant;

import org.cyberix.portal.core.resource.MimeType;

/**
 * A shared resource: the metadata of stored content that portals link to.
 */
public class Resource {
    private final int id;
    /**
     * The caching layer compares this size with its byte limit to decide whether the whole content
     * is held in memory.
     */
    private final long size;
    private final MimeType type;
    private final Instant createdAt;

    public Resource(int id, long size, MimeType type, Instant createdAt) {
        this.id = id;
        this.size = size;
        this.type = type;
        this.createdAt = createdAt;
    }

    public int getId() {
        return id;
    }

    public long getSize() {
        return size;
    }

    public MimeType getType() {
        return type;
    }

    public Instant getCreatedAt() {
        return createdAt;
    }
}
