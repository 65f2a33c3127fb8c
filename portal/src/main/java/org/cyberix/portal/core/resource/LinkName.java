package org.cyberix.portal.core.resource;

/**
 * The named places of a portal that resources are linked to. A private link holds portal
 * resources; a shared one points at shared resources.
 */
public enum LinkName {
    STYLE("style", false),
    PROMO_START_IMAGE("promo-start-image", true),
    PROMO_FINAL_IMAGE("promo-final-image", true);

    private final String value;
    private final boolean targetsSharedResource;

    LinkName(String value, boolean targetsSharedResource) {
        this.value = value;
        this.targetsSharedResource = targetsSharedResource;
    }

    public String value() {
        return value;
    }

    public boolean isTargetsSharedResource() {
        return targetsSharedResource;
    }

    /**
     * @throws IllegalArgumentException for an unknown value
     */
    public static LinkName byValue(String value) {
        for (LinkName linkName : values()) {
            if (linkName.value.equals(value)) {
                return linkName;
            }
        }
        throw new IllegalArgumentException("Unknown link name: " + value);
    }
}
