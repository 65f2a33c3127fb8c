package org.cyberix.mercury.dao;

import java.util.List;

import org.cyberix.mercury.enums.UserAttributeType;
import org.cyberix.mercury.object.User;
import org.cyberix.mercury.object.UserId;
import org.cyberix.mercury.object.attr.UserAttribute;
import org.jooq.DSLContext;

/**
 * Every write method takes the caller's DSLContext and runs its statements there, as getRecords
 * does. userExists and findUsersLoginsByAttribute take none, so they cannot join that context.
 */
public interface BaseDao {
    //Adds all given records
    void addRecords(User userObject, DSLContext jooq, UserAttributeType type);

    //Removes all records related to the userId
    void removeRecords(UserId userId, DSLContext jooq);

    //Removes only objects from table, related to the userId and matching the given attributes;
    void removeRecords(UserId userId, List<UserAttribute> attrsToRemove, DSLContext jooq);

    List<UserAttribute> getRecords(UserId userId, DSLContext jooq, UserAttributeType type);

    boolean userExists(UserId userId);

    int renameUser(UserId oldId, String newLogin, DSLContext jooq);

    List<String> findUsersLoginsByAttribute(String name, UserAttribute criteria);
}
