/*
 * Holds one user's identity (name plus domain), tariff code, verification way, deactivation flag
 * and attributes grouped by UserAttributeType. Every add goes through getAttributesByType, which
 * creates a type's list on first use, so even a read or removal of an absent type leaves an empty
 * list in the map. getAttributes exposes the live map, while getAllAttributes returns a flattened
 * copy.
 */
package org.cyberix.mercury.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.cyberix.mercury.enums.UserAttributeType;
import org.cyberix.mercury.object.attr.TariffAttribute;
import org.cyberix.mercury.object.attr.UserAttribute;

/**
 * A hotspot user with its attributes grouped by type.
 */
public class User {
    private final String userName;
    private final String domain;
    private String tariffCode;
    private String verificationWay;
    private boolean deactivated;
    /**
     * Each list keeps insertion order and may hold duplicates; a type can map to an empty list
     * after a lookup or a removal.
     */
    private final Map<UserAttributeType, List<UserAttribute>> attributes = new HashMap<>();

    public User(String userName, String domain) {
        this(userName, domain, null);
    }

    public User(String userName, String domain, String tariffCode) {
        this.userName = userName;
        this.domain = domain;
        this.tariffCode = tariffCode;
    }

    public User(String userName, String domain, String tariffCode, List<UserAttribute> attributes) {
        this(userName, domain, tariffCode);
        setAttributes(attributes);
    }

    public String getUserName() {
        return userName;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * Builds a new UserId on every call from the two final fields, so the identity cannot drift
     * after construction.
     */
    public UserId getUserId() {
        return new UserId(userName, domain);
    }

    public String getTariffCode() {
        return tariffCode;
    }

    public void setTariffCode(String tariffCode) {
        this.tariffCode = tariffCode;
    }

    public String getVerificationWay() {
        return verificationWay;
    }

    public void setVerificationWay(String verificationWay) {
        this.verificationWay = verificationWay;
    }

    public boolean isDeactivated() {
        return deactivated;
    }

    public void setDeactivated(boolean deactivated) {
        this.deactivated = deactivated;
    }

    public Map<UserAttributeType, List<UserAttribute>> getAttributes() {
        return attributes;
    }

    /**
     * Returns the user's live list of the given type, created when absent.
     */
    public List<UserAttribute> getAttributesByType(UserAttributeType type) {
        return attributes.computeIfAbsent(type, key -> new ArrayList<>());
    }

    public List<UserAttribute> getAllAttributes() {
        // Types come out in HashMap iteration order, not insertion order; adding to the returned
        // list does not change the user.
        return attributes.values().stream().flatMap(List::stream).collect(Collectors.toList());
    }

    /**
     * Replaces all attributes with the given ones.
     */
    public void setAttributes(List<UserAttribute> attributes) {
        // With a null list the map is already cleared before forEach throws NullPointerException,
        // leaving the user with no attributes.
        this.attributes.clear();
        attributes.forEach(this::addAttribute);
    }

    public void addAttribute(UserAttribute attribute) {
        getAttributesByType(attribute.getType()).add(attribute);
    }

    public void removeAttribute(UserAttributeType type, String name) {
        // Removes every attribute of that type whose name equals the given one, not just the first
        // match.
        getAttributesByType(type).removeIf(attr -> attr.getName().equals(name));
    }

    /**
     * Tariff attributes become reply attributes of the user.
     */
    public void addAttributesFromTariff(List<TariffAttribute> tariffAttributes) {
        // Each copy keeps name, operator and value but always gets type REPLY, and is appended
        // beside existing REPLY attributes rather than replacing them.
        tariffAttributes.forEach(attr -> addAttribute(
                new UserAttribute(attr.getName(), attr.getOper(), attr.getValue(), UserAttributeType.REPLY)));
    }
}
