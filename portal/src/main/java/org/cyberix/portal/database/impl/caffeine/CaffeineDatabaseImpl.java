/*
 * Wraps another PortalDatabase so that every DAO read goes through a Caffeine cache built from one
 * CacheConfig, with all caches sharing the same entry limit and expiry after write. On a miss,
 * each cache loads its value through the wrapped DAO, and null results are wrapped in Optional
 * because Caffeine cannot store null. Resource content is held whole as a byte array only when it
 * is small enough, and streams, ranges included, are then served from memory. Nothing here
 * invalidates entries, so changes in the wrapped database show only after the entries expire.
 */
package org.cyberix.portal.database.impl.caffeine;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Optional;

import org.cyberix.portal.core.Portal;
import org.cyberix.portal.core.PortalResource;
import org.cyberix.portal.core.Resource;
import org.cyberix.portal.core.ResourceLink;
import org.cyberix.portal.core.resource.LinkKey;
import org.cyberix.portal.database.PortalDatabase;
import org.cyberix.portal.database.dao.PortalResourcesDao;
import org.cyberix.portal.database.dao.PortalsDao;
import org.cyberix.portal.database.dao.ResourceLinksDao;
import org.cyberix.portal.database.dao.ResourcesDao;

/**
 * A caching layer over another portal database. Reads are kept in Caffeine caches; the content of
 * a resource is kept whole when it is no larger than the configured limit, and larger content is
 * always read from the database.
 */
public class CaffeineDatabaseImpl implements PortalDatabase {
    private final CacheConfig config;
    private final ResourcesDao resources;
    private final PortalsDao portals;
    private final PortalResourcesDao portalResources;
    private final ResourceLinksDao resourceLinks;

    /**
     * config must be assigned first, because the inner DAOs' field initialisers call newCache,
     * which reads config while they are being constructed.
     */
    public CaffeineDatabaseImpl(PortalDatabase database, CacheConfig config) {
        this.config = config;
        this.resources = new CachingResourcesDao(database.getResources());
        Cache<String, Optional<Portal>> portalsByName = newCache();
        PortalsDao portalsDao = database.getPortals();
        // A missing portal is cached as Optional.empty, so repeated lookups of an unknown name
        // skip the database until the entry expires; the null is restored on the way out.
        this.portals = name -> portalsByName.get(name, key -> Optional.ofNullable(portalsDao.findByName(key))).orElse(null);
        this.portalResources = new CachingPortalResourcesDao(database.getPortalResources());
        Cache<LinkKey, List<ResourceLink>> linksByKey = newCache();
        ResourceLinksDao linksDao = database.getResourceLinks();
        // On a miss the wrapped DAO's list is stored as it is, and all later callers get that same
        // list.
        this.resourceLinks = linkKey -> linksByKey.get(linkKey, linksDao::get);
    }

    @Override
    public ResourcesDao getResources() {
        return resources;
    }

    @Override
    public PortalsDao getPortals() {
        return portals;
    }

    @Override
    public PortalResourcesDao getPortalResources() {
        return portalResources;
    }

    @Override
    public ResourceLinksDao getResourceLinks() {
        return resourceLinks;
    }

    /**
     * Each call builds a separate cache; the limit counts entries rather than bytes, and expiry is
     * measured from the time each entry was written.
     */
    private <K, V> Cache<K, V> newCache() {
        return Caffeine.newBuilder()
                .maximumSize(config.getMaxEntries())
                .expireAfterWrite(config.getExpireTime())
                .build();
    }

    private class CachingResourcesDao implements ResourcesDao {
        private final ResourcesDao dao;
        private final Cache<Integer, Resource> byId = newCache();
        private final Cache<Integer, byte[]> contents = newCache();
        private final Cache<Integer, Optional<byte[]>> previews = newCache();

        CachingResourcesDao(ResourcesDao dao) {
            this.dao = dao;
        }

        @Override
        public Resource get(int id) {
            // When the wrapped DAO throws for an unknown id, Caffeine passes the exception on and
            // caches nothing.
            return byId.get(id, dao::get);
        }

        @Override
        public InputStream getContent(Resource resource) {
            byte[] content = getCachedContent(resource);
            // null means the content is over the size limit, so the wrapped DAO streams it
            // instead.
            return content != null ? new ByteArrayInputStream(content) : dao.getContent(resource);
        }

        @Override
        public InputStream getContentRange(Resource resource, int start, int end) {
            byte[] content = getCachedContent(resource);
            // The length is end − start + 1 because end is inclusive; for example, start 10 and
            // end 19 give 10 bytes.
            return content != null
                    ? new ByteArrayInputStream(content, start, end - start + 1)
                    : dao.getContentRange(resource, start, end);
        }

        @Override
        public int getReadChunkSize() {
            return dao.getReadChunkSize();
        }

        @Override
        public byte[] getPreview(int id) {
            // The Optional makes "no preview" cacheable as well, so a missing preview is not
            // fetched again until it expires.
            return previews.get(id, key -> Optional.ofNullable(dao.getPreview(key))).orElse(null);
        }

        private byte[] getCachedContent(Resource resource) {
            // The decision uses the size from the metadata, not the bytes actually read; content
            // exactly at the limit is cached.
            if (resource.getSize() > config.getMaxResourceBytes()) {
                return null;
            }
            // Loaded once per resource id by reading the whole stream, which is then closed; the
            // I/O error is wrapped because the mapping function cannot throw checked exceptions.
            return contents.get(resource.getId(), id -> {
                try (InputStream in = dao.getContent(resource)) {
                    return in.readAllBytes();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
    }

    private class CachingPortalResourcesDao implements PortalResourcesDao {
        private final PortalResourcesDao dao;
        private final Cache<Integer, PortalResource> byId = newCache();
        /**
         * The per-key list cache depends on LinkKey's equals and hashCode.
         */
        private final Cache<LinkKey, List<PortalResource>> byLinkKey = newCache();

        CachingPortalResourcesDao(PortalResourcesDao dao) {
            this.dao = dao;
        }

        @Override
        public PortalResource get(int id) {
            return byId.get(id, dao::get);
        }

        @Override
        public List<PortalResource> get(LinkKey linkKey) {
            return byLinkKey.get(linkKey, dao::get);
        }
    }
}
