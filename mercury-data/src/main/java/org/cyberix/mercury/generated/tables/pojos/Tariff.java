/*
 * Immutable holder for six values, an Integer id, four Strings and a creation Timestamp, set
 * through a copy constructor or a positional constructor, exposed by getters and printed by
 * toString in declaration order.
 */
package org.cyberix.mercury.generated.tables.pojos;

import java.io.Serializable;
import java.sql.Timestamp;

public class Tariff implements Serializable {

  private static final long serialVersionUID = 1L;

  private final Integer id;
  private final String tariffCode;
  private final String tariffName;
  private final String tariffDescr;
  private final String domainName;
  private final Timestamp createDate;

  /**
   * Copies references only, so the copy and the source share one Timestamp object; a null argument
   * throws NullPointerException.
   */
  public Tariff(Tariff value) {
    this.id = value.id;
    this.tariffCode = value.tariffCode;
    this.tariffName = value.tariffName;
    this.tariffDescr = value.tariffDescr;
    this.domainName = value.domainName;
    this.createDate = value.createDate;
  }

  /**
   * The four String parameters sit side by side, so swapping tariffCode and tariffName compiles
   * and stores each value in the other's field.
   */
  public Tariff(
    Integer id,
    String tariffCode,
    String tariffName,
    String tariffDescr,
    String domainName,
    Timestamp createDate
  ) {
    this.id = id;
    this.tariffCode = tariffCode;
    this.tariffName = tariffName;
    this.tariffDescr = tariffDescr;
    this.domainName = domainName;
    this.createDate = createDate;
  }

  public Integer getId() {
    return this.id;
  }

  public String getTariffCode() {
    return this.tariffCode;
  }

  public String getTariffName() {
    return this.tariffName;
  }

  public String getTariffDescr() {
    return this.tariffDescr;
  }

  public String getDomainName() {
    return this.domainName;
  }

  public Timestamp getCreateDate() {
    return this.createDate;
  }

  /**
   * Example: id 3, code c1 and every other field null gives Tariff (3, c1, null, null, null,
   * null).
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Tariff (");

    sb.append(id);
    sb.append(", ").append(tariffCode);
    sb.append(", ").append(tariffName);
    sb.append(", ").append(tariffDescr);
    sb.append(", ").append(domainName);
    sb.append(", ").append(createDate);

    sb.append(")");
    return sb.toString();
  }
}
