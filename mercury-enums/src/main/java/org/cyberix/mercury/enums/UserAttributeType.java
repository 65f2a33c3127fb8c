package org.cyberix.mercury.enums;

/**
 * The table a user attribute lives in: radcheck, radreply, radcommon or radstat.
 */
public enum UserAttributeType {
    CHECK,
    REPLY,
    COMMON,
    STAT
}
