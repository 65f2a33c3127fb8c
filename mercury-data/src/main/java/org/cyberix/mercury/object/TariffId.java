package org.cyberix.mercury.object;

/**
 * A tariff's name and domain with its public code; the empty one stands for no tariff.
 */
public class TariffId {
    private final String name;
    private final String domain;
    private final String code;

    public TariffId() {
        this(null, null, null);
    }

    public TariffId(String name, String domain, String code) {
        this.name = name;
        this.domain = domain;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getDomain() {
        return domain;
    }

    public String getCode() {
        return code;
    }
}
