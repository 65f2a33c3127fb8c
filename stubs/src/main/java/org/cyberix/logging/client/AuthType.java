package org.cyberix.logging.client;

/**
 * Stand-in for the logging service client's authentication types, an outside library that cannot
 * be had. It knows only NONE; forNumber gives null for any other number.
 */
public enum AuthType {
    NONE(0);

    private final int number;

    AuthType(int number) {
        this.number = number;
    }

    public static AuthType forNumber(int number) {
        for (AuthType type : values()) {
            if (type.number == number) {
                return type;
            }
        }
        return null;
    }
}
