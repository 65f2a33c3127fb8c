/*
 * Describes the PCRF_SCRIPTS table in the public schema: an identity id plus non-null title,
 * domain, service and exec_order columns. Unlike the lowercase tables beside it, its name is upper
 * case, and DSL.name keeps that case when quoted names are rendered. Its only unique key is the
 * primary key. Aliases, renames and foreign-key paths go through the same constructor chain as
 * Nas.
 */
package org.cyberix.mercury.generated.tables;

import java.util.Arrays;
import java.util.List;

import org.cyberix.mercury.generated.Keys;
import org.cyberix.mercury.generated.Public;
import org.cyberix.mercury.generated.tables.records.PcrfScriptsRecord;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Identity;
import org.jooq.Name;
import org.jooq.Row5;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/**
 * None of the five columns declares a default, so an insert must supply title, domain, service and
 * exec_order; id is filled by the identity.
 */
public class PcrfScripts extends TableImpl<PcrfScriptsRecord> {

    /**
     * Pins the serialization version of this serializable TableImpl subclass.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>PCRF_SCRIPTS</code>
     */
    public static final PcrfScripts PCRF_SCRIPTS = new PcrfScripts();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<PcrfScriptsRecord> getRecordType() {
        // Rows read through this table are turned into PcrfScriptsRecord objects.
        return PcrfScriptsRecord.class;
    }

    /**
     * The column <code>PCRF_SCRIPTS.id</code>.
     */
    public final TableField<PcrfScriptsRecord, Integer> ID = createField(DSL.name("id"), SQLDataType.INTEGER.nullable(false).identity(true), this, "");

    /**
     * The column <code>PCRF_SCRIPTS.title</code>.
     */
    public final TableField<PcrfScriptsRecord, String> TITLE = createField(DSL.name("title"), SQLDataType.VARCHAR(255).nullable(false), this, "");

    /**
     * The column <code>PCRF_SCRIPTS.domain</code>.
     */
    public final TableField<PcrfScriptsRecord, String> DOMAIN = createField(DSL.name("domain"), SQLDataType.VARCHAR(64).nullable(false), this, "");

    /**
     * The column <code>PCRF_SCRIPTS.service</code>.
     */
    public final TableField<PcrfScriptsRecord, String> SERVICE = createField(DSL.name("service"), SQLDataType.VARCHAR(255).nullable(false), this, "");

    /**
     * The column <code>PCRF_SCRIPTS.exec_order</code>.
     */
    public final TableField<PcrfScriptsRecord, Integer> EXEC_ORDER = createField(DSL.name("exec_order"), SQLDataType.INTEGER.nullable(false), this, "");

    /**
     * Delegates with null parameters, since this table is never called with table-valued
     * arguments.
     */
    private PcrfScripts(Name alias, Table<PcrfScriptsRecord> aliased) {
        this(alias, aliased, null);
    }

    private PcrfScripts(Name alias, Table<PcrfScriptsRecord> aliased, Field<?>[] parameters) {
        // No foreign-key path is passed, and the table comment is left empty.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table());
    }

    /**
     * Create an aliased <code>PCRF_SCRIPTS</code> table reference
     */
    public PcrfScripts(String alias) {
        // The alias points at the shared PCRF_SCRIPTS instance, so new PcrfScripts("s") renders as
        // the upper-case table with alias s.
        this(DSL.name(alias), PCRF_SCRIPTS);
    }

    /**
     * Create an aliased <code>PCRF_SCRIPTS</code> table reference
     */
    public PcrfScripts(Name alias) {
        this(alias, PCRF_SCRIPTS);
    }

    /**
     * Create a <code>PCRF_SCRIPTS</code> table reference
     */
    public PcrfScripts() {
        // The exact upper-case name is passed here, so code that depends on case-sensitive lookup
        // must keep PCRF_SCRIPTS as spelled.
        this(DSL.name("PCRF_SCRIPTS"), null);
    }

    /**
     * Builds a path reached from a child table over a foreign key; no reference to this table
     * appears in this class.
     */
    public <O extends org.jooq.Record> PcrfScripts(Table<O> child, ForeignKey<O, PcrfScriptsRecord> key) {
        super(child, key, PCRF_SCRIPTS);
    }

    @Override
    public Schema getSchema() {
        return Public.PUBLIC;
    }

    @Override
    public Identity<PcrfScriptsRecord, Integer> getIdentity() {
        // The cast is sound because ID is the single INTEGER column marked identity(true).
        return (Identity<PcrfScriptsRecord, Integer>) super.getIdentity();
    }

    @Override
    public UniqueKey<PcrfScriptsRecord> getPrimaryKey() {
        // Keys.CONSTRAINT_5 serves as the primary key.
        return Keys.CONSTRAINT_5;
    }

    @Override
    public List<UniqueKey<PcrfScriptsRecord>> getKeys() {
        // Returns only Keys.CONSTRAINT_5, so no column combination other than the primary key is
        // declared unique here.
        return Arrays.<UniqueKey<PcrfScriptsRecord>>asList(Keys.CONSTRAINT_5);
    }

    @Override
    public PcrfScripts as(String alias) {
        // Aliasing wraps this instance rather than PCRF_SCRIPTS, so nested aliases stay possible.
        return new PcrfScripts(DSL.name(alias), this);
    }

    @Override
    public PcrfScripts as(Name alias) {
        return new PcrfScripts(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public PcrfScripts rename(String name) {
        // A null aliased source gives a standalone table under the new name, with the same five
        // columns.
        return new PcrfScripts(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public PcrfScripts rename(Name name) {
        // The Name is used as given, so its quoting and qualification are kept.
        return new PcrfScripts(name, null);
    }

    // -------------------------------------------------------------------------
    // Row5 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row5<Integer, String, String, String, Integer> fieldsRow() {
        // The Row5 cast matches the declared order id, title, domain, service, exec_order; any
        // change to the field declarations has to keep that order.
        return (Row5) super.fieldsRow();
    }
}
