/*
 * Turns user-account events into log entries sent through the log service client. Each entry is
 * tagged with the sender found in the request context. logUserChanged diffs the old and new users
 * on the executor and may emit an EDIT entry, then a PWD_CHANGED entry, then a BLOCKED or
 * UNBLOCKED entry, in that order. The other public methods send one entry each, synchronously, on
 * the caller's thread.
 */
package org.cyberix.mercury.logging;

import java.util.List;
import java.util.stream.Collectors;

import org.cyberix.logging.client.LogServiceClient;
import org.cyberix.logging.client.object.Sender;
import org.cyberix.logging.client.object.UserAccountAction;
import org.cyberix.mercury.ContextKeys;
import org.cyberix.mercury.object.MercuryConstants;
import org.cyberix.mercury.object.User;
import org.cyberix.mercury.object.UserId;
import org.cyberix.mercury.object.attr.RadiusAttribute;
import org.cyberix.mercury.object.attr.UserAttribute;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

@Component
public class EventLogger {

    private final LogServiceClient loggingClient;
    private final TaskExecutor taskExecutor;

    public EventLogger(LogServiceClient loggingClient, TaskExecutor taskExecutor) {
        this.loggingClient = loggingClient;
        this.taskExecutor = taskExecutor;
    }

    public void logUserChanged(@NotNull User oldUser, @NotNull User newUser, @NotNull List<UserAttribute> onChangeAttrs) {
        // The sender is read here on the calling thread, before the task is queued, so the diff
        // running on the executor uses the caller's sender and does not read the context from the
        // worker thread.
        Sender sender = getSender();
        taskExecutor.execute(() -> logUserChanged(sender, oldUser, newUser, onChangeAttrs));
    }

    /**
     * Only attributes named in onChangeAttrs are considered, and their values come from the two
     * users. The one exception is the deactivation attribute added below, which is taken from
     * onChangeAttrs itself.
     */
    private void logUserChanged(@NotNull Sender sender, @NotNull User oldUser, @NotNull User newUser, @NotNull List<UserAttribute> onChangeAttrs) {
        UserId userId = UserId.fromMercuryUser(newUser);
        List<String> onChangeNames = onChangeAttrs.stream().map(RadiusAttribute::getName).collect(Collectors.toList());
        // Lookups are by name, and the first match wins. An attribute absent from the old user, or
        // null-valued there, is never counted as changed, so a newly added attribute alone
        // produces no EDIT entry.
        List<UserAttribute> oldAttrs = oldUser.getAllAttributes();
        // Only attributes that already existed on the old user and whose value differs count as changed
        List<UserAttribute> changedAttrs = newUser.getAllAttributes().stream()
                .filter(newAttr -> onChangeNames.contains(newAttr.getName()))
                .filter(newAttr -> findAttribute(newAttr.getName(), oldAttrs) != null
                        && !findAttribute(newAttr.getName(), oldAttrs).equals(newAttr.getValue()))
                .collect(Collectors.toList());
        // When the deactivation flag flips, the deactivation attribute taken from onChangeAttrs is
        // added, unless the value comparison above already picked it up, so the EDIT entry
        // mentions it once.
        boolean blockChanged = oldUser.isDeactivated() != newUser.isDeactivated();
        if (blockChanged && changedAttrs.stream().noneMatch(attr -> attr.getName().equals("Cyberix-User-Deactivated"))) {
            onChangeAttrs.stream()
                    .filter(attr -> attr.getName().equals("Cyberix-User-Deactivated"))
                    .findFirst()
                    .ifPresent(changedAttrs::add);
        }
        // An empty diff skips both the EDIT and the password entries, but a deactivation flip
        // still reaches the block entry below.
        if (!changedAttrs.isEmpty()) {
            // Each attribute's toString is joined into one bracketed, comma-separated list, e.g.
            // two changed attributes give "[a, b]".
            String changeMessage = changedAttrs.stream()
                    .map(RadiusAttribute::toString)
                    .collect(Collectors.joining(", ", "[", "]"));
            loggingClient.logAccountAction(
                    sender,
                    newUser.getUserName(),
                    newUser.getDomain(),
                    UserAccountAction.EDIT,
                    "User edited: " + userId + "; attributes: " + changeMessage
            );
            // The returned type name only acts as a flag that some password-type attribute is
            // among the changed ones.
            String changedPass = findPasswordAttribute(changedAttrs);
            if (changedPass != null) {
                loggingClient.logAccountAction(
                        sender,
                        newUser.getUserName(),
                        newUser.getDomain(),
                        UserAccountAction.PWD_CHANGED,
                        "Password changed: " + userId
                );
            }
        }
        // Runs independently of the EDIT branch, so every deactivation flip yields this entry even
        // when no attribute diff was found.
        if (blockChanged) {
            boolean blocked = newUser.isDeactivated();
            UserAccountAction action = blocked ? UserAccountAction.BLOCKED : UserAccountAction.UNBLOCKED;
            String message = "User %s: %s".formatted(blocked ? "blocked" : "unblocked", userId.toString());
            loggingClient.logAccountAction(
                    sender,
                    newUser.getUserName(),
                    newUser.getDomain(),
                    action,
                    message
            );
        }
    }

