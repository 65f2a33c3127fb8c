package org.cyberix.portal.database.dao;

import java.io.InputStream;

import org.cyberix.portal.core.Resource;
import org.cyberix.portal.database.exceptions.EntityNotFoundException;
import org.jetbrains.annotations.Nullable;

/**
 * Shared resources: their metadata, content and stored previews.
 */
public interface ResourcesDao {
    /**
     * @throws EntityNotFoundException when no resource has this id
     */
    Resource get(int id);

    /**
     * The whole content, read in chunks of {@link #getReadChunkSize()} bytes.
     */
    InputStream getContent(Resource resource);

    /**
     * The content from start to end, both inclusive.
     */
    InputStream getContentRange(Resource resource, int start, int end);

    int getReadChunkSize();

    /**
     * The stored preview, or null when there is none.
     */
    @Nullable
    byte[] getPreview(int id);
}
