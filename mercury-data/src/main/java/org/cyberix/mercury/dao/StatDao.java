/*
 * Declares storage operations on a per-user record: add it with a tariff, remove it, update it
 * from an old to a new user, rename it, set its tariff, mark activity, read its attributes, and
 * search logins by attribute. Only addRecord, removeRecord, updateRecord, updateTariff and
 * renameUser take a DSLContext from the caller.
 */
package org.cyberix.mercury.dao;

import java.util.List;
import java.util.Map;

import org.cyberix.mercury.object.TariffId;
import org.cyberix.mercury.object.User;
import org.cyberix.mercury.object.UserId;
import org.cyberix.mercury.object.attr.UserAttribute;
import org.jooq.DSLContext;

public interface StatDao {
    void addRecord(User record, TariffId tariffId, DSLContext jooq);

    void removeRecord(UserId userId, DSLContext jooq);

    void updateRecord(User oldUser, User newUser, DSLContext jooq);

    String getAttributeValue(UserId userId, String name);

    Map<String, String> getAttributes(UserId userId);

    void updateTariff(UserId userId, String name, DSLContext jooq);

    void updateUserActivity(UserId userId);

    int renameUser(UserId oldId, String newLogin, DSLContext jooq);

    boolean userExists(UserId userId);

    List<String> findUsersLoginsByAttribute(String name, UserAttribute criteria);
}
