/*
 * String constants for the portal's service RPC: root name, service path, the sub-paths for module
 * reconfiguration and cache clearing, and the query parameter names.
 */
package org.cyberix.portal.commons.rpc;

public final class ServiceEndpoints {
  public static final String ROOT = "cyberix_portal";
  public static final String SERVICE_PATH = "/service";

  public static final String RECONFIGURE_MODULE_PATH = "/module/reconfigure";
  public static final String DATABASE_CACHE_CLEAR_PATH = "/database/cache/clear";
  public static final String INVALIDATE_SSID_CACHE_PATH = "/invalidate/cache/ssid";

  public static final String TOKEN_PARAMETER = "token";
  public static final String CACHE_PARAMETER = "cache";

  private ServiceEndpoints() {
    throw new UnsupportedOperationException();
  }
}
