/*
 * Maps each RADIUS operator to its string form and marks whether it permits several values under
 * one name. ALL looks an operator up by that string, which is how Validator rejects unknown
 * operators.
 */
package org.cyberix.mercury.enums;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * RADIUS attribute operators. Only "+=" lets one name hold several values.
 */
public enum Operator {
    EQ("="),
    SET(":="),
    EQEQ("=="),
    ADD("+=", true),
    NE("!="),
    GT(">"),
    GE(">="),
    LT("<"),
    LE("<="),
    REGEX("=~"),
    NOT_REGEX("!~"),
    PRESENT("=*"),
    NOT_PRESENT("!*");

    /**
     * Operators keyed by their string form.
     */
    public static final Map<String, Operator> ALL = Collections.unmodifiableMap(Stream.of(values())
            .collect(Collectors.toMap(Operator::getOp, operator -> operator)));

    private final String op;
    private final boolean multiValueAllowed;

    Operator(String op) {
        // Every operator except ADD is declared through this constructor, which fixes the
        // multi-value flag to false.
        this(op, false);
    }

    Operator(String op, boolean multiValueAllowed) {
        this.op = op;
        this.multiValueAllowed = multiValueAllowed;
    }

    public String getOp() {
        return op;
    }

    public boolean isMultiValueAllowed() {
        return multiValueAllowed;
    }
}
