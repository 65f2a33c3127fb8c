/*
 * Creates, reads, edits, renames and deletes users whose data lives in three attribute stores
 * (check, common and reply), plus a stat record and a tariff link, all taken from one
 * RadiusDatabase. Each write runs in a jOOQ transaction on the unwrapped DSLContext, and every DAO
 * gets the transaction-bound context, so a failure rolls back every table together. Create stamps
 * Cyberix-User-Create-Date and, when Cyberix-Validity-Period is present, derives a
 * Cyberix-User-Expires check attribute from the two. Edit wipes the three attribute stores for the
 * user and re-inserts new attributes merged with the old ones that survive.
 */
package org.cyberix.mercury;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.cyberix.mercury.dao.BaseDao;
import org.cyberix.mercury.dao.StatDao;
import org.cyberix.mercury.dao.TariffDao;
import org.cyberix.mercury.dao.TariffLinksDao;
import org.cyberix.mercury.enums.Operator;
import org.cyberix.mercury.enums.UserAttributeType;
import org.cyberix.mercury.object.MercuryConstants;
import org.cyberix.mercury.object.TariffId;
import org.cyberix.mercury.object.User;
import org.cyberix.mercury.object.UserId;
import org.cyberix.mercury.object.attr.UserAttribute;
import org.jooq.DSLContext;
import org.jooq.impl.DSL;
import org.springframework.stereotype.Service;

@Service
public class UserCrud {
    /**
     * Used both to write creation dates and to parse them back in createUserExpiresIfNeed. A
     * stored date in any other pattern makes that parse throw DateTimeParseException.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BaseDao checkDao;
    private final BaseDao commonDao;
    private final BaseDao replyDao;
    private final TariffLinksDao tariffLinksDao;
    private final TariffDao tariffDao;
    private final StatDao statDao;
    private final DSLContext context;

    public UserCrud(RadiusDatabase database) {
        this.checkDao = database.getCheck();
        this.commonDao = database.getCommon();
        this.replyDao = database.getReply();
        this.tariffLinksDao = database.getTariffLinks();
        this.tariffDao = database.getTariffs();
        this.statDao = database.getStat();
        // The cast requires unwrap to return a jOOQ DSLContext; any other object fails here with
        // ClassCastException when the bean is constructed.
        this.context = (DSLContext) database.unwrap();
    }

    /**
     * Creates user.
     *
     * @param user user representation
     */
    public void create(User user) {
        List<UserAttribute> replyAttrs = user.getAttributesByType(UserAttributeType.REPLY);

        // Returns the stored creation-date attribute if there is one, otherwise a new one stamped
        // with the current local time. The contains check keeps a found attribute from being added
        // a second time.
        UserAttribute creationDate = getCreateDate(replyAttrs);
        if (!replyAttrs.contains(creationDate)) {
            replyAttrs.add(creationDate);
        }
        // Runs before the transaction opens, so a non-integer validity period or a malformed
        // creation date throws before any row is written.
        Optional.ofNullable(createUserExpiresIfNeed(replyAttrs, creationDate))
            .ifPresent(user::addAttribute);

        context.transaction(configuration -> {
            // The local context shadows the field and is bound to the transaction; passing the
            // field instead would run that DAO call outside the rollback scope.
            DSLContext context = DSL.using(configuration);

            checkDao.addRecords(user, context, UserAttributeType.CHECK);
            commonDao.addRecords(user, context, UserAttributeType.COMMON);
            replyDao.addRecords(user, context, UserAttributeType.REPLY);

            // With a blank tariff code no link row is written, and the stat record is added with
            // this empty TariffId.
            TariffId tariffId = new TariffId();
            if (StringUtils.isNotBlank(user.getTariffCode())) {
                tariffId = tariffDao.getTariffId(user.getTariffCode(), context);
                tariffLinksDao.setLink(UserId.fromMercuryUser(user), tariffId, context);
            }

            statDao.addRecord(user, tariffId, context);
        });
    }

    /**
     * Removes all user attributes
     * @param userId user id
     */
    public void delete(UserId userId) {
        // All five removals share one transaction, so either the user disappears from every table
        // or from none.
        context.transaction(configuration -> {
            DSLContext context = DSL.using(configuration);

            commonDao.removeRecords(userId, context);
            checkDao.removeRecords(userId, context);
            replyDao.removeRecords(userId, context);
            statDao.removeRecord(userId, context);
            tariffLinksDao.removeLinks(userId, context);
        });
    }

