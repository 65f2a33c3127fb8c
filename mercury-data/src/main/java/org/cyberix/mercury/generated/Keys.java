/*
 * Defines jOOQ metadata for the unique and foreign keys of the PUBLIC schema tables as public
 * static constants. Each unique key gives its table, a constraint name and its columns. Each
 * foreign key gives its referencing columns, the unique key it points to and that key's columns.
 * The trailing true flags each constraint as enforced. The two foreign keys read earlier constants
 * of this class, and Java runs static initializers from top to bottom, so those keys must stay
 * declared above them.
 */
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
import org.cyberix.mercury.generated.tables.Tariff;
import org.cyberix.mercury.generated.tables.TariffParams;
import org.cyberix.mercury.generated.tables.records.NasPropsRecord;
import org.cyberix.mercury.generated.tables.records.NasRecord;
import org.cyberix.mercury.generated.tables.records.PcrfScriptsRecord;
import org.cyberix.mercury.generated.tables.records.RadcheckRecord;
import org.cyberix.mercury.generated.tables.records.RadcommonRecord;
import org.cyberix.mercury.generated.tables.records.RadgroupcheckRecord;
import org.cyberix.mercury.generated.tables.records.RadgroupreplyRecord;
import org.cyberix.mercury.generated.tables.records.RadreplyRecord;
import org.cyberix.mercury.generated.tables.records.RadstatRecord;
import org.cyberix.mercury.generated.tables.records.TariffParamsRecord;
import org.cyberix.mercury.generated.tables.records.TariffRecord;
import org.jooq.ForeignKey;
import org.jooq.TableField;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.Internal;

/**
 * A class modelling foreign key relationships and constraints of tables of 
 * the <code>PUBLIC</code> schema.
 */
public class Keys {

    // -------------------------------------------------------------------------
    // UNIQUE and PRIMARY KEY definitions
    // -------------------------------------------------------------------------

