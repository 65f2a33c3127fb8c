/*
 * Defines jOOQ metadata for the non-unique indexes on the NAS, RADCHECK, RADCOMMON, RADGROUPCHECK,
 * RADGROUPREPLY, RADREPLY, RADSTAT and RADUSERGROUP tables, each a public static constant built
 * once when the class loads. Each constant pairs an index name with its table and an ordered list
 * of columns, and the final false passed to Internal.createIndex marks every one as not unique.
 * The COMBO_ indexes pair a name column with a domain column, and all the others cover a single
 * column. Reading any constant initializes the table classes whose fields it references.
 */
package org.cyberix.mercury.generated;

import org.cyberix.mercury.generated.tables.Nas;
import org.cyberix.mercury.generated.tables.Radcheck;
import org.cyberix.mercury.generated.tables.Radcommon;
import org.cyberix.mercury.generated.tables.Radgroupcheck;
import org.cyberix.mercury.generated.tables.Radgroupreply;
import org.cyberix.mercury.generated.tables.Radreply;
import org.cyberix.mercury.generated.tables.Radstat;
import org.cyberix.mercury.generated.tables.Radusergroup;
import org.jooq.Index;
import org.jooq.OrderField;
import org.jooq.impl.DSL;
import org.jooq.impl.Internal;

/**
 * A class modelling indexes of tables of the <code>PUBLIC</code> schema.
 */
public class Indexes {

    // -------------------------------------------------------------------------
    // INDEX definitions
    // -------------------------------------------------------------------------

