/*
 * Names the portal's database caches, one constant per DAO class. A cache's wire name is the DAO's
 * simple class name, for example PROPERTIES gives "PropertiesDao", and forName maps such a name
 * back to the constant.
 */
package org.cyberix.portal.commons.rpc;

import org.cyberix.portal.database.dao.MessagesDao;
import org.cyberix.portal.database.dao.PortalResourcesDao;
import org.cyberix.portal.database.dao.PortalsDao;
import org.cyberix.portal.database.dao.PropertiesDao;
import org.cyberix.portal.database.dao.ResourceLinksDao;
import org.cyberix.portal.database.dao.ResourcesDao;
import org.cyberix.portal.database.dao.SchedulesDao;
import org.cyberix.portal.database.dao.TariffLinksDao;
import org.jetbrains.annotations.NotNull;

public enum PortalCache {
  MESSAGES(MessagesDao.class),
  PORTAL_RESOURCES(PortalResourcesDao.class),
  PORTALS(PortalsDao.class),
  PROPERTIES(PropertiesDao.class),
  RESOURCE_LINKS(ResourceLinksDao.class),
  RESOURCES(ResourcesDao.class),
  SCHEDULES(SchedulesDao.class),
  TARIFF_LINKS(TariffLinksDao.class)
  ;

  private final Class<?> daoClass;

  PortalCache(Class<?> daoClass) {
    this.daoClass = daoClass;
  }

  public String getName() {
    return this.daoClass.getSimpleName();
  }

  public Class<?> getDaoClass() {
    return daoClass;
  }

  public static @NotNull PortalCache forName(String cacheName) {
    // Linear, case-sensitive scan over all constants.
    for (PortalCache cache : values())
      if (cache.getName().equals(cacheName))
        return cache;

    // Reached for an unknown name and for null, because equals(null) is never true.
    throw new IllegalArgumentException("Undefined cache: " + cacheName);
  }
}