    /**
     * Returns {@link User} object with all his stored attributes, null if none found
     *
     * @param userId user id
     * @return All user attributes or null (if no user is present)
     */
    public User retrieve(UserId userId) {
        // Existence is judged from the check store alone, so a user with rows only in the reply,
        // common or stat tables yields null here.
        if (!userExists(userId, false)) {
            return null;
        }

        List<UserAttribute> checkAttrs = checkDao.getRecords(userId, null, UserAttributeType.CHECK);
        List<UserAttribute> commonAttrs = commonDao.getRecords(userId, null, UserAttributeType.COMMON);
        List<UserAttribute> replyAttrs = replyDao.getRecords(userId, null, UserAttributeType.REPLY);
        String verificationWay = statDao.getAttributeValue(userId, StatColumn.AUTH_TYPE.getAttribute());
        String deactivated = statDao.getAttributeValue(userId, StatColumn.DEACTIVATED.getAttribute());
        String tariffCode = tariffLinksDao.getLink(userId);

        User user = new User(userId.getName(), userId.getDomain());
        user.getAttributes().put(UserAttributeType.CHECK, checkAttrs);
        user.getAttributes().put(UserAttributeType.COMMON, commonAttrs);
        user.getAttributes().put(UserAttributeType.REPLY, replyAttrs);
        user.setTariffCode(tariffCode);
        user.setVerificationWay(verificationWay);
        // Only the exact stat value "1" counts as deactivated; null or any other value gives
        // false.
        user.setDeactivated("1".equals(deactivated));

        return user;
    }

    public List<String> findUsersLoginsByAttribute(String domain, UserAttribute userAttribute) {
        UserAttributeType type = userAttribute.getType();
        // Chooses the DAO from the attribute's type. Any type other than STAT, CHECK, COMMON and
        // REPLY gives an empty list rather than an error.
        switch (type) {
            case STAT:
                return statDao.findUsersLoginsByAttribute(domain, userAttribute);
            case CHECK:
                return checkDao.findUsersLoginsByAttribute(domain, userAttribute);
            case COMMON:
                return commonDao.findUsersLoginsByAttribute(domain, userAttribute);
            case REPLY:
                return replyDao.findUsersLoginsByAttribute(domain, userAttribute);
            default:
                return Collections.emptyList();
        }
    }

    @Nullable
    public Integer getScenarioIndex(UserId userId) {
        // Takes the first Cyberix-User-State value. NumberUtils.toInt turns a non-numeric value into
        // 0, and null is returned only when the attribute is absent.
        return replyDao
            .getRecords(userId, context, UserAttributeType.REPLY)
            .stream()
            .filter(attr -> attr.getName().equals("Cyberix-User-State"))
            .findFirst()
            .map(attr -> NumberUtils.toInt(attr.getValue()))
            .orElse(null);
    }

    /**
     * Updates user data and stat table record.
     * @param user user
     */
    public void edit(User user) {
        String userName = user.getUserName();
        String userDomain = user.getDomain();
        UserId userId = new UserId(userName, userDomain);

        // Blank values and Cyberix-User-Deactivated set to "false" mean removal. The two filters are
        // complements, so each attribute lands in exactly one list.
        List<UserAttribute> emptyValueAttrs = user.getAllAttributes()
            .stream()
            .filter(e -> StringUtils.isBlank(e.getValue()) || isAttrDeactivatedFalse(e))
            .collect(Collectors.toList());
        // Holds only the attributes being cleared. It goes to statDao.updateRecord as the first
        // argument, next to the attributes being written.
        User userWithEmptyValues = new User(userName, userDomain, null, emptyValueAttrs);

        // The blank check must come before isAttrDeactivatedFalse, because a null value would make
        // that method's equals call throw. The same order protects the filter above, where isBlank
        // short-circuits the OR.
        List<UserAttribute> notEmptyAttrs = user.getAllAttributes()
            .stream()
            .filter(e -> !StringUtils.isBlank(e.getValue()))
            .filter(e -> !isAttrDeactivatedFalse(e))
            .collect(Collectors.toList());

        User userWithNewAttributes = new User(userName, userDomain, null, notEmptyAttrs);

        context.transaction(configuration -> {
            DSLContext context = DSL.using(configuration);

            // The old rows are read inside the transaction and before the removals below. They are
            // the only source for the attributes to carry over once the stores are emptied.
            List<UserAttribute> oldCheckAttrs = checkDao.getRecords(userId, context, UserAttributeType.CHECK);
            List<UserAttribute> oldCommonAttrs = commonDao.getRecords(userId, context, UserAttributeType.COMMON);
            List<UserAttribute> oldReplyAttrs = replyDao.getRecords(userId, context, UserAttributeType.REPLY);

            // Every check, common and reply row for the user is deleted. The stores are then
            // rebuilt from the new attributes plus the old ones that updateUserAttrList keeps.
            checkDao.removeRecords(userId, context);
            commonDao.removeRecords(userId, context);
            replyDao.removeRecords(userId, context);

            List<UserAttribute> newReplyAttrs = userWithNewAttributes.getAttributesByType(UserAttributeType.REPLY);
            // The creation date comes from the stored reply attributes. If none is stored,
            // getCreateDate stamps the current time, so the expiry counts from this edit. An
            // expiry is produced only when the new reply attributes include
            // Cyberix-Validity-Period, and it is added to the check list.
            UserAttribute expires = createUserExpiresIfNeed(newReplyAttrs, getCreateDate(oldReplyAttrs));
            if (expires != null) {
                userWithNewAttributes.getAttributesByType(UserAttributeType.CHECK).add(expires);
            }
            // Must run before updateUserAttrList. Otherwise an old password of a different type
            // would be merged back next to the new one.
            checkAndDeleteOldPassword(oldCheckAttrs, userWithNewAttributes.getAttributesByType(UserAttributeType.CHECK));
            updateUserAttrList(emptyValueAttrs, userWithNewAttributes, UserAttributeType.CHECK, oldCheckAttrs);
            updateUserAttrList(emptyValueAttrs, userWithNewAttributes, UserAttributeType.COMMON, oldCommonAttrs);
            updateUserAttrList(emptyValueAttrs, userWithNewAttributes, UserAttributeType.REPLY, oldReplyAttrs);

            checkDao.addRecords(userWithNewAttributes, context, UserAttributeType.CHECK);
            commonDao.addRecords(userWithNewAttributes, context, UserAttributeType.COMMON);
            replyDao.addRecords(userWithNewAttributes, context, UserAttributeType.REPLY);

            statDao.updateRecord(userWithEmptyValues, userWithNewAttributes, context);
            statDao.updateUserActivity(userId);
        });
    }

