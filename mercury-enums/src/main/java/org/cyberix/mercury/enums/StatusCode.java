/*
 * Defines numbered result codes, each paired with an optional printf-style message template. At
 * class load, a static check rejects duplicate numbers. getKey builds a lookup key from the
 * constant name, and getDefaultMessage fills the template with caller arguments.
 */
package org.cyberix.mercury.enums;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public enum StatusCode {

    SUCCESS(0, "Success"),
    FAILED(1, "Unknown error"),

    // Общие ошибки
    INCORRECT_USERNAME(2, "Incorrect username: %s"),
    INCORRECT_DOMAIN(3, "Incorrect domain: %s"),
    INCORRECT_TARIFF_CODE(4, "Tariff does not exist: %s"),

    // Ошибки инициализации
    INIT_ERROR(5, "Initialization error"),

    // Ошибки при работе с атрибутами
    NON_EDITABLE_ATTRIBUTE(6, "Attribute %s is not editable"),
    INCORRECT_ATTRIBUTE_NAME(7, "Incorrect attribute name: %s"),
    INCORRECT_ATTRIBUTE_OPERATOR(8, "Incorrect attribute operator for %s: %s"),
    INCORRECT_ATTRIBUTE_VALUE(9, "Incorrect attribute value: %s = %s"),
    NO_MANDATORY_ATTRIBUTE(10, "No mandatory attribute %s"),

    // Ошибки при работе с пользователями
    NO_SUCH_USER(11, "No such user: %s"),
    USER_ALREADY_EXISTS(12, "User already exists"),
    USER_HAS_NO_TARIFF(13, "User %s@%s has no tariff"),
    USER_NOT_FOUND(14, "Users not found")
    ;

    static {
        // This runs once all constants exist, so a repeated number makes class initialization fail
        // on first use.
        Set<Integer> uniqueCodes = new HashSet<>();
        for(StatusCode code : values()) {
            if (!uniqueCodes.add(code.getCode())) {
                throw new IllegalArgumentException("Duplicate status code found: " + code.getCode());
            }
        }
    }

    private final int code;
    private final String defaultFormat;

    StatusCode(int code, @Nullable String defaultFormat) {
        this.code = code;
        this.defaultFormat = defaultFormat;
    }

    public int getCode() {
        return code;
    }

    public String getKey() {
        // toString is not overridden, so NO_SUCH_USER gives "StatusCode.NO_SUCH_USER".
        return "StatusCode." + toString();
    }

    @Nullable
    public String getDefaultMessage(Object... args) {
        if (defaultFormat == null) {
            return null;
        }
        // NO_SUCH_USER with "bob" yields "No such user: bob". Too few arguments, such as one for
        // INCORRECT_ATTRIBUTE_VALUE, make format throw, and the raw template is returned instead.
        try {
            return String.format(defaultFormat, args);
        } catch (Throwable t) {
            return defaultFormat;
        }
    }
}
