package org.cyberix.portal.tools;

import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIBuilder;
import org.cyberix.portal.exception.CyberixException;
import org.cyberix.radius.nbi.object.response.xsd.NbiResponse;
import org.json.JSONObject;

public final class Utils {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Generate numeric password.
     *
     * @param length Password length
     * @return numeric password
     */
    public static String generatePassword(int length) {
        return RandomStringUtils.random(length, 0, 0, false, true, null, RANDOM);
    }

    /**
     * Doubles every backslash in str.
     * @param str - string to escape
     * @return escaped string
     */
    public static String escapeSlashes(String str) {
        return str.replace("\\", "\\\\");
    }

    /**
     * Return json with success redirect.
     *
     * @param redirect redirect link
     * @return json with redirect link
     */
    public static String successRedirect(String redirect) {
        return new JSONObject().put("success", true).put("redirect", redirect)
                               .toString();
    }

    @SuppressWarnings("SameParameterValue")
    public static String errorRedirect(String path, List<NameValuePair> params)
            throws URISyntaxException {
        String errorRedirect
                 = new URIBuilder().setPath(path).setParameters(params).build()
                                   .toString();
        return new JSONObject().put("success", true)
                               .put("redirect", errorRedirect).toString();
    }

    public static String showError(String error) {
        return new JSONObject().put("success", false).put("error",
                error).toString();
    }

    public static void checkNbiResponse(NbiResponse response)
            throws CyberixException {
        if (response.getCode() != 0) {
            throw new CyberixException(
                    String.format("NBI error: %s", response.getDetail()), null);
        }
    }

    /**
     * Don't let anyone instantiate this class.
     */
    private Utils() {
        throw new UnsupportedOperationException();
    }
}
