package org.cyberix.mercury.generated;

import org.jooq.Catalog;
import org.jooq.impl.SchemaImpl;

public class DefaultSchema extends SchemaImpl {

    private static final long serialVersionUID = 756070272;

    /**
     * The reference instance of the default schema.
     */
    public static final DefaultSchema DEFAULT_SCHEMA = new DefaultSchema();

    /**
     * No further instances allowed
     */
    private DefaultSchema() {
        // Empty name and no catalog here; getCatalog supplies the default catalog instead.
        super("", null);
    }


    @Override
    public Catalog getCatalog() {
        return DefaultCatalog.DEFAULT_CATALOG;
    }
}
