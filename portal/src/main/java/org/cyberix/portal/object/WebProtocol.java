package org.cyberix.portal.object;

/**
 * Maps the two web protocols to a display name and a lowercase scheme name.
 */
public enum WebProtocol {

    HTTP("HTTP", "http"),
    HTTPS("HTTPS", "https");

    private final String friendlyName;

    private final String protocolName;

    private WebProtocol(String friendlyName, String protocolName) {
        this.friendlyName = friendlyName;
        this.protocolName = protocolName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getProtocolName() {
        return protocolName;
    }

    /**
     * Matches the scheme name exactly and case-sensitively. "HTTPS" or null therefore throws
     * IllegalArgumentException instead of returning null.
     */
    public static WebProtocol getByName(String protocolName) {
        for (WebProtocol protocol: values()) {
            if (protocol.getProtocolName().equals(protocolName)) {
                return protocol;
            }
        }
        throw new IllegalArgumentException("Unknown protocol: " + protocolName);
    }
}
