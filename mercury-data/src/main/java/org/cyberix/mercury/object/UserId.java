/*
 * Identifies a user by name and domain, built from a gRPC HotspotUserId or from a User. Two ids
 * are equal when both parts match, nulls included, so they can key hash maps and sets. toString
 * gives name@domain.
 */
package org.cyberix.mercury.object;

import grpc.HotspotUserId;

import java.util.Objects;

/**
 * A user's name within its domain.
 */
public class UserId {
    private final String name;
    private final String domain;

    public UserId(String name, String domain) {
        this.name = name;
        this.domain = domain;
    }

    public static UserId fromHotspot(HotspotUserId hotspotUserId) {
        return new UserId(hotspotUserId.getUsername(), hotspotUserId.getDomain());
    }

    public static UserId fromMercuryUser(User user) {
        return new UserId(user.getUserName(), user.getDomain());
    }

    public String getName() {
        return name;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserId)) {
            return false;
        }
        UserId other = (UserId) o;
        // Objects.equals lets either part be null, so two ids with equal names and null domains
        // are equal.
        return Objects.equals(name, other.name) && Objects.equals(domain, other.domain);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, domain);
    }

    @Override
    public String toString() {
        return name + "@" + domain;
    }
}
