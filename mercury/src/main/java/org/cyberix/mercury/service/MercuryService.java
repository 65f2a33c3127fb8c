/*
 * Default helpers that gRPC services mix in to turn hotspot messages into internal UserId and User
 * objects and to read the current request id.
 */
package org.cyberix.mercury.service;

import grpc.HotspotUser;
import grpc.HotspotUserId;

import org.cyberix.mercury.ContextKeys;
import org.cyberix.mercury.object.User;
import org.cyberix.mercury.object.UserId;

public interface MercuryService {
    default UserId createUserId(final HotspotUserId hotspotUserId) {
        String userName = hotspotUserId.getUsername();
        String domain = hotspotUserId.getDomain();
        return new UserId(userName, domain);
    }

    /**
     * Username and domain come from the nested user id, so they match what createUserId builds;
     * the tariff code is added to them.
     */
    default User createUser(final HotspotUser hotspotUser) {
        HotspotUserId hotspotUserId = hotspotUser.getUserId();
        String userName = hotspotUserId.getUsername();
        String domain = hotspotUserId.getDomain();
        String tariffCode = hotspotUser.getTariffCode();
        return new User(userName, domain, tariffCode);
    }

    default long getRequestId() {
        return ContextKeys.REQUEST_ID.get();
    }
}