    /**
     * Unlike logUserChanged, this method and the ones after it call the client directly on the
     * caller's thread and read the sender there.
     */
    public void logUserCreated(@NotNull User user) {
        loggingClient.logAccountAction(
                getSender(),
                user.getUserName(),
                user.getDomain(),
                UserAccountAction.CREATE,
                "Hotspot user created: " + UserId.fromMercuryUser(user)
        );
    }

    public void logUserDeleted(@NotNull UserId userId) {
        loggingClient.logAccountAction(
                getSender(),
                userId.getName(),
                userId.getDomain(),
                UserAccountAction.DELETE,
                "Hotspot user deleted: " + userId
        );
    }

    /**
     * Only attribute names go into the message, not values; an empty list gives "[]".
     */
    public void logUserAttributesRemoved(@NotNull UserId userId, @NotNull List<UserAttribute> removedAttrs) {
        String message = removedAttrs.stream()
                .map(RadiusAttribute::getName)
                .collect(Collectors.joining(", ", "[", "]"));
        loggingClient.logAccountAction(
                getSender(),
                userId.getName(),
                userId.getDomain(),
                UserAccountAction.EDIT,
                "Hotspot user attributes removed: " + message
        );
    }

    public void logTariffChanged(@NotNull UserId userId, @NotNull String tariffCode) {
        loggingClient.logAccountAction(
                getSender(),
                userId.getName(),
                userId.getDomain(),
                UserAccountAction.EDIT,
                "Tariff \"%s\" added to user %s".formatted(tariffCode, userId)
        );
    }

    /**
     * The entry is filed under the old name and the old id's domain. Only the name is read from
     * newUserId.
     */
    public void logUsernameChanged(@NotNull UserId oldUserId, @NotNull UserId newUserId) {
        String oldUsername = oldUserId.getName();
        String domain = oldUserId.getDomain();
        String newUsername = newUserId.getName();
        loggingClient.logAccountAction(
                getSender(),
                oldUsername,
                domain,
                UserAccountAction.RENAME,
                "User \"%s@%s\" renamed to \"%s\"".formatted(oldUsername, domain, newUsername)
        );
    }

    /**
     * Returns null both when no attribute has the name and when the matching attribute's value is
     * null.
     */
    @Nullable
    private String findAttribute(String name, List<UserAttribute> attrs) {
        return attrs.stream()
                .filter(attr -> attr.getName().equals(name))
                .findFirst()
                .map(RadiusAttribute::getValue)
                .orElse(null);
    }

    /**
     * Walks PASSWORD_TYPES in its own order and returns the first type name that has a non-null
     * value in attrs, or null if none does.
     */
    @Nullable
    private String findPasswordAttribute(List<UserAttribute> attrs) {
        return MercuryConstants.PASSWORD_TYPES.stream()
                .filter(attr -> findAttribute(attr, attrs) != null)
                .findFirst()
                .orElse(null);
    }

    private Sender getSender() {
        return ContextKeys.SENDER.get();
    }
}
