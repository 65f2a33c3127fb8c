package org.cyberix.mercury.object;

import java.util.List;

public final class MercuryConstants {

    /**
     * The check attributes that hold a password, in order of preference.
     */
    public static final List<String> PASSWORD_TYPES = List.of(
            "Cleartext-Password", "MD5-Password", "SHA-Password", "Crypt-Password", "NT-Password");

    private MercuryConstants() {
    }
}
