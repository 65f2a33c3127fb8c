/*
 * Describes the nas table of the public schema to jOOQ so that typed queries, inserts and fetches
 * can be written against it. The shared NAS instance holds ten columns, and the order they are
 * declared in fixes the Row10 shape that fieldsRow returns. The public constructors and the as and
 * rename methods all pass through one private constructor, which hands the name, the aliased
 * source and the parameters to TableImpl. Schema, index, identity and key lookups return constants
 * from Public, Indexes and Keys. NasProps reaches this table through the foreign-key constructor.
 */
package org.cyberix.mercury.generated.tables;

import java.util.Arrays;
import java.util.List;

import org.cyberix.mercury.generated.Indexes;
import org.cyberix.mercury.generated.Keys;
import org.cyberix.mercury.generated.Public;
import org.cyberix.mercury.generated.tables.records.NasRecord;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Identity;
import org.jooq.Index;
import org.jooq.Name;
import org.jooq.Row10;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/** NAS - список известных радиус клиентов */
public class Nas extends TableImpl<NasRecord> {

    /**
     * TableImpl instances are serializable, so this pins the serialization version of the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>nas</code>
     */
    public static final Nas NAS = new Nas();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<NasRecord> getRecordType() {
        // jOOQ uses this class to build one NasRecord for each row fetched through this table.
        return NasRecord.class;
    }

    /**
     * The column <code>nas.id</code>.
     */
    public final TableField<NasRecord, Integer> ID = createField(DSL.name("id"), SQLDataType.INTEGER.nullable(false).identity(true), this, "");

    /**
     * The column <code>nas.nasname</code>.
     */
    public final TableField<NasRecord, String> NASNAME = createField(DSL.name("nasname"), SQLDataType.VARCHAR(128).nullable(false), this, "");

    /**
     * The column <code>nas.shortname</code>.
     */
    public final TableField<NasRecord, String> SHORTNAME = createField(DSL.name("shortname"), SQLDataType.VARCHAR(32), this, "");

    /**
     * The column <code>nas.domain</code>.
     */
    public final TableField<NasRecord, String> DOMAIN = createField(DSL.name("domain"), SQLDataType.VARCHAR(255).nullable(false).defaultValue(DSL.field("''", SQLDataType.VARCHAR)), this, "");

    /**
     * The column <code>nas.type</code>.
     */
    public final TableField<NasRecord, String> TYPE = createField(DSL.name("type"), SQLDataType.VARCHAR(30).defaultValue(DSL.field("'other'", SQLDataType.VARCHAR)), this, "");

    /**
     * The column <code>nas.ports</code>.
     */
    public final TableField<NasRecord, Integer> PORTS = createField(DSL.name("ports"), SQLDataType.INTEGER, this, "");

    /**
     * The column <code>nas.secret</code>.
     */
    public final TableField<NasRecord, String> SECRET = createField(DSL.name("secret"), SQLDataType.VARCHAR(60).nullable(false).defaultValue(DSL.field("'secret'", SQLDataType.VARCHAR)), this, "");

    /**
     * The column <code>nas.server</code>.
     */
    public final TableField<NasRecord, String> SERVER = createField(DSL.name("server"), SQLDataType.VARCHAR(64), this, "");

    /**
     * The column <code>nas.community</code>.
     */
    public final TableField<NasRecord, String> COMMUNITY = createField(DSL.name("community"), SQLDataType.VARCHAR(50), this, "");

    /**
     * The column <code>nas.description</code>.
     */
    public final TableField<NasRecord, String> DESCRIPTION = createField(DSL.name("description"), SQLDataType.VARCHAR(200).defaultValue(DSL.field("'RADIUS Client'", SQLDataType.VARCHAR)), this, "");

    /**
     * Used by aliases and renames, which never take table-valued parameters, so parameters is
     * always null here.
     */
    private Nas(Name alias, Table<NasRecord> aliased) {
        this(alias, aliased, null);
    }

    private Nas(Name alias, Table<NasRecord> aliased, Field<?>[] parameters) {
        // The second argument is null because no foreign-key path is involved. Every instance
        // built here is the plain table, an alias of another instance, or a renamed copy, and each
        // has an empty table comment.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table());
    }

    /**
     * Create an aliased <code>nas</code> table reference
     */
    public Nas(String alias) {
        // Aliases the shared NAS instance, so new Nas("n") renders as nas with alias n and still
        // exposes all ten columns.
        this(DSL.name(alias), NAS);
    }

    /**
     * Create an aliased <code>nas</code> table reference
     */
    public Nas(Name alias) {
        this(alias, NAS);
    }

    /**
     * Create a <code>nas</code> table reference
     */
    public Nas() {
        // A null aliased table makes this the plain table named nas rather than an alias; NAS
        // itself is built this way.
        this(DSL.name("nas"), null);
    }

    /**
     * Builds a path from a child table over the given foreign key, as NasProps.nas() does with
     * Keys.CONSTRAINT_7D, so a query on the child can reach nas columns without an explicit join.
     */
    public <O extends org.jooq.Record> Nas(Table<O> child, ForeignKey<O, NasRecord> key) {
        super(child, key, NAS);
    }

    @Override
    public Schema getSchema() {
        return Public.PUBLIC;
    }

    @Override
    public List<Index> getIndexes() {
        // Returns the three index definitions in a fresh fixed-size list on every call.
        return Arrays.asList(Indexes.COMBO_NAS, Indexes.DOMAIN_NAS, Indexes.NASNAME_NAS);
    }

    @Override
    public Identity<NasRecord, Integer> getIdentity() {
        // The unchecked cast holds because ID is the only column declared with identity(true), and
        // its type is INTEGER.
        return (Identity<NasRecord, Integer>) super.getIdentity();
    }

    @Override
    public UniqueKey<NasRecord> getPrimaryKey() {
        // Keys.CONSTRAINT_1 is the primary key; getKeys returns it together with
        // Keys.CONSTRAINT_1A as a second unique key.
        return Keys.CONSTRAINT_1;
    }

    @Override
    public List<UniqueKey<NasRecord>> getKeys() {
        return Arrays.<UniqueKey<NasRecord>>asList(Keys.CONSTRAINT_1, Keys.CONSTRAINT_1A);
    }

    @Override
    public Nas as(String alias) {
        // Aliases this instance, not NAS, so aliasing a reference that is already aliased wraps
        // that reference.
        return new Nas(DSL.name(alias), this);
    }

    @Override
    public Nas as(Name alias) {
        return new Nas(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public Nas rename(String name) {
        // Passing null as the aliased table yields an unaliased table under the new name, with the
        // same ten columns.
        return new Nas(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public Nas rename(Name name) {
        // Same as the String form, but the Name is used as given, so a qualified or quoted name is
        // kept.
        return new Nas(name, null);
    }

    // -------------------------------------------------------------------------
    // Row10 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row10<Integer, String, String, String, String, Integer, String, String, String, String> fieldsRow() {
        // The raw cast is valid only while the fields stay in this order: id, nasname, shortname,
        // domain, type, ports, secret, server, community, description. Reordering or adding
        // columns breaks the Row10 type arguments. The defaults declared on domain, type, secret
        // and description are plain SQL fragments, used as written wherever jOOQ renders column
        // defaults.
        return (Row10) super.fieldsRow();
    }
}
