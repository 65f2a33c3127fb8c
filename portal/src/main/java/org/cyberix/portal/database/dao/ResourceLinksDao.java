package org.cyberix.portal.database.dao;

import java.util.List;

import org.cyberix.portal.core.ResourceLink;
import org.cyberix.portal.core.resource.LinkKey;

public interface ResourceLinksDao {
    /**
     * The links under this link key, in the order they were stored.
     */
    List<ResourceLink> get(LinkKey linkKey);
}