    /**
     * Looks only at the first password-type attribute (name in PASSWORD_TYPES) in each list. If
     * both lists have one and their names differ, the old one is removed from oldCheckAttrs in
     * place. If the names match, updateUserAttrList decides by operator whether the old one
     * survives.
     */
    private void checkAndDeleteOldPassword(List<UserAttribute> oldCheckAttrs, List<UserAttribute> newCheckAttrs) {
        Optional<UserAttribute> newPassword = newCheckAttrs.stream().filter(
                attribute -> MercuryConstants.PASSWORD_TYPES.contains(attribute.getName())).findFirst();
        if (newPassword.isEmpty()) {
            return;
        }
        Optional<UserAttribute> oldPassword = oldCheckAttrs.stream().filter(
                attribute -> MercuryConstants.PASSWORD_TYPES.contains(attribute.getName())).findFirst();
        if (oldPassword.isEmpty()) {
            return;
        }
        if (!newPassword.get().getName().equals(oldPassword.get().getName())) {
            oldCheckAttrs.remove(oldPassword.get());
        }
    }

    /**
     * Renames user and tariff link.
     * @param userId user id with old user name
     * @param newUsername new user name
     */
    public void renameUser(UserId userId, String newUsername) {
        // The link is read before the transaction opens, and the tariff-link rename runs only when
        // a link existed at that moment.
        String tariffLink = tariffLinksDao.getLink(userId);
        boolean tariffLinkExists = tariffLink != null;

        context.transaction(configuration -> {
            DSLContext context = DSL.using(configuration);

            statDao.renameUser(userId, newUsername, context);
            checkDao.renameUser(userId, newUsername, context);
            commonDao.renameUser(userId, newUsername, context);
            replyDao.renameUser(userId, newUsername, context);
            if (tariffLinkExists) {
                tariffLinksDao.renameUser(userId, newUsername, context);
            }
        });
    }

    /**
     * Checks whether the given user exists.
     *
     * @param fullCheck when true then checks in all tables.
     * @return Whether the given user exists
     */
    boolean userExists(UserId userId, boolean fullCheck) {
        // With fullCheck, a row in any one of the four stores counts as existing. Without it, only
        // the check store is consulted.
        if (fullCheck) {
            return userExistsFullCheck(userId);
        }
        return userExistsSimpleCheck(userId);
    }

    private boolean userExistsSimpleCheck(UserId userId) {
        return checkDao.userExists(userId);
    }

    private boolean userExistsFullCheck(UserId userId) {
        return checkDao.userExists(userId)
            || replyDao.userExists(userId)
            || commonDao.userExists(userId)
            || statDao.userExists(userId);
    }

    private boolean userExistsInAllTables(UserId userId) {
        return checkDao.userExists(userId)
            && replyDao.userExists(userId)
            && commonDao.userExists(userId)
            && statDao.userExists(userId);
    }

