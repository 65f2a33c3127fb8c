/*
 * Maps a user's check attributes to rows of the Radcheck table and back, supplying the
 * table-specific pieces from which AbstractDao builds its generic insert, delete, select, rename
 * and lookup queries. Rows are keyed by user name plus the reversed domain string, so new records
 * and every identity condition reverse the domain the same way. The DSLContext given at
 * construction serves queries that run without a caller's transaction context.
 */
package org.cyberix.mercury.impl.jooq;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.mercury.enums.UserAttributeType;
import org.cyberix.mercury.generated.tables.Radcheck;
import org.cyberix.mercury.generated.tables.records.RadcheckRecord;
import org.cyberix.mercury.object.UserId;
import org.cyberix.mercury.object.attr.UserAttribute;
import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.TableField;

/**
 * Производная реализация классов доступа, представляющая аттрибуты проверок
 * <p>
 * Подробнее см {@link AbstractDao}
 */
public class CheckDaoImpl extends AbstractDao<RadcheckRecord, Radcheck> {

    private final DSLContext context;

    /**
     * Package-private, so only code in this package, such as JooqDatabaseImpl, creates it; the
     * context is only held here, never opened or closed.
     */
    CheckDaoImpl(DSLContext context) {
        this.context = context;
    }

    @Override
    protected RadcheckRecord createRecord(String userName,
                                          String domain,
                                          UserAttribute attr) {
        RadcheckRecord record = new RadcheckRecord();

        //Всё так же является подготовленной записью для вставки из-за
        //последующей обработки в BatchInsert
        record.setUsername(userName);
        // The domain is stored reversed, e.g. "mail.example.org" becomes "gro.elpmaxe.liam";
        // getIdCondition and AbstractDao.findUsersLoginsByAttribute reverse their input the same
        // way, so a row written here is found again.
        record.setDomain(StringUtils.reverse(domain));
        record.setAttribute(attr.getName());
        record.setOp(attr.getOper());
        record.setValue(attr.getValue());

        return record;
    }

    @Override
    protected Radcheck getTable() {
        return Radcheck.RADCHECK;
    }

    @Override
    protected UserAttributeType getType() {
        // AbstractDao.removeRecords with a list keeps only attributes of this type, so reply or
        // common attributes in the same list never delete check rows.
        return UserAttributeType.CHECK;
    }

    @Override
    protected DSLContext getContext() {
        return context;
    }

    @Override
    protected Condition getIdCondition(UserId userId) {
        // A user is matched by both reversed domain and name, e.g. name "bob" with domain "a.b"
        // gives DOMAIN = 'b.a' AND USERNAME = 'bob'; the same name in another domain is a
        // different user.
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
    protected UserAttribute mapRecord(RadcheckRecord record) {
        // Rebuilds the attribute from name, operator and value only; user name and domain are not
        // carried over, and the type is always CHECK.
        return new UserAttribute( //
                record.getAttribute(), //
                record.getOp(), //
                record.getValue(), //
                UserAttributeType.CHECK //
        );
    }

    @Override
    protected TableField<RadcheckRecord, String> getUsernameField() {
        return getTable().USERNAME;
    }

    @Override
    protected TableField<RadcheckRecord, String> getDomainField() {
        return getTable().DOMAIN;
    }

    @Override
    protected TableField<RadcheckRecord, String> getAttrValueField() {
        // findUsersLoginsByAttribute compares this column with the searched attribute's value.
        return getTable().VALUE;
    }

}
