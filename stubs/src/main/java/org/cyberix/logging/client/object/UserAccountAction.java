package org.cyberix.logging.client.object;

/**
 * Stand-in for the logging service client's account actions, an outside library that cannot be
 * had.
 */
public enum UserAccountAction {
    CREATE,
    DELETE,
    EDIT,
    PWD_CHANGED,
    BLOCKED,
    UNBLOCKED,
    RENAME
}
