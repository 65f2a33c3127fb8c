/*
 * Implements PortalDatabase with jOOQ queries on four tables addressed by plain quoted names, with
 * no generated schema classes. All four DAOs share the one DSLContext built in the constructor:
 * resources and portal resources are inner classes, while portals and resource links are lambdas.
 * Resource content is never fetched in one query; ChunkedContentStream pulls it through repeated
 * SUBSTRING queries whose lengths it derives from readChunkSize. Lookups by LinkKey in
 * portal_resources and resource_links both go through linkCondition and are ordered by id, so
 * callers that pick an entry by index get a stable order.
 */
package org.cyberix.portal.database.impl.jooq;

import java.io.InputStream;
import java.sql.Timestamp;
import java.util.List;

import org.cyberix.portal.core.Portal;
import org.cyberix.portal.core.PortalLanguage;
import org.cyberix.portal.core.PortalResource;
import org.cyberix.portal.core.Resource;
import org.cyberix.portal.core.ResourceLink;
import org.cyberix.portal.core.resource.LinkKey;
import org.cyberix.portal.core.resource.LinkName;
import org.cyberix.portal.core.resource.MimeType;
import org.cyberix.portal.core.resource.TextContent;
import org.cyberix.portal.database.PortalDatabase;
import org.cyberix.portal.database.dao.PortalResourcesDao;
import org.cyberix.portal.database.dao.PortalsDao;
import org.cyberix.portal.database.dao.ResourceLinksDao;
import org.cyberix.portal.database.dao.ResourcesDao;
import org.cyberix.portal.database.exceptions.EntityNotFoundException;
import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.Table;
import org.jooq.impl.DSL;

/**
 * The portal database over jOOQ, on the tables of main_schema.sql.
 */
public class JooqDatabaseImpl implements PortalDatabase {
    private static final Table<Record> PORTALS = DSL.table(DSL.name("portals"));
    private static final Table<Record> RESOURCES = DSL.table(DSL.name("resources"));
    private static final Table<Record> RESOURCE_LINKS = DSL.table(DSL.name("resource_links"));
    private static final Table<Record> PORTAL_RESOURCES = DSL.table(DSL.name("portal_resources"));

    private static final Field<Integer> ID = DSL.field(DSL.name("id"), Integer.class);
    private static final Field<String> NAME = DSL.field(DSL.name("name"), String.class);
    private static final Field<Long> SIZE = DSL.field(DSL.name("size"), Long.class);
    private static final Field<String> MIME_TYPE = DSL.field(DSL.name("mime_type"), String.class);
    /**
     * CONTENT and TEXT_CONTENT both name the column content: resources hold it as bytes and
     * portal_resources as text, and each query uses the typed field that matches its table.
     */
    private static final Field<byte[]> CONTENT = DSL.field(DSL.name("content"), byte[].class);
    private static final Field<String> TEXT_CONTENT = DSL.field(DSL.name("content"), String.class);
    private static final Field<byte[]> PREVIEW = DSL.field(DSL.name("preview"), byte[].class);
    private static final Field<Timestamp> CREATED_AT = DSL.field(DSL.name("created_at"), Timestamp.class);
    private static final Field<Timestamp> UPDATED_AT = DSL.field(DSL.name("updated_at"), Timestamp.class);
    private static final Field<Integer> PORTAL_ID = DSL.field(DSL.name("portal_id"), Integer.class);
    private static final Field<String> LINK_NAME = DSL.field(DSL.name("link_name"), String.class);
    private static final Field<String> LANG = DSL.field(DSL.name("lang"), String.class);
    private static final Field<String> DESCRIPTION = DSL.field(DSL.name("description"), String.class);
    private static final Field<Integer> RESOURCE_ID = DSL.field(DSL.name("resource_id"), Integer.class);

    private final DSLContext context;
    private final int readChunkSize;
    private final ResourcesDao resources = new JooqResourcesDao();
    /**
     * Finds a portal by exact name and returns null rather than throwing when none matches, unlike
     * the id lookups below.
     */
    private final PortalsDao portals = name -> getContext()
            .select(ID, NAME).from(PORTALS).where(NAME.eq(name))
            .fetchOptional(record -> new Portal(record.get(ID), record.get(NAME)))
            .orElse(null);
    private final PortalResourcesDao portalResources = new JooqPortalResourcesDao();
    /**
     * Every link row for one portal, link name and language, ordered by id, or an empty list when
     * there is none; the given LinkKey is put into each ResourceLink instead of being read back
     * from the row.
     */
    private final ResourceLinksDao resourceLinks = linkKey -> getContext()
            .select(ID, RESOURCE_ID).from(RESOURCE_LINKS).where(linkCondition(linkKey)).orderBy(ID)
            .fetch(record -> new ResourceLink(record.get(ID), linkKey, record.get(RESOURCE_ID)));

