/*
 * Gives typed, named access to one record of the Nas.NAS table on top of jOOQ's
 * UpdatableRecordImpl, which keeps the values in indexed slots. Each named setter and getter is
 * bound to one fixed index from 0 to 9. The Record10 views valueN and componentN route through
 * those accessors, and fieldN returns the matching Nas.NAS column. The index order here, the
 * column order of Nas.NAS and the Record10 type arguments must therefore all agree.
 */
package org.cyberix.mercury.generated.tables.records;

import org.cyberix.mercury.generated.tables.Nas;
import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record10;
import org.jooq.Row10;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * The ten type arguments give the Java type of each column by position, in the same order as the
 * indexes 0 to 9 used below.
 */
public class NasRecord extends UpdatableRecordImpl<NasRecord> implements Record10<Integer, String, String, String, String, Integer, String, String, String, String> {

  private static final long serialVersionUID = 1L;

  /**
   * Writes slot 0 through jOOQ's set and returns this so calls can be chained. jOOQ also flags the
   * slot as changed, which decides what a later store writes.
   */
  public NasRecord setId(Integer value) {
    set(0, value);
    return this;
  }

  /**
   * Reads slot 0 and casts it; if anything other than an Integer had been placed there, the cast
   * throws ClassCastException.
   */
  public Integer getId() {
    return (Integer) get(0);
  }

  public NasRecord setNasname(String value) {
    set(1, value);
    return this;
  }

  public String getNasname() {
    return (String) get(1);
  }

  public NasRecord setShortname(String value) {
    set(2, value);
    return this;
  }

  public String getShortname() {
    return (String) get(2);
  }

  public NasRecord setDomain(String value) {
    set(3, value);
    return this;
  }

  public String getDomain() {
    return (String) get(3);
  }

  public NasRecord setType(String value) {
    set(4, value);
    return this;
  }

  public String getType() {
    return (String) get(4);
  }

  public NasRecord setPorts(Integer value) {
    set(5, value);
    return this;
  }

  public Integer getPorts() {
    return (Integer) get(5);
  }

  public NasRecord setSecret(String value) {
    set(6, value);
    return this;
  }

  public String getSecret() {
    return (String) get(6);
  }

  public NasRecord setServer(String value) {
    set(7, value);
    return this;
  }

  public String getServer() {
    return (String) get(7);
  }

  public NasRecord setCommunity(String value) {
    set(8, value);
    return this;
  }

  public String getCommunity() {
    return (String) get(8);
  }

  public NasRecord setDescription(String value) {
    set(9, value);
    return this;
  }

  public String getDescription() {
    return (String) get(9);
  }

  /**
   * Narrows jOOQ's key record to the one-column form. The raw cast assumes the primary key of
   * Nas.NAS has a single column and does not check its element type.
   */
  @Override
  public Record1<Integer> key() {
    return (Record1) super.key();
  }

  /**
   * Casts the untyped row of Nas.NAS columns to Row10 so callers keep the ten column types.
   */
  @Override
  public Row10<Integer, String, String, String, String, Integer, String, String, String, String> fieldsRow() {
    return (Row10) super.fieldsRow();
  }

  @Override
  public Row10<Integer, String, String, String, String, Integer, String, String, String, String> valuesRow() {
    return (Row10) super.valuesRow();
  }

  /**
   * fieldN returns the table column for position N, so field1 is the column behind slot 0 and
   * field10 the column behind slot 9.
   */
  public Field<Integer> field1() {
    return Nas.NAS.ID;
  }

  public Field<String> field2() {
    return Nas.NAS.NASNAME;
  }

  public Field<String> field3() {
    return Nas.NAS.SHORTNAME;
  }

  public Field<String> field4() {
    return Nas.NAS.DOMAIN;
  }

  public Field<String> field5() {
    return Nas.NAS.TYPE;
  }

  public Field<Integer> field6() {
    return Nas.NAS.PORTS;
  }

  public Field<String> field7() {
    return Nas.NAS.SECRET;
  }

