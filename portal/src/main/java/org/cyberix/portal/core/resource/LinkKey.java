/*
 * An immutable key naming a slot by portal, link name and language. Because equals and hashCode
 * cover all three fields, it can serve as a map or cache key, as CaffeineDatabaseImpl uses it.
 */
package org.cyberix.portal.core.resource;

import java.util.Objects;

import org.cyberix.portal.core.PortalLanguage;

/**
 * Where a resource is linked: portal, link name and language.
 */
public class LinkKey {
    private final int portalId;
    private final LinkName linkName;
    private final PortalLanguage language;

    public LinkKey(int portalId, LinkName linkName, PortalLanguage language) {
        this.portalId = portalId;
        this.linkName = linkName;
        this.language = language;
    }

    public int getPortalId() {
        return portalId;
    }

    public LinkName getLinkName() {
        return linkName;
    }

    public PortalLanguage getLanguage() {
        return language;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LinkKey)) {
            return false;
        }
        LinkKey other = (LinkKey) o;
        // linkName and language are enums, so comparing references is exact equality, and two null
        // names also count as equal.
        return portalId == other.portalId && linkName == other.linkName && language == other.language;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal keys always hash alike.
        return Objects.hash(portalId, linkName, language);
    }
}
