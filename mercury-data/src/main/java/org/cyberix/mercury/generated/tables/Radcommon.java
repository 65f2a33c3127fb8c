/*
 * Describes the radcommon table: an identity id and five non-null text columns (username, domain,
 * attribute, a two-character op and value), each with a declared default. Its column layout
 * matches radcheck column for column. Because it is a separate class with its own record type, its
 * fields cannot be used in radcheck queries. Indexes, the primary key and the schema come from
 * Indexes, Keys and Public, and aliasing or renaming funnels through the private constructor pair.
 */
package org.cyberix.mercury.generated.tables;

import java.util.Arrays;
import java.util.List;

import org.cyberix.mercury.generated.Indexes;
import org.cyberix.mercury.generated.Keys;
import org.cyberix.mercury.generated.Public;
import org.cyberix.mercury.generated.tables.records.RadcommonRecord;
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

/** Радиус общие параметры */
public class Radcommon extends TableImpl<RadcommonRecord> {

    /**
     * Pins the serialization version for this serializable table class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>radcommon</code>
     */
    public static final Radcommon RADCOMMON = new Radcommon();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<RadcommonRecord> getRecordType() {
        // Each row read from radcommon becomes a RadcommonRecord.
        return RadcommonRecord.class;
    }

    /**
     * The column <code>radcommon.id</code>.
     */
    public final TableField<RadcommonRecord, Integer> ID = createField(DSL.name("id"), SQLDataType.INTEGER.nullable(false).identity(true), this, "");

    /**
     * The column <code>radcommon.username</code>.
     */
    public final TableField<RadcommonRecord, String> USERNAME = createField(DSL.name("username"), SQLDataType.VARCHAR(64).nullable(false).defaultValue(DSL.field("''", SQLDataType.VARCHAR)), this, "");

    /**
     * The column <code>radcommon.domain</code>.
     */
    public final TableField<RadcommonRecord, String> DOMAIN = createField(DSL.name("domain"), SQLDataType.VARCHAR(255).nullable(false).defaultValue(DSL.field("''", SQLDataType.VARCHAR)), this, "");

    /**
     * The column <code>radcommon.attribute</code>.
     */
    public final TableField<RadcommonRecord, String> ATTRIBUTE = createField(DSL.name("attribute"), SQLDataType.VARCHAR(64).nullable(false).defaultValue(DSL.field("''", SQLDataType.VARCHAR)), this, "");

    /**
     * The column <code>radcommon.op</code>.
     */
    public final TableField<RadcommonRecord, String> OP = createField(DSL.name("op"), SQLDataType.CHAR(2).nullable(false).defaultValue(DSL.field("'=='", SQLDataType.CHAR)), this, "");

    /**
     * The column <code>radcommon.value</code>.
     */
    public final TableField<RadcommonRecord, String> VALUE = createField(DSL.name("value"), SQLDataType.VARCHAR(253).nullable(false).defaultValue(DSL.field("''", SQLDataType.VARCHAR)), this, "");

    /**
     * Delegates with null parameters because aliases and renames of this table have no arguments.
     */
    private Radcommon(Name alias, Table<RadcommonRecord> aliased) {
        this(alias, aliased, null);
    }

    private Radcommon(Name alias, Table<RadcommonRecord> aliased, Field<?>[] parameters) {
        // Builds a table with no foreign-key path and an empty comment; the aliased argument
        // decides whether it renders as an alias.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table());
    }

    /**
     * Create an aliased <code>radcommon</code> table reference
     */
    public Radcommon(String alias) {
        // Aliases the shared RADCOMMON instance; new Radcommon("m") renders as radcommon with
        // alias m.
        this(DSL.name(alias), RADCOMMON);
    }

    /**
     * Create an aliased <code>radcommon</code> table reference
     */
    public Radcommon(Name alias) {
        // Like the String form, but the alias Name is used unchanged.
        this(alias, RADCOMMON);
    }

    /**
     * Create a <code>radcommon</code> table reference
     */
    public Radcommon() {
        // The null aliased table makes this the real radcommon table, which is how RADCOMMON is
        // created.
        this(DSL.name("radcommon"), null);
    }

    public <O extends org.jooq.Record> Radcommon(Table<O> child, ForeignKey<O, RadcommonRecord> key) {
        // Creates a path to radcommon from a child table along a foreign key; none is declared in
        // this class.
        super(child, key, RADCOMMON);
    }

    @Override
    public Schema getSchema() {
        return Public.PUBLIC;
    }

    @Override
    public List<Index> getIndexes() {
        // Returns the three radcommon index definitions from Indexes in a new fixed-size list each
        // time.
        return Arrays.asList(Indexes.COMBO_RADCOMMON, Indexes.DOMAIN_RADCOMMON, Indexes.USERNAME_RADCOMMON);
    }

    @Override
    public Identity<RadcommonRecord, Integer> getIdentity() {
        // The unchecked cast is safe only while ID remains the single INTEGER column flagged
        // identity(true).
        return (Identity<RadcommonRecord, Integer>) super.getIdentity();
    }

    @Override
    public UniqueKey<RadcommonRecord> getPrimaryKey() {
        // Keys.CONSTRAINT_B is the primary key.
        return Keys.CONSTRAINT_B;
    }

    @Override
    public List<UniqueKey<RadcommonRecord>> getKeys() {
        // The primary key is the only unique key listed, so the same username and attribute may
        // appear in several rows.
        return Arrays.<UniqueKey<RadcommonRecord>>asList(Keys.CONSTRAINT_B);
    }

    @Override
    public Radcommon as(String alias) {
        // Aliasing wraps this instance, so an alias of an alias keeps the outer name.
        return new Radcommon(DSL.name(alias), this);
    }

    @Override
    public Radcommon as(Name alias) {
        return new Radcommon(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public Radcommon rename(String name) {
        // The renamed table is standalone, not an alias, and keeps all six columns.
        return new Radcommon(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public Radcommon rename(Name name) {
        // Uses the Name as given, keeping its quoting and qualification.
        return new Radcommon(name, null);
    }

    // -------------------------------------------------------------------------
    // Row6 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row6<Integer, String, String, String, String, String> fieldsRow() {
        // Valid only while the fields keep the order id, username, domain, attribute, op, value.
        // The Row6 signature matches radcheck's, so both tables give rows of the same value types.
        return (Row6) super.fieldsRow();
    }
}
