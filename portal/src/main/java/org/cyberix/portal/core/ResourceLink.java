/*
 * An immutable link record whose resourceId refers to a Resource, which ResourcesDao.get resolves
 * by that id.
 */
package org.cyberix.portal.core;

import org.cyberix.portal.core.resource.LinkKey;

/**
 * A link from a portal's link key to a shared resource.
 */
public class ResourceLink {
    private final int id;
    private final LinkKey linkKey;
    private final int resourceId;

    public ResourceLink(int id, LinkKey linkKey, int resourceId) {
        this.id = id;
        this.linkKey = linkKey;
        this.resourceId = resourceId;
    }

    public int getId() {
        return id;
    }

    public LinkKey getLinkKey() {
        return linkKey;
    }

    public int getResourceId() {
        return resourceId;
    }
}
