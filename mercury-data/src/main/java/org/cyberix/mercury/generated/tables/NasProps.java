/*
 * Describes nas_props, the four-column table of named parameter values kept for NAS entries, with
 * a non-null pid and a nullable param_value. getReferences returns Keys.CONSTRAINT_7D, the key
 * linking this table to nas. nas() uses that same key to build a Nas path once per instance and
 * caches it for later implicit joins. Aliasing, renaming and key lookups work the same way as in
 * Nas.
 */
package org.cyberix.mercury.generated.tables;

import java.util.Arrays;
import java.util.List;

import org.cyberix.mercury.generated.Keys;
import org.cyberix.mercury.generated.Public;
import org.cyberix.mercury.generated.tables.records.NasPropsRecord;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Identity;
import org.jooq.Name;
import org.jooq.Row4;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/** Дополнительные параметры NAS */
public class NasProps extends TableImpl<NasPropsRecord> {

    /**
     * Pins the serialization version; this matters because the cached path field below is excluded
     * from serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>nas_props</code>
     */
    public static final NasProps NAS_PROPS = new NasProps();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<NasPropsRecord> getRecordType() {
        // Rows fetched through this table are materialised as NasPropsRecord instances.
        return NasPropsRecord.class;
    }

    /**
     * The column <code>nas_props.id</code>.
     */
    public final TableField<NasPropsRecord, Integer> ID = createField(DSL.name("id"), SQLDataType.INTEGER.nullable(false).identity(true), this, "");

    /**
     * The column <code>nas_props.pid</code>.
     */
    public final TableField<NasPropsRecord, Integer> PID = createField(DSL.name("pid"), SQLDataType.INTEGER.nullable(false), this, "");

    /**
     * The column <code>nas_props.param_name</code>.
     */
    public final TableField<NasPropsRecord, String> PARAM_NAME = createField(DSL.name("param_name"), SQLDataType.VARCHAR(64).nullable(false), this, "");

    /**
     * The column <code>nas_props.param_value</code>.
     */
    public final TableField<NasPropsRecord, String> PARAM_VALUE = createField(DSL.name("param_value"), SQLDataType.VARCHAR(255), this, "");

    /**
     * Parameters are always null for aliases and renames of this table.
     */
    private NasProps(Name alias, Table<NasPropsRecord> aliased) {
        this(alias, aliased, null);
    }

    private NasProps(Name alias, Table<NasPropsRecord> aliased, Field<?>[] parameters) {
        // A null foreign-key path and an empty comment make this a plain, aliased or renamed
        // table, never a join path.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table());
    }

    /**
     * Create an aliased <code>nas_props</code> table reference
     */
    public NasProps(String alias) {
        // Aliases the shared NAS_PROPS instance; the alias keeps the same four columns and the
        // same reference to nas.
        this(DSL.name(alias), NAS_PROPS);
    }

    /**
     * Create an aliased <code>nas_props</code> table reference
     */
    public NasProps(Name alias) {
        this(alias, NAS_PROPS);
    }

    /**
     * Create a <code>nas_props</code> table reference
     */
    public NasProps() {
        // With no aliased source this is the unaliased nas_props table, which is how NAS_PROPS is
        // created.
        this(DSL.name("nas_props"), null);
    }

    /**
     * Builds a path to nas_props from a child table over a foreign key; no method shown here calls
     * it.
     */
    public <O extends org.jooq.Record> NasProps(Table<O> child, ForeignKey<O, NasPropsRecord> key) {
        super(child, key, NAS_PROPS);
    }

    @Override
    public Schema getSchema() {
        return Public.PUBLIC;
    }

    @Override
    public Identity<NasPropsRecord, Integer> getIdentity() {
        return (Identity<NasPropsRecord, Integer>) super.getIdentity();
    }

    @Override
    public UniqueKey<NasPropsRecord> getPrimaryKey() {
        // Keys.CONSTRAINT_7 is the primary key; getKeys adds Keys.CONSTRAINT_7DA as a further
        // unique key.
        return Keys.CONSTRAINT_7;
    }

    @Override
    public List<UniqueKey<NasPropsRecord>> getKeys() {
        return Arrays.<UniqueKey<NasPropsRecord>>asList(Keys.CONSTRAINT_7, Keys.CONSTRAINT_7DA);
    }

    @Override
    public List<ForeignKey<NasPropsRecord, ?>> getReferences() {
        // This is the only reference listed, and nas() builds its path from the same key object.
        return Arrays.<ForeignKey<NasPropsRecord, ?>>asList(Keys.CONSTRAINT_7D);
    }

    /**
     * Transient, so it is not serialized; after deserialization it is null and nas() rebuilds it
     * on the next call.
     */
    private transient Nas _nas;

    public Nas nas() {
        // The first call creates the path and later calls return the same object. Each NasProps
        // instance, alias or not, caches its own path, so an aliased table joins from its alias.
        if (_nas == null)
            _nas = new Nas(this, Keys.CONSTRAINT_7D);

        return _nas;
    }

    @Override
    public NasProps as(String alias) {
        // Wraps this instance, so the alias inherits the table name and the columns but starts
        // with an empty cached path.
        return new NasProps(DSL.name(alias), this);
    }

    @Override
    public NasProps as(Name alias) {
        return new NasProps(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public NasProps rename(String name) {
        // The renamed copy is not an alias, so SQL refers to it directly under the new name.
        return new NasProps(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public NasProps rename(Name name) {
        return new NasProps(name, null);
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row4<Integer, Integer, String, String> fieldsRow() {
        // The cast relies on the declared order id, pid, param_name, param_value; changing that
        // order breaks the Row4 type arguments.
        return (Row4) super.fieldsRow();
    }
}
