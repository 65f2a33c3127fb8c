package org.cyberix.mercury.generated.tables.records;

import org.cyberix.mercury.generated.tables.Radcheck;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Mutable record bound to Radcheck.RADCHECK. Setters and getters go by column index: 0 ID, 1 USERNAME,
 * 2 DOMAIN, 3 ATTRIBUTE, 4 OP, 5 VALUE.
 */
public class RadcheckRecord extends UpdatableRecordImpl<RadcheckRecord> {

  private static final long serialVersionUID = 1L;

  public RadcheckRecord setUsername(String value) {
    set(1, value);
    return this;
  }

  public RadcheckRecord setDomain(String value) {
    set(2, value);
    return this;
  }

  public RadcheckRecord setAttribute(String value) {
    set(3, value);
    return this;
  }

  public String getAttribute() {
    return (String) get(3);
  }

  public RadcheckRecord setOp(String value) {
    set(4, value);
    return this;
  }

  public String getOp() {
    return (String) get(4);
  }

  public RadcheckRecord setValue(String value) {
    set(5, value);
    return this;
  }

  public String getValue() {
    return (String) get(5);
  }

  /**
   * Create a detached RadcheckRecord
   */
  public RadcheckRecord() {
    super(Radcheck.RADCHECK);
  }
}
