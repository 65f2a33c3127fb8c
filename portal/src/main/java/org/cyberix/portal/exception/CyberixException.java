/*
 * Carries an integer error category alongside the message so callers can branch on getCode(). The
 * constants name those categories, and UNKNOWN is the default. Varargs constructors build the
 * message with StringUtils.join, which concatenates the parts with no separator, so (code, "pool
 * ", 3) gives "pool 3".
 */
package org.cyberix.portal.exception;

import org.apache.commons.lang3.StringUtils;

public class CyberixException extends Exception {

  public static final int UNKNOWN = 1;

  public static final int WRONG_DB = 4002;

  public static final int SYSTEM_ERROR = 4004;

  public static final int NBI_ERROR = 6006;

  public static final int SNMP_ERROR = 6014;

  private int code;

  public CyberixException(String message, Throwable cause) {
    super(message, cause);
    this.code = UNKNOWN;
  }

  public CyberixException(int code, String message, Throwable cause) {
    this(message, cause);
    this.code = code;
  }

  /**
   * The code is stored exactly as given, even if it is not one of the constants above.
   */
  public CyberixException(int code, Object... mess) {
    super(StringUtils.join(mess));
    this.code = code;
  }

  public CyberixException(Throwable cause, Object... mess) {
    this(StringUtils.join(mess), cause);
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

}
