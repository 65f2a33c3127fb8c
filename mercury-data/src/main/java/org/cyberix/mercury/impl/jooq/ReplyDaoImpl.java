/*
 * Maps a user's reply attributes to rows of the Radreply table and back, filling in the
 * table-specific hooks that AbstractDao uses to build inserts, deletes, selects, renames and login
 * lookups. Every record written and every identity condition reverses the domain, so stored rows
 * and queries use the same form. Queries run without a caller's transaction context fall back to
 * the context given at construction.
 */
package org.cyberix.mercury.impl.jooq;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.mercury.enums.UserAttributeType;
import org.cyberix.mercury.generated.tables.Radreply;
import org.cyberix.mercury.generated.tables.records.RadreplyRecord;
import org.cyberix.mercury.object.UserId;
import org.cyberix.mercury.object.attr.UserAttribute;
import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.TableField;

/**
 * Производная реализация классов доступа к БД, представляющая аттрибуты ответов
 * <p>
 * Подробнее см {@link AbstractDao}
 */
public class ReplyDaoImpl extends AbstractDao<RadreplyRecord, Radreply> {

    private final DSLContext context;

    /**
     * Package-private construction; JooqDatabaseImpl supplies the context it shares with the other
     * DAOs.
     */
    ReplyDaoImpl(DSLContext context) {
        this.context = context;
    }

    @Override
    protected RadreplyRecord createRecord(String userName, String domain,
                                          UserAttribute attr) {
        RadreplyRecord record = new RadreplyRecord();

        //Всё так же является подготовленной записью для вставки из-за
        //последующей обработки в BatchInsert
        record.setUsername(userName);
        // Stored reversed to match getIdCondition and findUsersLoginsByAttribute, e.g.
        // "net.example.com" becomes "moc.elpmaxe.ten".
        record.setDomain(StringUtils.reverse(domain));
        record.setAttribute(attr.getName());
        record.setOp(attr.getOper());
        record.setValue(attr.getValue());

        return record;
    }

    @Override
    protected Radreply getTable() {
        return Radreply.RADREPLY;
    }

    @Override
    protected UserAttributeType getType() {
        // removeRecords uses this to ignore check and common attributes in a mixed list, so only
        // REPLY attributes can remove rows from this table.
        return UserAttributeType.REPLY;
    }

    @Override
    protected DSLContext getContext() {
        return context;
    }

    @Override
    protected Condition getIdCondition(UserId userId) {
        // Identifies a user by the pair of reversed domain and name; for name "joe" and domain
        // "a.b" this is DOMAIN = 'b.a' AND USERNAME = 'joe'.
        return getTable().DOMAIN //
                .eq(StringUtils.reverse(userId.getDomain())) //
                .and(getTable().USERNAME //
                        .eq(userId.getName()));
    }

    @Override
    protected Condition getEqualAttributeCondition(String attrName) {
        return getTable().ATTRIBUTE.eq(attrName);
    }

    @Override
    protected UserAttribute mapRecord(RadreplyRecord record) {
        // Only name, operator and value come from the row; the type is always REPLY and the user's
        // name and domain are dropped.
        return new UserAttribute( //
                record.getAttribute(), //
                record.getOp(), //
                record.getValue(), //
                UserAttributeType.REPLY //
        );
    }

    @Override
    protected TableField<RadreplyRecord, String> getUsernameField() {
        return getTable().USERNAME;
    }

    @Override
    protected TableField<RadreplyRecord, String> getDomainField() {
        return getTable().DOMAIN;
    }

    @Override
    protected TableField<RadreplyRecord, String> getAttrValueField() {
        // Compared with the searched attribute's value in findUsersLoginsByAttribute, together
        // with attribute name and reversed domain.
        return getTable().VALUE;
    }

}