    /**
     * Removes all given user attributes
     * @param userId user id
     * @param attrs attributes list
     */
    public void removeUserAttributes(UserId userId, List<UserAttribute> attrs) {
        // The stat record gets the removed attributes as its first argument and null for the new
        // ones.
        User updatedUser = new User(userId.getName(), userId.getDomain(), null, attrs);

        context.transaction(configuration -> {
            DSLContext context = DSL.using(configuration);

            checkDao.removeRecords(userId, attrs, context);
            replyDao.removeRecords(userId, attrs, context);
            commonDao.removeRecords(userId, attrs, context);

            statDao.updateRecord(updatedUser, null, context);
        });
    }

    /**
     * Replaces an old list of attributes of the given user.
     */
    public void replaceAttributes(User user, List<UserAttribute> oldAttrs) {
        UserId userId = new UserId(user.getUserName(), user.getDomain());

        context.transaction(configuration -> {
            DSLContext context = DSL.using(configuration);
            // Only the reply store is touched: the listed old attributes are removed, then every
            // REPLY attribute of the user is added.
            replyDao.removeRecords(userId, oldAttrs, context);
            replyDao.addRecords(user, context, UserAttributeType.REPLY);
        });
    }

    /**
     * Takes the first attribute named Cyberix-User-Create-Date. The fallback, with the current
     * time formatted by DATE_FORMATTER, is built on every call but returned only when no match is
     * found.
     */
    private static UserAttribute getCreateDate(List<UserAttribute> replyAttrs) {
        return replyAttrs
            .stream()
            .filter(e -> e.getName().equals("Cyberix-User-Create-Date"))
            .findFirst()
            .orElse(new UserAttribute("Cyberix-User-Create-Date",
                                      Operator.EQ.getOp(),
                                      DATE_FORMATTER.format(LocalDateTime.now()),
                                      UserAttributeType.REPLY));
    }

    /**
     * Returns null without Cyberix-Validity-Period. For example, validity "60" gives the creation
     * time, read in the system default zone, plus 3600 seconds, as epoch seconds. A non-integer
     * validity throws NumberFormatException, and a date not in DATE_FORMATTER's pattern throws
     * DateTimeParseException.
     */
    private static UserAttribute createUserExpiresIfNeed(List<UserAttribute> replyAttrs,
                                                         UserAttribute createDateAttr) {
        Optional<UserAttribute> validityAttr = replyAttrs
            .stream()
            .filter(e -> e.getName().equals("Cyberix-Validity-Period"))
            .findFirst();

        if (validityAttr.isPresent()) {
            String validityValue = validityAttr.get().getValue();
            int validMinutes = Integer.parseInt(validityValue);

            String createDateStr = createDateAttr.getValue();
            // The stored local date-time is placed in the JVM's default zone before minutes are
            // added. The same stored date therefore gives different epoch seconds on hosts in
            // different zones.
            long expires = LocalDateTime
                .parse(createDateStr, DATE_FORMATTER)
                .atZone(ZoneId.systemDefault())
                .plus(validMinutes, ChronoUnit.MINUTES)
                .toEpochSecond();

            // The expiry travels as a check attribute with operator LT and the epoch-second count
            // as its string value.
            return new UserAttribute("Cyberix-User-Expires",
                                     Operator.LT.getOp(),
                                     Long.toString(expires),
                                     UserAttributeType.CHECK);
        }
        return null;
    }

    private static boolean isAttrDeactivatedFalse(UserAttribute attr) {
        // Matches only the lowercase string "false" (Boolean.FALSE.toString()). "False" or "0" is
        // not treated as a removal and is stored like any other value.
        return attr.getName().equals("Cyberix-User-Deactivated") && attr.getValue().equals(Boolean.FALSE.toString());
    }

    /**
     * Carries old attributes into the user's list of the given type. An old attribute is dropped
     * if its name was sent blank (a removal), or if its operator does not allow multiple values
     * and the list already holds that name. For example, with a single-value operator, old A=1 is
     * dropped when the new list has A=2, while old B=5 is kept if B is absent.
     */
    private static void updateUserAttrList(List<UserAttribute> emptyValueAttrs,
                                           User user,
                                           UserAttributeType type,
                                           List<UserAttribute> oldAttrs) {
        List<UserAttribute> list = user.getAttributesByType(type);

        for (UserAttribute attr : oldAttrs) {
            if (hasAttribute(emptyValueAttrs, attr.getName())) {
                continue;
            }

            // The check is against the growing list. If two old single-value attributes share a
            // name, only the first is kept, because the second finds the first already added.
            if (!Operator.ALL.get(attr.getOper()).isMultiValueAllowed() && hasAttribute(list, attr.getName())) {
                continue;
            }

            list.add(attr);
        }
    }

    private static boolean hasAttribute(List<UserAttribute> attrs, String name) {
        // Compares names exactly; the value and the operator are ignored.
        return attrs.stream().anyMatch(e -> e.getName().equals(name));
    }
}