    public JooqDatabaseImpl(JooqConfig config) {
        this.context = DSL.using(config.getConfiguration());
        this.readChunkSize = config.getResourceReadChunkSize();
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

    private DSLContext getContext() {
        return context;
    }

    /**
     * Matches the three columns that together form a link key; the enums are stored as their
     * string forms, getLinkName().value() and the language tag, which toPortalResource maps back
     * with byValue and byTag.
     */
    private static Condition linkCondition(LinkKey linkKey) {
        return PORTAL_ID.eq(linkKey.getPortalId())
                .and(LINK_NAME.eq(linkKey.getLinkName().value()))
                .and(LANG.eq(linkKey.getLanguage().getTag()));
    }

    private class JooqResourcesDao implements ResourcesDao {
        @Override
        public Resource get(int id) {
            // Reads only the metadata columns and leaves the content blob to the chunked reads; an
            // unknown id throws EntityNotFoundException instead of returning null.
            return context.select(ID, SIZE, MIME_TYPE, CREATED_AT).from(RESOURCES).where(ID.eq(id))
                    .fetchOptional(record -> new Resource(record.get(ID), record.get(SIZE),
                            new MimeType(record.get(MIME_TYPE)), record.get(CREATED_AT).toInstant()))
                    .orElseThrow(() -> new EntityNotFoundException("No resource " + id));
        }

        @Override
        public InputStream getContent(Resource resource) {
            // The whole content is one range with an inclusive end, so a 1000-byte resource reads
            // bytes 0 to 999; Math.toIntExact throws ArithmeticException when size - 1 does not
            // fit an int.
            return getContentRange(resource, 0, Math.toIntExact(resource.getSize() - 1));
        }

        @Override
        public InputStream getContentRange(Resource resource, int start, int end) {
            // Each chunk is one query, and SQL SUBSTRING counts from 1, hence from + 1: a chunk at
            // zero-based offset 250 of length 10 becomes SUBSTRING(content, 251, 10) and yields
            // bytes 250 to 259. The resource id is fixed when the stream is created, so every
            // chunk reads the same row.
            return new ChunkedContentStream(start, end, readChunkSize, (from, length) -> context
                    .select(DSL.field("SUBSTRING({0}, {1}, {2})", byte[].class, CONTENT, DSL.val(from + 1), DSL.val(length)))
                    .from(RESOURCES).where(ID.eq(resource.getId()))
                    .fetchOne(0, byte[].class));
        }

        @Override
        public int getReadChunkSize() {
            return readChunkSize;
        }

        @Override
        public byte[] getPreview(int id) {
            // Null when no row has this id.
            return context.select(PREVIEW).from(RESOURCES).where(ID.eq(id))
                    .fetchOptional(PREVIEW)
                    .orElse(null);
        }
    }

    private class JooqPortalResourcesDao implements PortalResourcesDao {
        @Override
        public PortalResource get(int id) {
            // selectFrom fetches every column because toPortalResource needs the id, link key,
            // description, content and updated_at; an unknown id throws EntityNotFoundException.
            return context.selectFrom(PORTAL_RESOURCES).where(ID.eq(id))
                    .fetchOptional(JooqPortalResourcesDao::toPortalResource)
                    .orElseThrow(() -> new EntityNotFoundException("No portal resource " + id));
        }

        @Override
        public List<PortalResource> get(LinkKey linkKey) {
            // Ordered by id so a list of styles keeps row order; the list is empty when the key
            // matches nothing.
            return context.selectFrom(PORTAL_RESOURCES).where(linkCondition(linkKey)).orderBy(ID)
                    .fetch(JooqPortalResourcesDao::toPortalResource);
        }

        private static PortalResource toPortalResource(Record record) {
            LinkKey linkKey = new LinkKey(record.get(PORTAL_ID), LinkName.byValue(record.get(LINK_NAME)),
                    PortalLanguage.byTag(record.get(LANG)));
            // Reads the shared content column as text and pairs it with the row's own MIME type.
            TextContent content = new TextContent(new MimeType(record.get(MIME_TYPE)), record.get(TEXT_CONTENT));
            return new PortalResource(record.get(ID), linkKey, record.get(DESCRIPTION), content,
                    record.get(UPDATED_AT).toInstant());
        }
    }
}
