package org.cyberix.mercury.generated;

import org.jooq.impl.CatalogImpl;

public class DefaultCatalog extends CatalogImpl {

    private static final long serialVersionUID = 1311632280;

    /**
     * The reference instance of the default catalog.
     */
    public static final DefaultCatalog DEFAULT_CATALOG = new DefaultCatalog();

    /**
     * No further instances allowed
     */
    private DefaultCatalog() {
        // Empty name; the private constructor keeps DEFAULT_CATALOG the only instance.
        super("");
    }
}
