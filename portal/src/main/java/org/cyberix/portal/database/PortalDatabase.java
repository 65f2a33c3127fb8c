package org.cyberix.portal.database;

import org.cyberix.portal.database.dao.PortalResourcesDao;
import org.cyberix.portal.database.dao.PortalsDao;
import org.cyberix.portal.database.dao.ResourceLinksDao;
import org.cyberix.portal.database.dao.ResourcesDao;

/**
 * The portal's database, one DAO per kind of stored object.
 */
public interface PortalDatabase {
    ResourcesDao getResources();

    PortalsDao getPortals();

    PortalResourcesDao getPortalResources();

    ResourceLinksDao getResourceLinks();
}
