package org.cyberix.mercury.generated.tables.records;

import org.cyberix.mercury.generated.tables.Radreply;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Mutable record bound to Radreply.RADREPLY. Setters and getters go by column index: 0 ID, 1 USERNAME,
 * 2 DOMAIN, 3 ATTRIBUTE, 4 OP, 5 VALUE.
 */
public class RadreplyRecord extends UpdatableRecordImpl<RadreplyRecord> {

  private static final long serialVersionUID = 1L;

  public RadreplyRecord setUsername(String value) {
    set(1, value);
    return this;
  }

  public RadreplyRecord setDomain(String value) {
    set(2, value);
    return this;
  }

  public RadreplyRecord setAttribute(String value) {
    set(3, value);
    return this;
  }

  public String getAttribute() {
    return (String) get(3);
  }

  public RadreplyRecord setOp(String value) {
    set(4, value);
    return this;
  }

  public String getOp() {
    return (String) get(4);
  }

  public RadreplyRecord setValue(String value) {
    set(5, value);
    return this;
  }

  public String getValue() {
    return (String) get(5);
  }

  /**
   * Create a detached RadreplyRecord
   */
  public RadreplyRecord() {
    super(Radreply.RADREPLY);
  }
}
