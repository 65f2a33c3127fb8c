/*
 * Wraps a failed NBI response and keeps the command name, the response code and the detail for
 * callers.
 */
package org.cyberix.portal.exception;

import org.cyberix.radius.nbi.object.response.xsd.NbiResponse;

public class NbiException extends CyberixException {

  private String commandName;

  /**
   * Separate from the inherited code, so getCode() returns NBI_ERROR while getNbiResponseCode()
   * returns the response's own code.
   */
  private int code;

  private String detail;

  public NbiException(NbiResponse response, String commandName) {
    super(NBI_ERROR, String.format("Error code from nbi client. Command: '%s', code: %d, detail: [%s]",
        commandName, response.getCode(), response.getDetail()));
    this.commandName = commandName;
    this.code = response.getCode();
    detail = response.getDetail();
  }

  public int getNbiResponseCode() {
    return code;
  }

  public String getCommandName() {
    return commandName;
  }

  public String getDetail() {
    return detail;
  }
}
