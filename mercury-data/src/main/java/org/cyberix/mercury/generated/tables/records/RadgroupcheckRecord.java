/*
 * Typed wrapper over jOOQ's UpdatableRecordImpl for one record of the Radgroupcheck.RADGROUPCHECK
 * table, with six slots: an Integer id followed by five Strings. The named setters and getters fix
 * each column to an index from 0 to 5, and the Record6 methods reuse them. Slot order, table
 * column order and the Record6 type arguments therefore have to stay aligned.
 */
package org.cyberix.mercury.generated.tables.records;

import org.cyberix.mercury.generated.tables.Radgroupcheck;
import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record6;
import org.jooq.Row6;
import org.jooq.impl.UpdatableRecordImpl;

public class RadgroupcheckRecord extends UpdatableRecordImpl<RadgroupcheckRecord> implements Record6<Integer, String, String, String, String, String> {

  private static final long serialVersionUID = 1L;

  /**
   * Chainable: stores into slot 0 and returns this, and jOOQ marks the slot as changed for a later
   * store.
   */
  public RadgroupcheckRecord setId(Integer value) {
    set(0, value);
    return this;
  }

  public Integer getId() {
    return (Integer) get(0);
  }

  public RadgroupcheckRecord setGroupname(String value) {
    set(1, value);
    return this;
  }

  public String getGroupname() {
    return (String) get(1);
  }

  public RadgroupcheckRecord setDomain(String value) {
    set(2, value);
    return this;
  }

  public String getDomain() {
    return (String) get(2);
  }

  public RadgroupcheckRecord setAttribute(String value) {
    set(3, value);
    return this;
  }

  public String getAttribute() {
    return (String) get(3);
  }

  public RadgroupcheckRecord setOp(String value) {
    set(4, value);
    return this;
  }

  public String getOp() {
    return (String) get(4);
  }

  public RadgroupcheckRecord setValue(String value) {
    set(5, value);
    return this;
  }

  public String getValue() {
    return (String) get(5);
  }

  /**
   * Assumes a single-column primary key; the raw cast yields Record1<Integer> without checking the
   * key's actual type.
   */
  @Override
  public Record1<Integer> key() {
    return (Record1) super.key();
  }

  @Override
  public Row6<Integer, String, String, String, String, String> fieldsRow() {
    return (Row6) super.fieldsRow();
  }

  @Override
  public Row6<Integer, String, String, String, String, String> valuesRow() {
    return (Row6) super.valuesRow();
  }

  /**
   * Returns the table's column constant rather than a value; field1 pairs with slot 0 and field6
   * with slot 5.
   */
  public Field<Integer> field1() {
    return Radgroupcheck.RADGROUPCHECK.ID;
  }

  public Field<String> field2() {
    return Radgroupcheck.RADGROUPCHECK.GROUPNAME;
  }

  public Field<String> field3() {
    return Radgroupcheck.RADGROUPCHECK.DOMAIN;
  }

  public Field<String> field4() {
    return Radgroupcheck.RADGROUPCHECK.ATTRIBUTE;
  }

  public Field<String> field5() {
    return Radgroupcheck.RADGROUPCHECK.OP;
  }

  public Field<String> field6() {
    return Radgroupcheck.RADGROUPCHECK.VALUE;
  }

  /**
   * componentN and valueN both go through the named getters, so they always read the same slots as
   * getId through getValue.
   */
  @Override
  public Integer component1() {
    return getId();
  }

  @Override
  public String component2() {
    return getGroupname();
  }

  @Override
  public String component3() {
    return getDomain();
  }

  @Override
  public String component4() {
    return getAttribute();
  }

  @Override
  public String component5() {
    return getOp();
  }

  @Override
  public String component6() {
    return getValue();
  }

  @Override
  public Integer value1() {
    return getId();
  }

  @Override
  public String value2() {
    return getGroupname();
  }

  @Override
  public String value3() {
    return getDomain();
  }

  @Override
  public String value4() {
    return getAttribute();
  }

  @Override
  public String value5() {
    return getOp();
  }

  @Override
  public String value6() {
    return getValue();
  }

  /**
   * Each single-argument valueN calls its setter and returns this, so it marks the slot changed
   * exactly as calling the setter directly does.
   */
  @Override
  public RadgroupcheckRecord value1(Integer value) {
    setId(value);
    return this;
  }

  @Override
  public RadgroupcheckRecord value2(String value) {
    setGroupname(value);
    return this;
  }

  @Override
  public RadgroupcheckRecord value3(String value) {
    setDomain(value);
    return this;
  }

  @Override
  public RadgroupcheckRecord value4(String value) {
    setAttribute(value);
    return this;
  }

  @Override
  public RadgroupcheckRecord value5(String value) {
    setOp(value);
    return this;
  }

  @Override
  public RadgroupcheckRecord value6(String value) {
    setValue(value);
    return this;
  }

  /**
   * Writes all six slots in order through value1 to value6, overwriting every existing value; a
   * null argument stores null.
   */
  @Override
  public RadgroupcheckRecord values(Integer value1, String value2, String value3, String value4, String value5, String value6) {
    value1(value1);
    value2(value2);
    value3(value3);
    value4(value4);
    value5(value5);
    value6(value6);
    return this;
  }

  /**
   * Create a detached RadgroupcheckRecord
   */
  public RadgroupcheckRecord() {
    // Starts empty and detached, so it must be attached to a jOOQ Configuration before store or
    // delete can run.
    super(Radgroupcheck.RADGROUPCHECK);
  }

  /**
   * Create a detached, initialised RadgroupcheckRecord
   */
  public RadgroupcheckRecord(Integer id, String groupname, String domain, String attribute, String op, String value) {
    // super binds the table before any setter runs, so the six slots exist when they are filled.
    super(Radgroupcheck.RADGROUPCHECK);

    setId(id);
    setGroupname(groupname);
    setDomain(domain);
    setAttribute(attribute);
    setOp(op);
    setValue(value);
  }
}
