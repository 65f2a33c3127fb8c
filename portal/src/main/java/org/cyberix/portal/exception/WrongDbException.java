/*
 * Database failure tagged WRONG_DB, which also records the driver's SQL error code and the name of
 * the pool involved.
 */
package org.cyberix.portal.exception;

import java.sql.SQLException;

public class WrongDbException extends CyberixException {

  /**
   * Remains -1 when no SQLException is given, or when the int constructor is called with -1.
   */
  private int sqlCodeError = -1;

  private String dbPoolName = "unknown";

  public WrongDbException(int sqlCodeError, Object... mess) {
    super(WRONG_DB, mess);
    this.sqlCodeError = sqlCodeError;
  }

  public WrongDbException(String dbPoolName, SQLException cause, Object... mess) {
    this(-1, mess);
    setCode(WRONG_DB);
    this.dbPoolName = dbPoolName;
    // A null cause is allowed and leaves sqlCodeError at -1.
    if (cause != null) {
      this.sqlCodeError = cause.getErrorCode();
    }
  }

  @Override
  public String toString() {
    // For example, code 1017 on pool "main" gives "[ WrongDbException : sqlCodeError = 1017;
    // dbPoolName = main; <class>: <message> ]".
    StringBuilder result = new StringBuilder(512);

    result.append("[ WrongDbException : sqlCodeError = ").append(this.getSqlCodeError());

    result.append("; dbPoolName = ").append(this.getDbPoolName());

    result.append("; ").append(super.toString()).append(" ]");

    return result.toString();
  }

  public int getSqlCodeError() {
    return sqlCodeError;
  }

  public String getDbPoolName() {
    return this.dbPoolName;
  }

}
