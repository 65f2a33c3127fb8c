/*
 * Validates user and tariff requests, throwing CyberixException with a StatusCode at the first
 * failure. Name and domain formats are checked first, then existence through UserCrud, then each
 * attribute: it must have a known type from AttributeFactory and an operator listed in
 * Operator.ALL, and for edits and removals it must not be read-only. Tariff codes are resolved
 * through TariffCrud.
 */
package org.cyberix.mercury;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.mercury.enums.Operator;
import org.cyberix.mercury.enums.StatusCode;
import org.cyberix.mercury.exception.CyberixException;
import org.cyberix.mercury.object.Tariff;
import org.cyberix.mercury.object.User;
import org.cyberix.mercury.object.UserId;
import org.cyberix.mercury.object.attr.AttributeFactory;
import org.cyberix.mercury.object.attr.UserAttribute;
import org.springframework.stereotype.Component;

/**
 * Checks requests before anything is written; each check throws CyberixException with its status
 * code.
 */
@Component
public class Validator {
    /**
     * Limits count UTF-16 chars via String.length, not bytes.
     */
    private static final int MAX_USERNAME_LENGTH = 64;
    private static final int MAX_DOMAIN_LENGTH = 255;

    private final UserCrud userCrud;
    private final TariffCrud tariffCrud;
    private final AttributeFactory attributeFactory;

    public Validator(UserCrud userCrud, TariffCrud tariffCrud, AttributeFactory attributeFactory) {
        this.userCrud = userCrud;
        this.tariffCrud = tariffCrud;
        this.attributeFactory = attributeFactory;
    }

    public void checkUserName(String userName) {
        // Blank covers null, empty and whitespace-only names; a 65-char name fails, a 64-char one
        // passes.
        if (StringUtils.isBlank(userName) || userName.length() > MAX_USERNAME_LENGTH) {
            throw CyberixException.withCode(StatusCode.INCORRECT_USERNAME, userName);
        }
    }

    public void checkRadiusUserId(UserId userId) {
        checkUserIdFormat(userId);
        // Existence is checked here with fullCheck false, whereas creation passes true.
        if (!userCrud.userExists(userId, false)) {
            throw CyberixException.withCode(StatusCode.NO_SUCH_USER, userId);
        }
    }

    public void checkUserNotExists(UserId userId, boolean fullCheck) {
        if (userCrud.userExists(userId, fullCheck)) {
            throw CyberixException.withCode(StatusCode.USER_ALREADY_EXISTS, userId);
        }
    }

    public void checkRadiusUserCreation(User user) {
        UserId userId = user.getUserId();
        checkUserIdFormat(userId);
        // Creation asks for the full existence check, so the name must be free by that stricter
        // test.
        checkUserNotExists(userId, true);
        checkAttributes(user.getAllAttributes());
        // A blank tariff code means the user is created without a tariff, so no lookup happens.
        if (StringUtils.isNotBlank(user.getTariffCode())) {
            checkTariff(user.getTariffCode());
        }
    }

    public void checkRadiusUserEditing(User user) {
        checkRadiusUserId(user.getUserId());
        checkAttributes(user.getAllAttributes());
        // Read-only names are rejected only on edit and removal; creation may set them.
        checkNotReadOnly(user.getAllAttributes());
    }

    public void checkRemovableAttributes(List<UserAttribute> attributes) {
        // Removal requests only need a known type; their operators are not checked.
        attributes.forEach(this::checkKnown);
        checkNotReadOnly(attributes);
    }

    public void checkTariff(String tariffCode) {
        if (tariffCrud.getTariffId(tariffCode) == null) {
            throw CyberixException.withCode(StatusCode.INCORRECT_TARIFF_CODE, tariffCode);
        }
    }

    public void checkTariffScenarioIndex(Tariff tariff, int index) {
        // Valid indexes run from 1 to the scenario count: with 2 scenarios, 0 and 3 fail, and the
        // error names Cyberix-User-State.
        if (index < 1 || index > tariff.getScenarioCount()) {
            throw CyberixException.withCode(StatusCode.INCORRECT_ATTRIBUTE_VALUE, "Cyberix-User-State", index);
        }
    }

    private void checkUserIdFormat(UserId userId) {
        checkUserName(userId.getName());
        String domain = userId.getDomain();
        if (StringUtils.isBlank(domain) || domain.length() > MAX_DOMAIN_LENGTH) {
            throw CyberixException.withCode(StatusCode.INCORRECT_DOMAIN, domain);
        }
    }

    private void checkAttributes(List<UserAttribute> attributes) {
        for (UserAttribute attr : attributes) {
            checkKnown(attr);
            // Operator strings must match exactly, e.g. := passes while : fails.
            if (!Operator.ALL.containsKey(attr.getOper())) {
                throw CyberixException.withCode(StatusCode.INCORRECT_ATTRIBUTE_OPERATOR, attr.getName(), attr.getOper());
            }
        }
    }

    private void checkKnown(UserAttribute attr) {
        // AttributeFactory leaves the type null for names missing from its catalogue, so null
        // means unknown.
        if (attr.getType() == null) {
            throw CyberixException.withCode(StatusCode.INCORRECT_ATTRIBUTE_NAME, attr.getName());
        }
    }

    private void checkNotReadOnly(List<UserAttribute> attributes) {
        for (UserAttribute attr : attributes) {
            if (attributeFactory.isReadOnly(attr.getName())) {
                throw CyberixException.withCode(StatusCode.NON_EDITABLE_ATTRIBUTE, attr.getName());
            }
        }
    }
}
