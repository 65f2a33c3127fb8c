/*
 * Maps a user's common attributes to rows of the Radcommon table and back, giving AbstractDao the
 * table, fields and conditions from which its batch insert, delete, select, rename and login
 * lookup queries are assembled. Domains are reversed both when records are written and when
 * conditions are built, so stored rows and queries agree. The context passed in at construction is
 * used for queries that run without a caller-supplied transaction context.
 */
package org.cyberix.mercury.impl.jooq;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.mercury.enums.UserAttributeType;
import org.cyberix.mercury.generated.tables.Radcommon;
import org.cyberix.mercury.generated.tables.records.RadcommonRecord;
import org.cyberix.mercury.object.UserId;
import org.cyberix.mercury.object.attr.UserAttribute;
import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.TableField;

/**
 * DAO для радкумов. См также {@link AbstractDao}
 */
public class CommonDaoImpl extends AbstractDao<RadcommonRecord, Radcommon> {

    private final DSLContext context;

    /**
     * Only code in this package can call this constructor; JooqDatabaseImpl passes its shared
     * context here.
     */
    CommonDaoImpl(DSLContext context) {
        this.context = context;
    }

    @Override
    protected RadcommonRecord createRecord(String userName,
                                           String domain,
                                           UserAttribute userAttribute) {

        //Создание новой записи для вставки
        RadcommonRecord record = new RadcommonRecord();
        record.setUsername(userName);
        // Reversing keeps the stored form in line with getIdCondition, e.g. domain "corp.local" is
        // written as "lacol.proc".
        record.setDomain(StringUtils.reverse(domain));
        record.setAttribute(userAttribute.getName());
        record.setOp(userAttribute.getOper());
        record.setValue(userAttribute.getValue());

        return record;

    }

    @Override
    protected Radcommon getTable() {
        return Radcommon.RADCOMMON;
    }

    @Override
    protected UserAttributeType getType() {
        // Lets removeRecords skip attributes of other types in a mixed list, so only COMMON
        // attributes turn into delete conditions here.
        return UserAttributeType.COMMON;
    }

    @Override
    protected DSLContext getContext() {
        return context;
    }

    @Override
    protected Condition getIdCondition(UserId userId) {
        // Both columns must match; with domain "x.y" and name "ann" the condition is DOMAIN =
        // 'y.x' AND USERNAME = 'ann'.
        return getTable().DOMAIN //
                .eq(StringUtils.reverse(userId.getDomain())) //
                .and(getTable().USERNAME //
                        .eq(userId.getName()));
    }

    @Override
    protected Condition getEqualAttributeCondition(String attrName) {
        // removeRecords joins one such condition per attribute name with OR, so all rows with a
        // listed name are deleted, whatever their operator or value.
        return getTable().ATTRIBUTE.eq(attrName);
    }

    @Override
    protected UserAttribute mapRecord(RadcommonRecord record) {
        // The result carries name, operator and value, with the type always set to COMMON, since
        // that is the type this table holds.
        return new UserAttribute( //
                record.getAttribute(), //
                record.getOp(), //
                record.getValue(), //
                UserAttributeType.COMMON //
        );
    }

    @Override
    protected TableField<RadcommonRecord, String> getUsernameField() {
        return getTable().USERNAME;
    }

    @Override
    protected TableField<RadcommonRecord, String> getDomainField() {
        return getTable().DOMAIN;
    }

    @Override
    protected TableField<RadcommonRecord, String> getAttrValueField() {
        // Paired with the attribute-name condition in findUsersLoginsByAttribute to find logins
        // whose stored value equals the searched one.
        return getTable().VALUE;
    }

}
