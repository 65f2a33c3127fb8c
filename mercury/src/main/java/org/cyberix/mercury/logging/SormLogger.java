/*
 * Builds before and after Abonent snapshots of a subscriber from string attribute maps. It sends
 * the pair to the log service only when selected identity and contact fields differ. Both public
 * methods run this work on the executor, so a missing required attribute or a malformed number
 * fails on the worker thread and never reaches the caller. All timestamps are whole epoch seconds,
 * and both date strings and the current clock are read as UTC.
 */
package org.cyberix.mercury.logging;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.cyberix.logging.client.Abonent;
import org.cyberix.logging.client.AuthType;
import org.cyberix.logging.client.LogServiceClient;
import org.cyberix.logging.client.Timestamp;
import org.cyberix.logging.client.UserCategory;
import org.cyberix.mercury.object.UserId;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

@Component
public class SormLogger {

    /**
     * Set as actualTo of the new snapshot, so its validity window has no earlier end.
     */
    private static final Instant LAST_ACTUAL_DATE = Instant.parse("9999-12-31T23:59:59Z");
    /**
     * Accepts whole seconds with an optional fraction after a dot; any fraction is later dropped,
     * because only epoch seconds are kept.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss[.n]");

    private final LogServiceClient loggingClient;
    private final TaskExecutor taskExecutor;

    public SormLogger(LogServiceClient loggingClient, TaskExecutor taskExecutor) {
        this.loggingClient = loggingClient;
        this.taskExecutor = taskExecutor;
    }

    /**
     * Both snapshots share one user id, so login and domain match, and a change is logged only
     * when phone, email, operator name or region differ.
     */
    public void logAbonentChanged(@NotNull UserId userId, @NotNull Map<String, String> oldAttrs, @NotNull Map<String, String> newAttrs) {
        taskExecutor.execute(() -> {
            Abonent oldAbonent = createSormAbonent(userId, oldAttrs, false);
            Abonent newAbonent = createSormAbonent(userId, newAttrs, true);
            if (abonentChanged(oldAbonent, newAbonent)) {
                loggingClient.logSormAbonentChanged(oldAbonent, newAbonent);
            }
        });
    }

    /**
     * The same attribute map feeds both snapshots, so only the login and domain taken from the two
     * ids can differ; renaming to the same name and domain logs nothing.
     */
    public void logAbonentRenamed(@NotNull UserId oldUserId, @NotNull UserId newUserId, @NotNull Map<String, String> attrs) {
        taskExecutor.execute(() -> {
            Abonent oldAbonent = createSormAbonent(oldUserId, attrs, false);
            Abonent newAbonent = createSormAbonent(newUserId, attrs, true);
            if (abonentChanged(oldAbonent, newAbonent)) {
                loggingClient.logSormAbonentChanged(oldAbonent, newAbonent);
            }
        });
    }

    /**
     * radstatUserId (which must parse as a long), Cyberix-User-Category and Cyberix-User-Create-Date
     * are required. radstatUserUpdated is required only for the old snapshot.
     */
    @NotNull
    private Abonent createSormAbonent(@NotNull UserId userId, @NotNull Map<String, String> attrs, boolean updated)
            throws IllegalArgumentException {
        // A value that is not a valid long throws NumberFormatException, which is a subclass of
        // IllegalArgumentException.
        long id = Long.parseLong(getAttribute(attrs, "radstatUserId", true));
        UserCategory category = getCategory(getAttribute(attrs, "Cyberix-User-Category", true));
        AuthType authType = getAuthType(getAttribute(attrs, "Cyberix-User-Auth-Type", false));
        // Absent optional attributes come back from getAttribute as empty strings, so phone and
        // email are never null here.
        String phone = getAttribute(attrs, "Operator-Phone", false);
        String email = getAttribute(attrs, "Operator-Email", false);
        String operatorName = StringUtils.defaultString(getAttribute(attrs, "Operator-Name", false));
        String operatorFamily = StringUtils.defaultString(getAttribute(attrs, "Operator-Family", false));
        String creatorName = StringUtils.defaultString(getAttribute(attrs, "Operator-Creator-Name", false));
        String creatorFamily = StringUtils.defaultString(getAttribute(attrs, "Operator-Creator-Family", false));
        // The family name comes first, and trim drops the space when one part is missing. For
        // example, family "F" with no name gives "F", and both missing give "".
        String operatorFullName = (operatorFamily + " " + operatorName).trim();
        String creatorFullName = (creatorFamily + " " + creatorName).trim();
        Timestamp createdDate = getTimestamp(getAttribute(attrs, "Cyberix-User-Create-Date", true));
        // The local wall-clock time is read as if it were UTC, which matches how getTimestamp
        // reads parsed date strings.
        Instant now = LocalDateTime.now().toInstant(ZoneOffset.UTC);
        Timestamp actualFrom;
        Timestamp actualTo;
        // The new state is actual from now on, the old one was actual from its last update until now
        if (updated) {
            actualFrom = getTimestamp(now);
            actualTo = getTimestamp(LAST_ACTUAL_DATE);
        } else {
            // Only the old snapshot needs radstatUserUpdated; if it is absent, this line throws
            // and the whole change goes unlogged.
            actualFrom = getTimestamp(getAttribute(attrs, "radstatUserUpdated", true));
            actualTo = getTimestamp(now);
        }
        return Abonent.newBuilder()
                .setId(id)
                .setLogin(userId.getName())
                .setCategory(category)
                .setAuthType(authType)
                .setDomain(userId.getDomain())
                .setPhone(phone)
                .setEmail(email)
                .setOperatorName(operatorFullName)
                .setCreatorName(creatorFullName)
                .setCreatedDate(createdDate)
                .setActualFrom(actualFrom)
                .setActualTo(actualTo)
                .build();
    }

