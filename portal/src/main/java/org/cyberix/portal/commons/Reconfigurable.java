/*
 * Contract for components that reload their settings when reconfigure is called.
 */
package org.cyberix.portal.commons;

public interface Reconfigurable {
  void reconfigure();
}