    public static final Index APDOMAIN = Internal.createIndex(DSL.name("apdomain"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.APDOMAIN }, false);
    /**
     * RADSTAT has only single-column indexes in this class; its username-and-domain pair is made
     * unique by CONSTRAINT_39 in Keys instead.
     */
    public static final Index AUTH_TYPE = Internal.createIndex(DSL.name("auth_type"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.AUTH_TYPE }, false);
    public static final Index CATEGORY = Internal.createIndex(DSL.name("category"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.CATEGORY }, false);
    /**
     * Column order matters: NASNAME is listed first and DOMAIN second, so the index is ordered by
     * NAS name and then by domain within each name.
     */
    public static final Index COMBO_NAS = Internal.createIndex(DSL.name("combo_nas"), Nas.NAS, new OrderField[] { Nas.NAS.NASNAME, Nas.NAS.DOMAIN }, false);
    /**
     * Uses the same name-then-domain layout as COMBO_NAS; the separate USERNAME_RADCHECK and
     * DOMAIN_RADCHECK constants index each of these columns on its own.
     */
    public static final Index COMBO_RADCHECK = Internal.createIndex(DSL.name("combo_radcheck"), Radcheck.RADCHECK, new OrderField[] { Radcheck.RADCHECK.USERNAME, Radcheck.RADCHECK.DOMAIN }, false);
    public static final Index COMBO_RADCOMMON = Internal.createIndex(DSL.name("combo_radcommon"), Radcommon.RADCOMMON, new OrderField[] { Radcommon.RADCOMMON.USERNAME, Radcommon.RADCOMMON.DOMAIN }, false);
    /**
     * Keys also declares a unique key on RADGROUPCHECK over GROUPNAME, DOMAIN and ATTRIBUTE; this
     * index covers only the first two of those columns and is not unique.
     */
    public static final Index COMBO_RADGROUPCHECK = Internal.createIndex(DSL.name("combo_radgroupcheck"), Radgroupcheck.RADGROUPCHECK, new OrderField[] { Radgroupcheck.RADGROUPCHECK.GROUPNAME, Radgroupcheck.RADGROUPCHECK.DOMAIN }, false);
    /**
     * In this metadata, RADGROUPREPLY's only unique key is its ID, so nothing here or in Keys
     * makes a group name and domain pair unique in this table.
     */
    public static final Index COMBO_RADGROUPREPLY = Internal.createIndex(DSL.name("combo_radgroupreply"), Radgroupreply.RADGROUPREPLY, new OrderField[] { Radgroupreply.RADGROUPREPLY.GROUPNAME, Radgroupreply.RADGROUPREPLY.DOMAIN }, false);
    public static final Index COMBO_RADREPLY = Internal.createIndex(DSL.name("combo_radreply"), Radreply.RADREPLY, new OrderField[] { Radreply.RADREPLY.USERNAME, Radreply.RADREPLY.DOMAIN }, false);
    /**
     * RADUSERGROUP's domain column is USERDOMAIN rather than DOMAIN, the same spelling RADSTAT
     * uses, so this index and DOMAIN_RADUSERGROUP refer to that column.
     */
    public static final Index COMBO_RADUSERGROUP = Internal.createIndex(DSL.name("combo_radusergroup"), Radusergroup.RADUSERGROUP, new OrderField[] { Radusergroup.RADUSERGROUP.USERNAME, Radusergroup.RADUSERGROUP.USERDOMAIN }, false);
    public static final Index CREATE_DATE = Internal.createIndex(DSL.name("create_date"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.CREATE_DATE }, false);
    public static final Index DEV_BROWSER = Internal.createIndex(DSL.name("dev_browser"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.DEV_BROWSER }, false);
    public static final Index DEV_OS = Internal.createIndex(DSL.name("dev_os"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.DEV_OS }, false);
    public static final Index DEV_TYPE = Internal.createIndex(DSL.name("dev_type"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.DEV_TYPE }, false);
    public static final Index DEV_VENDOR = Internal.createIndex(DSL.name("dev_vendor"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.DEV_VENDOR }, false);
    /**
     * Each DOMAIN_ constant indexes a table's domain column alone, and there is one for each of
     * the seven tables that also have a COMBO_ index.
     */
    public static final Index DOMAIN_NAS = Internal.createIndex(DSL.name("domain_nas"), Nas.NAS, new OrderField[] { Nas.NAS.DOMAIN }, false);
    public static final Index DOMAIN_RADCHECK = Internal.createIndex(DSL.name("domain_radcheck"), Radcheck.RADCHECK, new OrderField[] { Radcheck.RADCHECK.DOMAIN }, false);
    public static final Index DOMAIN_RADCOMMON = Internal.createIndex(DSL.name("domain_radcommon"), Radcommon.RADCOMMON, new OrderField[] { Radcommon.RADCOMMON.DOMAIN }, false);
    public static final Index DOMAIN_RADGROUPCHECK = Internal.createIndex(DSL.name("domain_radgroupcheck"), Radgroupcheck.RADGROUPCHECK, new OrderField[] { Radgroupcheck.RADGROUPCHECK.DOMAIN }, false);
    public static final Index DOMAIN_RADGROUPREPLY = Internal.createIndex(DSL.name("domain_radgroupreply"), Radgroupreply.RADGROUPREPLY, new OrderField[] { Radgroupreply.RADGROUPREPLY.DOMAIN }, false);
    public static final Index DOMAIN_RADREPLY = Internal.createIndex(DSL.name("domain_radreply"), Radreply.RADREPLY, new OrderField[] { Radreply.RADREPLY.DOMAIN }, false);
    public static final Index DOMAIN_RADUSERGROUP = Internal.createIndex(DSL.name("domain_radusergroup"), Radusergroup.RADUSERGROUP, new OrderField[] { Radusergroup.RADUSERGROUP.USERDOMAIN }, false);
    /**
     * GROUPNAME_ indexes exist for the three tables with a group-name column: RADGROUPCHECK,
     * RADGROUPREPLY and RADUSERGROUP.
     */
    public static final Index GROUPNAME_RADGROUPCHECK = Internal.createIndex(DSL.name("groupname_radgroupcheck"), Radgroupcheck.RADGROUPCHECK, new OrderField[] { Radgroupcheck.RADGROUPCHECK.GROUPNAME }, false);
    public static final Index GROUPNAME_RADGROUPREPLY = Internal.createIndex(DSL.name("groupname_radgroupreply"), Radgroupreply.RADGROUPREPLY, new OrderField[] { Radgroupreply.RADGROUPREPLY.GROUPNAME }, false);
    public static final Index GROUPNAME_RADUSERGROUP = Internal.createIndex(DSL.name("groupname_radusergroup"), Radusergroup.RADUSERGROUP, new OrderField[] { Radusergroup.RADUSERGROUP.GROUPNAME }, false);
    /**
     * Constant names for RADSTAT columns carry no table suffix, as in LEGAL_ID, while those for
     * the other tables do, as in NASNAME_NAS.
     */
    public static final Index LEGAL_ID = Internal.createIndex(DSL.name("legal_id"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.LEGAL_ID }, false);
    public static final Index NASIPADDRESS = Internal.createIndex(DSL.name("nasipaddress"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.NASIPADDRESS }, false);
    /**
     * NASNAME is also made unique by CONSTRAINT_1A in Keys; this constant describes a separate,
     * non-unique index on the same column.
     */
    public static final Index NASNAME_NAS = Internal.createIndex(DSL.name("nasname_nas"), Nas.NAS, new OrderField[] { Nas.NAS.NASNAME }, false);
    public static final Index PORTAL_LANG = Internal.createIndex(DSL.name("portal_lang"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.PORTAL_LANG }, false);
    public static final Index SECURITY = Internal.createIndex(DSL.name("security"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.SECURITY }, false);
    public static final Index SSIDTYPE = Internal.createIndex(DSL.name("ssidtype"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.SSIDTYPE }, false);
    /**
     * TARIFF_NAME here is the RADSTAT column, not the TARIFF table's column of the same name,
     * which is part of the unique key CONSTRAINT_9311 in Keys.
     */
    public static final Index TARIFF_NAME = Internal.createIndex(DSL.name("tariff_name"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.TARIFF_NAME }, false);
    public static final Index USER_UPDATE_DATE = Internal.createIndex(DSL.name("user_update_date"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.USER_UPDATE_DATE }, false);
    public static final Index USERDOMAIN = Internal.createIndex(DSL.name("userdomain"), Radstat.RADSTAT, new OrderField[] { Radstat.RADSTAT.USERDOMAIN }, false);
    /**
     * USERNAME_ indexes cover RADCHECK, RADCOMMON, RADREPLY and RADUSERGROUP; RADSTAT's USERNAME
     * column has no single-column index in this class.
     */
    public static final Index USERNAME_RADCHECK = Internal.createIndex(DSL.name("username_radcheck"), Radcheck.RADCHECK, new OrderField[] { Radcheck.RADCHECK.USERNAME }, false);
    public static final Index USERNAME_RADCOMMON = Internal.createIndex(DSL.name("username_radcommon"), Radcommon.RADCOMMON, new OrderField[] { Radcommon.RADCOMMON.USERNAME }, false);
    public static final Index USERNAME_RADREPLY = Internal.createIndex(DSL.name("username_radreply"), Radreply.RADREPLY, new OrderField[] { Radreply.RADREPLY.USERNAME }, false);
    /**
     * No index constant refers to another, only to table fields, so the declarations here have no
     * order dependency among themselves.
     */
    public static final Index USERNAME_RADUSERGROUP = Internal.createIndex(DSL.name("username_radusergroup"), Radusergroup.RADUSERGROUP, new OrderField[] { Radusergroup.RADUSERGROUP.USERNAME }, false);
}
