package org.cyberix.mercury.impl.jooq;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.mercury.dao.BaseDao;
import org.cyberix.mercury.enums.UserAttributeType;
import org.cyberix.mercury.object.User;
import org.cyberix.mercury.object.UserId;
import org.cyberix.mercury.object.attr.UserAttribute;
import org.jetbrains.annotations.NotNull;
import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Result;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableRecord;

/**
 * Базовый класс для DAO, работающих с записями аттрибутов
 *
 * @param <R> Тип записи в таблице
 * @param <T> Тип таблицы
 */
public abstract class AbstractDao<R extends TableRecord<R>, T extends Table<R>>
        implements BaseDao {

    /**
     * Функция построения записи в нужном формате на основе значений атрибута
     *
     * @param userName имя пользователя
     * @param domain   Область имен пользователя
     * @param attr     Аттрибут
     * @return Новая запись
     */
    protected abstract R createRecord(String userName,
                                      String domain,
                                      UserAttribute attr);

    /**
     * The table all queries of this DAO run against. Every row read from it is given the type from
     * getType() by mapRecord.
     */
    protected abstract T getTable();

    protected abstract UserAttributeType getType();

    protected abstract DSLContext getContext();

    /**
     * Must match how createRecord stores user name and domain. Otherwise removals, renames and
     * lookups miss the rows it inserts.
     */
    protected abstract Condition getIdCondition(UserId userId);

    protected abstract Condition getEqualAttributeCondition(String attrName);

    protected abstract UserAttribute mapRecord(R record);

    protected abstract TableField<R, String> getUsernameField();

    protected abstract TableField<R, String> getDomainField();

    protected abstract TableField<R, String> getAttrValueField();

    /**
     * Only attributes of the given type are turned into rows. They are inserted in one batch
     * inside the caller's transaction context.
     */
    @Override
    public void addRecords(User user,
                           DSLContext txContext,
                           UserAttributeType type) {

        //Получить аттрибуты пользователя нужного типа
        List<UserAttribute> attributes = user.getAttributesByType(type);

        //Подготовить пустой список записей для последующего заполнения
        List<TableRecord<R>> records = new ArrayList<>(attributes.size());

        //Построить записи
        for (UserAttribute attr : attributes) {
            // Every record gets the owning user's name and domain. Any change to the domain's form
            // is left to createRecord.
            records.add(
                    createRecord(
                            user.getUserName(),
                            user.getDomain(),
                            attr)
            );
        }

        //Выполнить вставку
        txContext //
                .batchInsert(records) //
                .execute();
    }

    /**
     * Удаляет все аттрибуты пользователя
     *
     * @param user      Пользователь
     * @param txContext Контекст транзакции
     */
    @Override
    public void removeRecords(UserId user, DSLContext txContext) {
        // Removes every row of this table for the user, whatever the attribute names.
        txContext //Удаление всех записей,
                .deleteFrom(getTable()) //в таблице
                .where(getIdCondition(user)) //у этого пользователя
                .execute();
    }

    /**
     * Удаляет из БД только перечисленные аттрибуты.
     *
     * @param user        Пользователь
     * @param attrList    Аттрибуты, которые надо удалить
     * @param txContext Контекст транзакции
     */
    @Override
    public void removeRecords(UserId user,
                              List<UserAttribute> attrList,
                              DSLContext txContext) {

        //Если подходящих аттрибутов нет, удаление не выполняется

        //Составить поисковое условие из аттрибутов
        attrList
                .stream() //Из аттрибутов
                .filter(attr -> attr.getType() == getType()) //проверка типа
                // аттрибута, т.к. в записях заносится тип записи
                .map(attr -> getEqualAttributeCondition(
                        attr.getName())) //отобразить в условие
                .reduce(Condition::or) //и объединить через OR
                .ifPresent(condition -> txContext //наложить это условие на
                        // выборку
                        .deleteFrom(getTable())
                        .where(getIdCondition(user))
                        .and(condition)
                        .execute());
    }

    /**
     * Returns all rows of this table for the user, each mapped by mapRecord.
     */
    @Override
    public List<UserAttribute> getRecords(UserId user,
                                          DSLContext txContext,
                                          UserAttributeType type) {

        // With no transaction context, the shared context is used, so the read is not part of any
        // open transaction.
        if (txContext == null) {
            txContext = getContext();
        }

        //Выбрать все записи пользователя
        return txContext //
                .selectFrom(getTable()) //
                .where(getIdCondition(user)) //
                .fetch(this::mapRecord);
    }

    /**
     * Only this DAO's table is consulted. A user whose rows all live in another attribute table
     * counts as absent here. All matching rows are fetched, not just the first.
     */
    @Override
    public boolean userExists(UserId userId) {

        //Отбор любой первой записи в таблице для нужного пользователя
        Result result = getContext() //
                .selectOne() //
                .from(getTable()) //
                .where(getIdCondition(userId)) //
                .fetch();

        //Пользователь существует, если найдена хотя бы одна запись
        return result != null && result.isNotEmpty();
    }

    /**
     * Only the name column changes and the domain stays. The return value is the number of
     * attribute rows renamed, 0 if the user has none here.
     */
    @Override
    public int renameUser(UserId userId,
                          String newUsername,
                          @NotNull DSLContext txContext) {
        return txContext.update(getTable()) //
                .set(getUsernameField(), newUsername) //
                .where(getIdCondition(userId)) //
                .execute();
    }

    @Override
    public List<String> findUsersLoginsByAttribute(String domain,
                                                   UserAttribute userAttribute) {

        // A login is added once per matching row, so a user with several matching rows appears
        // several times.
        List<String> userLogins = new ArrayList<>();

        // The domain is reversed to match the stored form, so "example.com" is compared as
        // "moc.elpmaxe". Null user names are dropped by the isInstance filter.
        getContext() //
                .select(getUsernameField())
                .from(getTable()) //
                .where(getEqualAttributeCondition(userAttribute.getName())) //
                .and(getAttrValueField().eq(userAttribute.getValue())) //
                .and(getDomainField().eq(StringUtils.reverse(domain))) //
                .fetch() //
                .stream() //
                .flatMap(org.jooq.Record::intoStream) //
                .filter(String.class::isInstance) //
                .map(String.class::cast) //
                .forEach(userLogins::add);

        return userLogins;

    }

}
