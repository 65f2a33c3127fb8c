/*
 * Immutable holder for an Integer id, an Integer parentId and four Strings. The constructors fill
 * the fields, getters read them and toString prints them in declaration order. Nothing here checks
 * what parentId points to.
 */
package org.cyberix.mercury.generated.tables.pojos;

import java.io.Serializable;

public class TariffParams implements Serializable {

  private static final long serialVersionUID = 1L;

  private final Integer id;
  private final Integer parentId;
  private final String paramType;
  private final String paramName;
  private final String paramOp;
  private final String paramValue;

  /**
   * Shallow, field-by-field copy; a null argument throws NullPointerException.
   */
  public TariffParams(TariffParams value) {
    this.id = value.id;
    this.parentId = value.parentId;
    this.paramType = value.paramType;
    this.paramName = value.paramName;
    this.paramOp = value.paramOp;
    this.paramValue = value.paramValue;
  }

  /**
   * id and parentId are both Integer and come first, so passing them in reverse order compiles
   * without warning.
   */
  public TariffParams(
    Integer id,
    Integer parentId,
    String paramType,
    String paramName,
    String paramOp,
    String paramValue
  ) {
    this.id = id;
    this.parentId = parentId;
    this.paramType = paramType;
    this.paramName = paramName;
    this.paramOp = paramOp;
    this.paramValue = paramValue;
  }

  public Integer getId() {
    return this.id;
  }

  public Integer getParentId() {
    return this.parentId;
  }

  public String getParamType() {
    return this.paramType;
  }

  public String getParamName() {
    return this.paramName;
  }

  public String getParamOp() {
    return this.paramOp;
  }

  public String getParamValue() {
    return this.paramValue;
  }

  /**
   * Example: id 1, parentId 2 and null for the rest gives TariffParams (1, 2, null, null, null,
   * null).
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TariffParams (");

    sb.append(id);
    sb.append(", ").append(parentId);
    sb.append(", ").append(paramType);
    sb.append(", ").append(paramName);
    sb.append(", ").append(paramOp);
    sb.append(", ").append(paramValue);

    sb.append(")");
    return sb.toString();
  }
}
