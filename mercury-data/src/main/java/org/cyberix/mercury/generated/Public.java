/*
 * Represents the PUBLIC schema as a single jOOQ SchemaImpl instance, PUBLIC, which exposes each
 * table singleton both as an instance field and through getTables. The fields hold the same
 * objects as the static constants of each table class and of Tables, so any of these references
 * can be used in place of another. The schema reports DefaultCatalog.DEFAULT_CATALOG as its
 * catalog.
 */
package org.cyberix.mercury.generated;

import java.util.Arrays;
import java.util.List;

import org.cyberix.mercury.generated.tables.Nas;
import org.cyberix.mercury.generated.tables.NasProps;
import org.cyberix.mercury.generated.tables.PcrfScripts;
import org.cyberix.mercury.generated.tables.Radcheck;
import org.cyberix.mercury.generated.tables.Radcommon;
import org.cyberix.mercury.generated.tables.Radgroupcheck;
import org.cyberix.mercury.generated.tables.Radgroupreply;
import org.cyberix.mercury.generated.tables.Radreply;
import org.cyberix.mercury.generated.tables.Radstat;
import org.cyberix.mercury.generated.tables.Radusergroup;
import org.cyberix.mercury.generated.tables.Tariff;
import org.cyberix.mercury.generated.tables.TariffParams;
import org.jooq.Catalog;
import org.jooq.Table;
import org.jooq.impl.SchemaImpl;

/**
 * The schema <code>PUBLIC</code>.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class Public extends SchemaImpl {

    // Fixed serialization version ID for this SchemaImpl subclass; changing it makes instances
    // serialized earlier fail to deserialize.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>PUBLIC</code>
     */
    public static final Public PUBLIC = new Public();

    /**
     * The table <code>PUBLIC.NAS</code>.
     */
    public final Nas NAS = Nas.NAS;

    /**
     * The table <code>PUBLIC.NAS_PROPS</code>.
     */
    public final NasProps NAS_PROPS = NasProps.NAS_PROPS;

    /**
     * The table <code>PUBLIC.PCRF_SCRIPTS</code>.
     */
    public final PcrfScripts PCRF_SCRIPTS = PcrfScripts.PCRF_SCRIPTS;

    /**
     * The table <code>PUBLIC.RADCHECK</code>.
     */
    public final Radcheck RADCHECK = Radcheck.RADCHECK;

    /**
     * The table <code>PUBLIC.RADCOMMON</code>.
     */
    public final Radcommon RADCOMMON = Radcommon.RADCOMMON;

    /**
     * The table <code>PUBLIC.RADGROUPCHECK</code>.
     */
    public final Radgroupcheck RADGROUPCHECK = Radgroupcheck.RADGROUPCHECK;

    /**
     * The table <code>PUBLIC.RADGROUPREPLY</code>.
     */
    public final Radgroupreply RADGROUPREPLY = Radgroupreply.RADGROUPREPLY;

    /**
     * The table <code>PUBLIC.RADREPLY</code>.
     */
    public final Radreply RADREPLY = Radreply.RADREPLY;

    /**
     * The table <code>PUBLIC.RADSTAT</code>.
     */
    public final Radstat RADSTAT = Radstat.RADSTAT;

    /**
     * The table <code>PUBLIC.RADUSERGROUP</code>.
     */
    public final Radusergroup RADUSERGROUP = Radusergroup.RADUSERGROUP;

    /**
     * The table <code>PUBLIC.TARIFF</code>.
     */
    public final Tariff TARIFF = Tariff.TARIFF;

    /**
     * The table <code>PUBLIC.TARIFF_PARAMS</code>.
     */
    public final TariffParams TARIFF_PARAMS = TariffParams.TARIFF_PARAMS;

    /**
     * No further instances allowed
     */
    private Public() {
        // Passes a null catalog to the superclass; the catalog is supplied instead by the
        // getCatalog override below.
        super("PUBLIC", null);
    }


    @Override
    public Catalog getCatalog() {
        // Returns the shared DefaultCatalog constant on every call rather than a value stored at
        // construction.
        return DefaultCatalog.DEFAULT_CATALOG;
    }

    @Override
    public final List<Table<?>> getTables() {
        // Arrays.asList returns a new fixed-size list on each call: callers can replace elements,
        // but add or remove throws UnsupportedOperationException, and no change reaches the
        // schema's fields.
        return Arrays.asList(
            Nas.NAS,
            NasProps.NAS_PROPS,
            PcrfScripts.PCRF_SCRIPTS,
            Radcheck.RADCHECK,
            Radcommon.RADCOMMON,
            Radgroupcheck.RADGROUPCHECK,
            Radgroupreply.RADGROUPREPLY,
            Radreply.RADREPLY,
            Radstat.RADSTAT,
            Radusergroup.RADUSERGROUP,
            Tariff.TARIFF,
            TariffParams.TARIFF_PARAMS
        );
    }
}
