package org.cyberix.portal.database.dao;

import java.util.List;

import org.cyberix.portal.core.PortalResource;
import org.cyberix.portal.core.resource.LinkKey;
import org.cyberix.portal.database.exceptions.EntityNotFoundException;

public interface PortalResourcesDao {
    /**
     * @throws EntityNotFoundException when no portal resource has this id
     */
    PortalResource get(int id);

    /**
     * The portal resources under this link key, in the order they were stored.
     */
    List<PortalResource> get(LinkKey linkKey);
}
