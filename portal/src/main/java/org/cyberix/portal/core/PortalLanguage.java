package org.cyberix.portal.core;

/**
 * A language of portal content, named by its tag.
 */
public enum PortalLanguage {
    ENGLISH("en"),
    RUSSIAN("ru");

    private final String tag;

    PortalLanguage(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * @throws IllegalArgumentException for an unknown tag
     */
    public static PortalLanguage byTag(String tag) {
        for (PortalLanguage language : values()) {
            if (language.tag.equals(tag)) {
                return language;
            }
        }
        throw new IllegalArgumentException("Unknown language: " + tag);
    }
}