    /**
     * Compares six fields only. A change limited to category, auth type, creator name or created
     * date is not logged, and the validity dates, built differently for the two snapshots, cannot
     * mark a pair as changed.
     */
    private boolean abonentChanged(Abonent oldAbonent, Abonent newAbonent) {
        return !new EqualsBuilder()
                .append(oldAbonent.getRegionId(), newAbonent.getRegionId())
                .append(oldAbonent.getPhone(), newAbonent.getPhone())
                .append(oldAbonent.getLogin(), newAbonent.getLogin())
                .append(oldAbonent.getEmail(), newAbonent.getEmail())
                .append(oldAbonent.getDomain(), newAbonent.getDomain())
                .append(oldAbonent.getOperatorName(), newAbonent.getOperatorName())
                .isEquals();
    }

    /**
     * The contract records that a required lookup never returns null: it either returns the value
     * or throws.
     */
    @Contract("_, _, true -> !null")
    private String getAttribute(@NotNull Map<String, String> attrs, @NotNull String name, boolean required)
            throws IllegalArgumentException {
        String value = attrs.get(name);
        if (value == null) {
            if (required) {
                throw new IllegalArgumentException("Missing attribute " + name);
            } else {
                return "";
            }
        } else {
            return value;
        }
    }

    @NotNull
    private UserCategory getCategory(@NotNull String categoryName) throws IllegalArgumentException {
        // Matches an enum constant name after upper-casing the input, e.g. "abc" matches a
        // constant named ABC; no match throws.
        return Stream.of(UserCategory.values())
                .filter(category -> category.name().equals(categoryName.toUpperCase()))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Illegal category: " + categoryName));
    }

    @NotNull
    private AuthType getAuthType(@Nullable String authType) throws IllegalArgumentException {
        try {
            // Null or blank input yields AuthType.NONE. Otherwise the trimmed text must be an
            // integer, e.g. " 2 " is looked up as forNumber(2), and a number with no matching
            // constant throws.
            return Optional.ofNullable(StringUtils.trimToNull(authType))
                    .map(type -> Optional.ofNullable(AuthType.forNumber(Integer.parseInt(type)))
                            .orElseThrow(() -> new IllegalArgumentException("Illegal authentication type: " + type))
                    )
                    .orElse(AuthType.NONE);
        } catch (NumberFormatException e) {
            // A non-numeric value lands here and is rethrown with the untrimmed input in the
            // message.
            throw new IllegalArgumentException("Illegal authentication type name: " + authType);
        }
    }

    @NotNull
    private Timestamp getTimestamp(@NotNull String date) {
        // The parsed date-time is taken as UTC to get epoch seconds. A string that does not fit
        // DATE_FORMATTER throws DateTimeParseException, which is not caught here.
        return Timestamp.newBuilder()
                .setEpochSeconds(LocalDateTime.parse(date, DATE_FORMATTER).toEpochSecond(ZoneOffset.UTC))
                .build();
    }

    @NotNull
    private static Timestamp getTimestamp(@NotNull Instant date) {
        // Keeps whole seconds only; the nanosecond part of the instant is dropped.
        return Timestamp.newBuilder()
                .setEpochSeconds(date.getEpochSecond())
                .build();
    }
}
