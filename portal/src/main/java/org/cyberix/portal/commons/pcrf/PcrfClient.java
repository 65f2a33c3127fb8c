/*
 * Groups the PCRF RADIUS, service and MAC API clients around one shared ApiClient. All three are
 * created in the constructor, and the getters return those same instances for the object's
 * lifetime.
 */
package org.cyberix.portal.commons.pcrf;

import org.cyberix.softwlc.pcrf.client.api.MacApi;
import org.cyberix.softwlc.pcrf.client.api.RadiusApi;
import org.cyberix.softwlc.pcrf.client.api.ServiceApi;
import org.cyberix.softwlc.pcrf.client.tools.ApiClient;

public class PcrfClient {
  private final ApiClient apiClient;

  private final RadiusApi radiusApi;
  private final ServiceApi serviceApi;
  private final MacApi macApi;

  public PcrfClient(ApiClient apiClient) {
    this.apiClient = apiClient;
    this.radiusApi = new RadiusApi(apiClient);
    this.serviceApi = new ServiceApi(apiClient);
    this.macApi = new MacApi(apiClient);
  }

  public ServiceApi getServiceApi() {
    return this.serviceApi;
  }

  public RadiusApi getRadiusApi() {
    return this.radiusApi;
  }

  public ApiClient getApiClient() {
    return this.apiClient;
  }

  public MacApi getMacApi() {
    return this.macApi;
  }
}
