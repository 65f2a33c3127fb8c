/*
 * Holds servlet helpers: no-cache HTML response headers, a best-effort client IP lookup over
 * common proxy headers, and detection of clients that ask for JSON. It also builds the relative
 * download, style and captcha paths the portal serves.
 */
package org.cyberix.portal.tools;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.portal.core.Portal;
import org.cyberix.portal.core.PortalLanguage;
import org.cyberix.portal.core.resource.LinkName;
import org.springframework.http.MediaType;

public final class ServletTools {
    /**
     * Set response header.
     */
    public static void setResponseHeader(HttpServletResponse httpServletResponse) {
        httpServletResponse.setContentType("text/html;charset=UTF-8");
        httpServletResponse.setHeader("Pragma", "no-cache");
        httpServletResponse.setHeader("Cache-Control", "max-age=0, must-revalidate, no-store, no-cache, private");
        httpServletResponse.setHeader("Expires", "Tue, 01 Jan 1980 1:00:00 GMT");
        // Replaces the textual Expires header set just above with a date header of epoch zero.
        httpServletResponse.setDateHeader("Expires", 0);
        // addHeader appends a second Cache-Control value instead of replacing the one set above.
        httpServletResponse.addHeader("Cache-Control", "post-check=0, pre-check=0");
        httpServletResponse.setCharacterEncoding("UTF-8");
    }


    private static final String[] HEADERS_TO_TRY = {
            "X-Forwarded-For",
            "Proxy-Client-IP",
            "WL-Proxy-Client-IP",
            "HTTP_X_FORWARDED_FOR",
            "HTTP_X_FORWARDED",
            "HTTP_X_CLUSTER_CLIENT_IP",
            "HTTP_CLIENT_IP",
            "HTTP_FORWARDED_FOR",
            "HTTP_FORWARDED",
            "HTTP_VIA",
            "REMOTE_ADDR"
    };

    public static String getClientIpAddress(HttpServletRequest request) {
        // Headers are tried in array order and the first non-empty value other than "unknown" is
        // returned unchanged, so a comma-separated X-Forwarded-For list comes back whole.
        for (String header: HEADERS_TO_TRY) {
            String ip = request.getHeader(header);
            if (ip != null && ip.length() != 0 && !"unknown".equalsIgnoreCase(ip)) {
                return ip;
            }
        }

        return request.getRemoteAddr();
    }

    public static boolean isJsonExpectedResponse(HttpServletRequest request) {
        // a missing Accept header means any media type is accepted
        String supportedMimeType = StringUtils.defaultString(request.getHeader("Accept"), "*/*");
        List<MediaType> types = MediaType.parseMediaTypes(supportedMimeType);
        MediaType compareWith = MediaType.APPLICATION_JSON;

        return types.stream()
                .anyMatch(mediaType -> mediaType.getType().equalsIgnoreCase(compareWith.getType())
                                    && mediaType.getSubtype().equalsIgnoreCase(compareWith.getSubtype()));
    }

    public static String getPortalResourcePath(Portal portal, LinkName linkName, PortalLanguage lang) {
        // Shared link names are rejected. Example: portal "main", tag "en" and value "logo" give
        // portal/download/private/main/en/logo.
        if (linkName.isTargetsSharedResource()) {
            throw new IllegalArgumentException("Resource must not be shared: " + linkName);
        }

        return "portal/download/private/" + portal.getName() + "/" + lang.getTag() + "/" + linkName.value();
    }

    public static String getPortalResourcePath(int id) {
        return "portal/download/private/" + id;
    }

    public static String getStylesPath(Portal portal, PortalLanguage lang) {
        return "portal/download/private/" + portal.getName() + "/" + lang.getTag() + "/generated-style";
    }

    public static String getResourcePath(int id) {
        return "portal/download/shared/" + id;
    }

    public static String getRelativeCaptchaPath() {
        // The current time in milliseconds is the whole query string, so calls made in different
        // milliseconds return different URLs.
        return "portal/captcha?" + (new Date()).getTime();
    }

    private ServletTools() {
        throw new UnsupportedOperationException();
    }
}
