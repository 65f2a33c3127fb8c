/*
 * Declares how a user is linked to a tariff: set the link, remove the links, read the link as a
 * nullable string, or rename the user.
 */
package org.cyberix.mercury.dao;

import org.cyberix.mercury.object.TariffId;
import org.cyberix.mercury.object.UserId;
import org.jetbrains.annotations.Nullable;
import org.jooq.DSLContext;

public interface TariffLinksDao {
    void setLink(UserId userId, TariffId tariffId, DSLContext jooq);

    void removeLinks(UserId userId, DSLContext jooq);

    @Nullable
    String getLink(UserId userId);

    int renameUser(UserId oldId, String newLogin, DSLContext jooq);
}
