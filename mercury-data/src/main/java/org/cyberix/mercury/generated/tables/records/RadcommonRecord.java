package org.cyberix.mercury.generated.tables.records;

import org.cyberix.mercury.generated.tables.Radcommon;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Mutable record bound to Radcommon.RADCOMMON. Setters and getters go by column index: 0 ID, 1 USERNAME,
 * 2 DOMAIN, 3 ATTRIBUTE, 4 OP, 5 VALUE.
 */
public class RadcommonRecord extends UpdatableRecordImpl<RadcommonRecord> {

  private static final long serialVersionUID = 1L;

  public RadcommonRecord setUsername(String value) {
    set(1, value);
    return this;
  }

  public RadcommonRecord setDomain(String value) {
    set(2, value);
    return this;
  }

  public RadcommonRecord setAttribute(String value) {
    set(3, value);
    return this;
  }

  public String getAttribute() {
    return (String) get(3);
  }

  public RadcommonRecord setOp(String value) {
    set(4, value);
    return this;
  }

  public String getOp() {
    return (String) get(4);
  }

  public RadcommonRecord setValue(String value) {
    set(5, value);
    return this;
  }

  public String getValue() {
    return (String) get(5);
  }

  /**
   * Create a detached RadcommonRecord
   */
  public RadcommonRecord() {
    super(Radcommon.RADCOMMON);
  }
}
