package org.cyberix.mercury.object.attr;

import org.cyberix.mercury.enums.UserAttributeType;

/**
 * A user attribute; its type names the table it is stored in.
 */
public class UserAttribute extends RadiusAttribute {
    private final UserAttributeType type;

    public UserAttribute(String name, String oper, String value, UserAttributeType type) {
        super(name, oper, value);
        this.type = type;
    }

    public UserAttributeType getType() {
        return type;
    }
}
