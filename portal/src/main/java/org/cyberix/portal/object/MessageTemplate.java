/*
 * Builds an SMS text from a template by replacing %name% placeholders with values set through
 * chained setters and then calling format. The language chosen at construction fixes two things:
 * the date pattern used for the last date, and the length of one message. The message length
 * matters only when the ssid is to be truncated. Placeholders that were never set are left in the
 * output as literal text.
 */
package org.cyberix.portal.object;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.portal.core.PortalLanguage;
import org.jetbrains.annotations.NotNull;

public class MessageTemplate {

    /**
     * Day.month,hour:minute in 24-hour form for most languages. English gets the 12-hour form,
     * with a month abbreviation and an AM/PM marker.
     */
    private static final DateTimeFormatter DATE_TIME_24H_FORMATTER = DateTimeFormatter.ofPattern("dd.MM,HH:mm");
    private static final DateTimeFormatter DATE_TIME_12H_FORMATTER = DateTimeFormatter.ofPattern("dd,MMM,hh:mma");

    /**
     * Characters allowed in one message: 70 for non-English texts and 160 for English.
     */
    public static final int SMS_LENGTH_DEFAULT = 70;
    public static final int SMS_LENGTH_EN = 160;

    private static final String PHONE_PLACEHOLDER = placeholder("phone");
    private static final String PASSWORD_PLACEHOLDER = placeholder("password");
    private static final String LAST_DATE_PLACEHOLDER = placeholder("lastdate");
    private static final String AUTH_URL_PLACEHOLDER = placeholder("auth-url");
    private static final String SSID_PLACEHOLDER = placeholder("ssid");

    /**
     * Sized so the five placeholders fit without rehashing. Keys are the wrapped %name% strings.
     */
    private final Map<String, String> placeholders = new HashMap<>(6, 1.00f);

    private final String messageTemplate;
    private final DateTimeFormatter dateFormatter;
    private final int oneMessageLength;

    /**
     * Set only by setSsid, so a later call overrides an earlier one.
     */
    private boolean truncateSsid = false;

    public MessageTemplate(String messageTemplate, PortalLanguage language) {
        this.messageTemplate = Objects.requireNonNull(messageTemplate);
        if (language.equals(PortalLanguage.ENGLISH)) {
            this.dateFormatter = DATE_TIME_12H_FORMATTER;
            this.oneMessageLength = SMS_LENGTH_EN;
        } else {
            this.dateFormatter = DATE_TIME_24H_FORMATTER;
            this.oneMessageLength = SMS_LENGTH_DEFAULT;
        }
    }

    /**
     * Checks the raw template text, so it can be used before any instance exists.
     */
    public static boolean containsPassword(String messageTemplate) {
        return messageTemplate.contains(PASSWORD_PLACEHOLDER);
    }

    public MessageTemplate setPhone(String phone) {
        this.placeholders.put(PHONE_PLACEHOLDER, Objects.requireNonNull(phone));
        return this;
    }

    public MessageTemplate setPassword(String password) {
        this.placeholders.put(PASSWORD_PLACEHOLDER, Objects.requireNonNull(password));
        return this;
    }

    /**
     * The date is formatted when it is set, using the pattern the language chose at construction.
     */
    public MessageTemplate setLastDate(ZonedDateTime lastDate) {
        this.placeholders.put(LAST_DATE_PLACEHOLDER, dateFormatter.format(Objects.requireNonNull(lastDate)));
        return this;
    }

    public MessageTemplate setAuthUrl(String authUrl) {
        this.placeholders.put(AUTH_URL_PLACEHOLDER, Objects.requireNonNull(authUrl));
        return this;
    }

    public MessageTemplate setSsid(String ssid, boolean truncate) {
        this.placeholders.put(SSID_PLACEHOLDER, Objects.requireNonNull(ssid));
        truncateSsid = truncate;
        return this;
    }

    @NotNull
    public String format() {
        // If the template has no %ssid%, or truncation was not requested, a plain substitution of
        // all set values is enough.
        if (!messageTemplate.contains(SSID_PLACEHOLDER)) {
            return substitute(placeholders);
        }
        if (!truncateSsid) {
            return substitute(placeholders);
        }

        // The ssid is taken out of a copy of the map so that the message is built with %ssid%
        // still literal and its length can be measured around it. The map itself keeps the ssid.
        Map<String, String> otherPlaceholders = new HashMap<>(placeholders);
        String ssid = otherPlaceholders.remove(SSID_PLACEHOLDER);
        String message = substitute(otherPlaceholders);

        // Truncation was requested but no ssid was set, so the message keeps %ssid% as literal
        // text.
        if (ssid == null) {
            return message;
        }

        // Room left for the ssid: one message length minus the message without the placeholder
        int maxSsidLength = oneMessageLength - (message.length() - SSID_PLACEHOLDER.length());
        // Example for English: if the message with %ssid% still in it is 100 characters, the rest
        // is 94. That leaves 160 - 94 = 66 characters for the ssid. A rest of 200 characters would
        // give -40, which is raised to 1.
        if (maxSsidLength < 1) { // force 1 silently
            maxSsidLength = 1;
        }
        ssid = StringUtils.truncate(ssid, maxSsidLength);
        return message.replace(SSID_PLACEHOLDER, ssid);
    }

    /**
     * Starts from the untouched template on each call and replaces every occurrence of each key in
     * turn, so the same instance can be formatted repeatedly.
     */
    private String substitute(Map<String, String> placeholders) {
        String message = messageTemplate;
        for (Map.Entry<String, String> entry: placeholders.entrySet()) {
            message = message.replace(entry.getKey(), entry.getValue());
        }
        return message;
    }

    private static String placeholder(String name) {
        return StringUtils.wrap(name, "%");
    }
}