  public Field<String> field8() {
    return Nas.NAS.SERVER;
  }

  public Field<String> field9() {
    return Nas.NAS.COMMUNITY;
  }

  public Field<String> field10() {
    return Nas.NAS.DESCRIPTION;
  }

  /**
   * componentN and valueN both delegate to the named getters, so each reads the same slot;
   * component1 and value1 both read slot 0 through getId.
   */
  @Override
  public Integer component1() {
    return getId();
  }

  @Override
  public String component2() {
    return getNasname();
  }

  @Override
  public String component3() {
    return getShortname();
  }

  @Override
  public String component4() {
    return getDomain();
  }

  @Override
  public String component5() {
    return getType();
  }

  @Override
  public Integer component6() {
    return getPorts();
  }

  @Override
  public String component7() {
    return getSecret();
  }

  @Override
  public String component8() {
    return getServer();
  }

  @Override
  public String component9() {
    return getCommunity();
  }

  @Override
  public String component10() {
    return getDescription();
  }

  @Override
  public Integer value1() {
    return getId();
  }

  @Override
  public String value2() {
    return getNasname();
  }

  @Override
  public String value3() {
    return getShortname();
  }

  @Override
  public String value4() {
    return getDomain();
  }

  @Override
  public String value5() {
    return getType();
  }

  @Override
  public Integer value6() {
    return getPorts();
  }

  @Override
  public String value7() {
    return getSecret();
  }

  @Override
  public String value8() {
    return getServer();
  }

  @Override
  public String value9() {
    return getCommunity();
  }

  @Override
  public String value10() {
    return getDescription();
  }

  /**
   * The single-argument valueN forms delegate to the named setters and return this, so a chain
   * such as value2(a).value6(b) writes slots 1 and 5.
   */
  @Override
  public NasRecord value1(Integer value) {
    setId(value);
    return this;
  }

  @Override
  public NasRecord value2(String value) {
    setNasname(value);
    return this;
  }

  @Override
  public NasRecord value3(String value) {
    setShortname(value);
    return this;
  }

  @Override
  public NasRecord value4(String value) {
    setDomain(value);
    return this;
  }

  @Override
  public NasRecord value5(String value) {
    setType(value);
    return this;
  }

  @Override
  public NasRecord value6(Integer value) {
    setPorts(value);
    return this;
  }

  @Override
  public NasRecord value7(String value) {
    setSecret(value);
    return this;
  }

  @Override
  public NasRecord value8(String value) {
    setServer(value);
    return this;
  }

  @Override
  public NasRecord value9(String value) {
    setCommunity(value);
    return this;
  }

  @Override
  public NasRecord value10(String value) {
    setDescription(value);
    return this;
  }

  /**
   * Applies all ten arguments in column order through value1 to value10, so every slot is written
   * and replaces what was there; a null argument stores null.
   */
  @Override
  public NasRecord values(Integer value1, String value2, String value3, String value4, String value5, Integer value6, String value7, String value8, String value9, String value10) {
    value1(value1);
    value2(value2);
    value3(value3);
    value4(value4);
    value5(value5);
    value6(value6);
    value7(value7);
    value8(value8);
    value9(value9);
    value10(value10);
    return this;
  }

  /**
   * Create a detached NasRecord
   */
  public NasRecord() {
    // Binds the record to the Nas.NAS table with all slots empty. A detached record has no
    // Configuration, so it must be attached before store or delete can reach the database.
    super(Nas.NAS);
  }

  /**
   * Create a detached, initialised NasRecord
   */
  public NasRecord(Integer id, String nasname, String shortname, String domain, String type, Integer ports, String secret, String server, String community, String description) {
    super(Nas.NAS);

    setId(id);
    setNasname(nasname);
    setShortname(shortname);
    setDomain(domain);
    setType(type);
    setPorts(ports);
    setSecret(secret);
    setServer(server);
    setCommunity(community);
    setDescription(description);
  }
}
