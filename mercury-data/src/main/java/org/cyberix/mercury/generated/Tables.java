package org.cyberix.mercury.generated;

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

/**
 * Convenience access to all tables in PUBLIC
 */
public class Tables {

    /**
     * The table <code>PUBLIC.NAS</code>.
     */
    public static final Nas NAS = Nas.NAS;

    /**
     * The table <code>PUBLIC.NAS_PROPS</code>.
     */
    public static final NasProps NAS_PROPS = NasProps.NAS_PROPS;

    /**
     * The table <code>PUBLIC.PCRF_SCRIPTS</code>.
     */
    public static final PcrfScripts PCRF_SCRIPTS = PcrfScripts.PCRF_SCRIPTS;

    /**
     * The table <code>PUBLIC.RADCHECK</code>.
     */
    public static final Radcheck RADCHECK = Radcheck.RADCHECK;

    /**
     * The table <code>PUBLIC.RADCOMMON</code>.
     */
    public static final Radcommon RADCOMMON = Radcommon.RADCOMMON;

    /**
     * The table <code>PUBLIC.RADGROUPCHECK</code>.
     */
    public static final Radgroupcheck RADGROUPCHECK = Radgroupcheck.RADGROUPCHECK;

    /**
     * The table <code>PUBLIC.RADGROUPREPLY</code>.
     */
    public static final Radgroupreply RADGROUPREPLY = Radgroupreply.RADGROUPREPLY;

    /**
     * The table <code>PUBLIC.RADREPLY</code>.
     */
    public static final Radreply RADREPLY = Radreply.RADREPLY;

    /**
     * The table <code>PUBLIC.RADSTAT</code>.
     */
    public static final Radstat RADSTAT = Radstat.RADSTAT;

    /**
     * The table <code>PUBLIC.RADUSERGROUP</code>.
     */
    public static final Radusergroup RADUSERGROUP = Radusergroup.RADUSERGROUP;

    /**
     * The table <code>PUBLIC.TARIFF</code>.
     */
    public static final Tariff TARIFF = Tariff.TARIFF;

    /**
     * The table <code>PUBLIC.TARIFF_PARAMS</code>.
     */
    public static final TariffParams TARIFF_PARAMS = TariffParams.TARIFF_PARAMS;
}
