/*
 * Always tagged SYSTEM_ERROR, whatever code the parent constructor set.
 */
package org.cyberix.portal.exception;

public class SystemErrorException extends CyberixException {

  public SystemErrorException(Throwable cause, Object... mess) {
    super(cause, mess);
    setCode(SYSTEM_ERROR);
  }

}