    public static final UniqueKey<NasRecord> CONSTRAINT_1 = Internal.createUniqueKey(Nas.NAS, DSL.name("CONSTRAINT_1"), new TableField[] { Nas.NAS.ID }, true);
    /**
     * A second unique key on NAS makes NASNAME unique on its own, alongside CONSTRAINT_1 on ID.
     */
    public static final UniqueKey<NasRecord> CONSTRAINT_1A = Internal.createUniqueKey(Nas.NAS, DSL.name("CONSTRAINT_1A"), new TableField[] { Nas.NAS.NASNAME }, true);
    public static final UniqueKey<NasPropsRecord> CONSTRAINT_7 = Internal.createUniqueKey(NasProps.NAS_PROPS, DSL.name("CONSTRAINT_7"), new TableField[] { NasProps.NAS_PROPS.ID }, true);
    /**
     * Each parameter name may appear once per PID, because the pair (PID, PARAM_NAME) is unique;
     * PID is also the column that CONSTRAINT_7D ties to NAS.ID.
     */
    public static final UniqueKey<NasPropsRecord> CONSTRAINT_7DA = Internal.createUniqueKey(NasProps.NAS_PROPS, DSL.name("CONSTRAINT_7DA"), new TableField[] { NasProps.NAS_PROPS.PID, NasProps.NAS_PROPS.PARAM_NAME }, true);
    /**
     * PCRF_SCRIPTS appears only in this ID key, and in no index or foreign key of these classes.
     */
    public static final UniqueKey<PcrfScriptsRecord> CONSTRAINT_5 = Internal.createUniqueKey(PcrfScripts.PCRF_SCRIPTS, DSL.name("CONSTRAINT_5"), new TableField[] { PcrfScripts.PCRF_SCRIPTS.ID }, true);
    /**
     * RADCHECK, RADCOMMON, RADGROUPREPLY and RADREPLY each have only an ID unique key here.
     */
    public static final UniqueKey<RadcheckRecord> CONSTRAINT_F = Internal.createUniqueKey(Radcheck.RADCHECK, DSL.name("CONSTRAINT_F"), new TableField[] { Radcheck.RADCHECK.ID }, true);
    public static final UniqueKey<RadcommonRecord> CONSTRAINT_B = Internal.createUniqueKey(Radcommon.RADCOMMON, DSL.name("CONSTRAINT_B"), new TableField[] { Radcommon.RADCOMMON.ID }, true);
    public static final UniqueKey<RadgroupcheckRecord> CONSTRAINT_9 = Internal.createUniqueKey(Radgroupcheck.RADGROUPCHECK, DSL.name("CONSTRAINT_9"), new TableField[] { Radgroupcheck.RADGROUPCHECK.ID }, true);
    /**
     * The unique triple allows many attributes per group and domain but only one row per
     * attribute. For example, two rows for group g, domain d and the same attribute would violate
     * it, while two different attributes for g and d would not.
     */
    public static final UniqueKey<RadgroupcheckRecord> CONSTRAINT_96 = Internal.createUniqueKey(Radgroupcheck.RADGROUPCHECK, DSL.name("CONSTRAINT_96"), new TableField[] { Radgroupcheck.RADGROUPCHECK.GROUPNAME, Radgroupcheck.RADGROUPCHECK.DOMAIN, Radgroupcheck.RADGROUPCHECK.ATTRIBUTE }, true);
    public static final UniqueKey<RadgroupreplyRecord> CONSTRAINT_97 = Internal.createUniqueKey(Radgroupreply.RADGROUPREPLY, DSL.name("CONSTRAINT_97"), new TableField[] { Radgroupreply.RADGROUPREPLY.ID }, true);
    public static final UniqueKey<RadreplyRecord> CONSTRAINT_FE = Internal.createUniqueKey(Radreply.RADREPLY, DSL.name("CONSTRAINT_FE"), new TableField[] { Radreply.RADREPLY.ID }, true);
    public static final UniqueKey<RadstatRecord> CONSTRAINT_3 = Internal.createUniqueKey(Radstat.RADSTAT, DSL.name("CONSTRAINT_3"), new TableField[] { Radstat.RADSTAT.ID }, true);
    /**
     * RADSTAT holds at most one row for each USERNAME and USERDOMAIN pair, in addition to the
     * uniqueness of its ID.
     */
    public static final UniqueKey<RadstatRecord> CONSTRAINT_39 = Internal.createUniqueKey(Radstat.RADSTAT, DSL.name("CONSTRAINT_39"), new TableField[] { Radstat.RADSTAT.USERNAME, Radstat.RADSTAT.USERDOMAIN }, true);
    public static final UniqueKey<TariffRecord> CONSTRAINT_93 = Internal.createUniqueKey(Tariff.TARIFF, DSL.name("CONSTRAINT_93"), new TableField[] { Tariff.TARIFF.ID }, true);
    /**
     * TARIFF_CODE alone is unique across all tariffs, whatever their domain.
     */
    public static final UniqueKey<TariffRecord> CONSTRAINT_931 = Internal.createUniqueKey(Tariff.TARIFF, DSL.name("CONSTRAINT_931"), new TableField[] { Tariff.TARIFF.TARIFF_CODE }, true);
    /**
     * TARIFF_NAME is unique only within a DOMAIN_NAME, so two domains may each have a tariff with
     * the same name.
     */
    public static final UniqueKey<TariffRecord> CONSTRAINT_9311 = Internal.createUniqueKey(Tariff.TARIFF, DSL.name("CONSTRAINT_9311"), new TableField[] { Tariff.TARIFF.TARIFF_NAME, Tariff.TARIFF.DOMAIN_NAME }, true);
    public static final UniqueKey<TariffParamsRecord> CONSTRAINT_B1 = Internal.createUniqueKey(TariffParams.TARIFF_PARAMS, DSL.name("CONSTRAINT_B1"), new TableField[] { TariffParams.TARIFF_PARAMS.ID }, true);

    // -------------------------------------------------------------------------
    // FOREIGN KEY definitions
    // -------------------------------------------------------------------------

    public static final ForeignKey<NasPropsRecord, NasRecord> CONSTRAINT_7D = Internal.createForeignKey(NasProps.NAS_PROPS, DSL.name("CONSTRAINT_7D"), new TableField[] { NasProps.NAS_PROPS.PID }, Keys.CONSTRAINT_1, new TableField[] { Nas.NAS.ID }, true);
    /**
     * TARIFF_PARAMS.PARENT_ID points at TARIFF.ID through CONSTRAINT_93. That constant must stay
     * declared above this line, or it is still null when this initializer reads it.
     */
    public static final ForeignKey<TariffParamsRecord, TariffRecord> CONSTRAINT_B14 = Internal.createForeignKey(TariffParams.TARIFF_PARAMS, DSL.name("CONSTRAINT_B14"), new TableField[] { TariffParams.TARIFF_PARAMS.PARENT_ID }, Keys.CONSTRAINT_93, new TableField[] { Tariff.TARIFF.ID }, true);
}
