/*
 * Subclass that defaults the code to UNKNOWN when only message parts are given.
 */
package org.cyberix.portal.exception;

public class MessageException extends CyberixException {

  public MessageException(int code, String message) {
    // With a single String, this resolves to the (int, Object...) constructor, so the message is
    // that string.
    super(code, message);
  }

  public MessageException(int code, String message, Throwable cause) {
    super(code, message, cause);
  }

  public MessageException(Object... mess) {
    super(UNKNOWN, mess);
  }

}
