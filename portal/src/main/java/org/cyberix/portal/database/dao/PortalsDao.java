package org.cyberix.portal.database.dao;

import org.cyberix.portal.core.Portal;
import org.jetbrains.annotations.Nullable;

public interface PortalsDao {
    /**
     * The portal of this name, or null when there is none.
     */
    @Nullable
    Portal findByName(String name);
}
