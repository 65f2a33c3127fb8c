/*
 * Describes the radcheck table: an identity id and five non-null text columns holding a username,
 * a domain, an attribute, a two-character op and a value. Each text column declares a default, so
 * none of them is left without a value in DDL jOOQ renders. Three indexes and a single primary key
 * come from Indexes and Keys. Radcommon has the same column layout, but the two are distinct types
 * whose fields and records cannot be mixed.
 */
package org.cyberix.mercury.generated.tables;

import java.util.Arrays;
import java.util.List;

import org.cyberix.mercury.generated.Indexes;
import org.cyberix.mercury.generated.Keys;
import org.cyberix.mercury.generated.Public;
import org.cyberix.mercury.generated.tables.records.RadcheckRecord;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Identity;
import org.jooq.Index;
import org.jooq.Name;
import org.jooq.Row6;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/** Радиус проверка */
public class Radcheck extends TableImpl<RadcheckRecord> {

    /**
     * Pins the serialization version of this serializable table class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>radcheck</code>
     */
    public static final Radcheck RADCHECK = new Radcheck();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<RadcheckRecord> getRecordType() {
        // Fetches through this table produce RadcheckRecord objects.
        return RadcheckRecord.class;
    }

    /**
     * The column <code>radcheck.id</code>.
     */
    public final TableField<RadcheckRecord, Integer> ID = createField(DSL.name("id"), SQLDataType.INTEGER.nullable(false).identity(true), this, "");

    /**
     * The column <code>radcheck.username</code>.
     */
    public final TableField<RadcheckRecord, String> USERNAME = createField(DSL.name("username"), SQLDataType.VARCHAR(64).nullable(false).defaultValue(DSL.field("''", SQLDataType.VARCHAR)), this, "");

    /**
     * The column <code>radcheck.domain</code>.
     */
    public final TableField<RadcheckRecord, String> DOMAIN = createField(DSL.name("domain"), SQLDataType.VARCHAR(255).nullable(false).defaultValue(DSL.field("''", SQLDataType.VARCHAR)), this, "");

    /**
     * The column <code>radcheck.attribute</code>.
     */
    public final TableField<RadcheckRecord, String> ATTRIBUTE = createField(DSL.name("attribute"), SQLDataType.VARCHAR(64).nullable(false).defaultValue(DSL.field("''", SQLDataType.VARCHAR)), this, "");

    /**
     * The column <code>radcheck.op</code>.
     */
    public final TableField<RadcheckRecord, String> OP = createField(DSL.name("op"), SQLDataType.CHAR(2).nullable(false).defaultValue(DSL.field("'=='", SQLDataType.CHAR)), this, "");

    /**
     * The column <code>radcheck.value</code>.
     */
    public final TableField<RadcheckRecord, String> VALUE = createField(DSL.name("value"), SQLDataType.VARCHAR(253).nullable(false).defaultValue(DSL.field("''", SQLDataType.VARCHAR)), this, "");

    /**
     * Aliases and renames of radcheck never carry table-valued parameters, hence the null.
     */
    private Radcheck(Name alias, Table<RadcheckRecord> aliased) {
        this(alias, aliased, null);
    }

    private Radcheck(Name alias, Table<RadcheckRecord> aliased, Field<?>[] parameters) {
        // The table is built with no foreign-key path and an empty comment.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table());
    }

    /**
     * Create an aliased <code>radcheck</code> table reference
     */
    public Radcheck(String alias) {
        // Aliases the shared RADCHECK instance, so new Radcheck("c") renders as radcheck with
        // alias c and exposes the same six columns.
        this(DSL.name(alias), RADCHECK);
    }

    /**
     * Create an aliased <code>radcheck</code> table reference
     */
    public Radcheck(Name alias) {
        this(alias, RADCHECK);
    }

    /**
     * Create a <code>radcheck</code> table reference
     */
    public Radcheck() {
        // Creates the unaliased radcheck table; RADCHECK is constructed through this constructor.
        this(DSL.name("radcheck"), null);
    }

    /**
     * Builds a foreign-key path whose target is radcheck; no method in this class calls it.
     */
    public <O extends org.jooq.Record> Radcheck(Table<O> child, ForeignKey<O, RadcheckRecord> key) {
        super(child, key, RADCHECK);
    }

    @Override
    public Schema getSchema() {
        return Public.PUBLIC;
    }

    @Override
    public List<Index> getIndexes() {
        // Returns three index definitions from Indexes in a new list each call, so callers may not
        // add to it.
        return Arrays.asList(Indexes.COMBO_RADCHECK, Indexes.DOMAIN_RADCHECK, Indexes.USERNAME_RADCHECK);
    }

    @Override
    public Identity<RadcheckRecord, Integer> getIdentity() {
        // The cast assumes ID, the only column with identity(true), is the identity, and it is
        // typed INTEGER.
        return (Identity<RadcheckRecord, Integer>) super.getIdentity();
    }

    @Override
    public UniqueKey<RadcheckRecord> getPrimaryKey() {
        // Keys.CONSTRAINT_F is the primary key.
        return Keys.CONSTRAINT_F;
    }

    @Override
    public List<UniqueKey<RadcheckRecord>> getKeys() {
        // Only the primary key is listed, so username, domain and attribute carry no unique
        // constraint here and may repeat across rows.
        return Arrays.<UniqueKey<RadcheckRecord>>asList(Keys.CONSTRAINT_F);
    }

    @Override
    public Radcheck as(String alias) {
        // Wraps this instance rather than RADCHECK, so aliasing an alias nests the two.
        return new Radcheck(DSL.name(alias), this);
    }

    @Override
    public Radcheck as(Name alias) {
        return new Radcheck(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public Radcheck rename(String name) {
        // The copy under the new name is not an alias and is rendered as a table of that name.
        return new Radcheck(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public Radcheck rename(Name name) {
        // Same as the String form, but the Name keeps any quoting or qualification it was built
        // with.
        return new Radcheck(name, null);
    }

    // -------------------------------------------------------------------------
    // Row6 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row6<Integer, String, String, String, String, String> fieldsRow() {
        // The cast matches the order id, username, domain, attribute, op, value. Op is CHAR(2), so
        // its '==' default fills it exactly, while value allows up to 253 characters.
        return (Row6) super.fieldsRow();
    }
}
