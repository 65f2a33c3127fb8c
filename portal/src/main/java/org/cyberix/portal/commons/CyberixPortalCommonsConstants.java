/*
 * Holds string keys shared across the portal: X-Cyberix-prefixed names, short names in the bras
 * group, dotted portal names, session and tariff keys, and an unmodifiable list of the two promo
 * banner link names. CaptchaUtils uses ERRORS_COUNT as its session error counter. The private
 * constructor throws, so the class cannot be instantiated, even through reflection.
 */
package org.cyberix.portal.commons;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cyberix.portal.core.resource.LinkName;

/**
 * Набор констант, используемых в модулях пакета org.cyberix.portal.commons
 */
public final class CyberixPortalCommonsConstants {

    /**
     * CP домен
     */
    public static final String X_CYBERIX_CP_DOMAIN = "X-Cyberix-CP-Domain";

    /**
     * CP ID SSID
     */
    public static final String X_CYBERIX_CP_SSID = "X-Cyberix-CP-SSID";

    /**
     * CP название точки доступа
     */
    public static final String X_CYBERIX_CP_NAME = "X-Cyberix-CP-Name";

    /**
     * CP секрет
     */
    public static final String X_CYBERIX_CP_SECRET = "X-Cyberix-CP-Secret";

    /**
     * NAS IP
     */
    public static final String X_CYBERIX_NAS_IP = "X-Cyberix-NAS-IP";

    /**
     * состояние
     */
    public static final String X_CYBERIX_CP_STATE = "X-Cyberix-CP-State";

    /**
     * причина конца сессии
     */
    public static final String X_CYBERIX_CP_SESSION_END_REASON = "X-Cyberix-CP-Session-End-Reason";

    /**
     * привязана ли сессия к IP адресу
     */
    public static final String X_CYBERIX_CP_SESSION_BOUND = "X-Cyberix-CP-Session-Bound";

    /**
     * mac-aдреса клиента
     */
    public static final String X_CYBERIX_CP_CLIENT_MAC = "X-Cyberix-CP-Client-MAC";

    /**
     * IP-aдреса клиента
     */
    public static final String X_CYBERIX_CP_CLIENT_IP = "X-Cyberix-CP-Client-IP";

    /**
     * mac-адреса  точки доступа
     */
    public static final String X_CYBERIX_CP_AP_MAC = "X-Cyberix-CP-AP-MAC";

    /**
     * логин клиента
     */
    public static final String X_CYBERIX_CP_CLIENT_LOGIN = "X-Cyberix-CP-Client-Login";

    /**
     * IP-aдреса  точки доступа через alias
     */
    public static final String X_CYBERIX_CP_AP_IP_ALIAS = "X-Cyberix-CP-AP-IP-Alias";

    /**
     * Местонахождение точки доступа
     */
    public static final String X_CYBERIX_CP_AP_LOCATION = "X-Cyberix-CP-AP-Location";

    // приведение заголовков какбы к одному знаменателю

    // bras

    public static final String BRAS = "bras";

    public static final String AP = "ap";

    public static final String BRAS_NAS_IP = "nasIp";

    /**
     * Holds the same string as NAS_MAC, so both constants refer to one key wherever they are used.
     */
    public static final String BRAS_NAS_MAC = "nas.mac";

    public static final String BRAS_CLIENT_MAC = "clientMac";

    public static final String BRAS_CLIENT_IP = "clientIp";

    /**
     * Equal to SESSION_ID, just as BRAS_VRF equals VRF, so code using either form reads and writes
     * the same key.
     */
    public static final String BRAS_SESSION_ID = "sessionId";

    public static final String BRAS_VRF = "vrf";

    public static final String BRAS_LOC = "loc";

    public static final String BRAS_L2LOC = "L2loc";

    // portal

    public static final String PORTAL_NAME = "name";

    public static final String NAS_IP = "nas.ip";

    public static final String NAS_MAC = "nas.mac";

    public static final String NAS_IP_ALIAS = "nas.ip.alias";

    public static final String AP_DOMAIN = "ap.domain";

    public static final String CLIENT_MAC = "client.mac";

    public static final String CLIENT_IP = "client.ip";

    public static final String AUTHORIZED_LOGIN = "client.username";

    public static final String SSID_NAME = "ssid";

    public static final String SSID_DOMAIN = "domain";

    /**
     * Session attribute holding an Integer. CaptchaUtils.incrementErrors creates it at 1 and
     * resetErrors removes it. After a captcha has passed, isCaptchaNeeded asks for a new one once
     * the count reaches 3.
     */
    public static final String ERRORS_COUNT = "session.errors.count";

    // Session

    public static final String SESSION_ID = "sessionId";

    public static final String VRF = "vrf";

    // TARIFF

    public static final String TARIFF = "tariff";

    public static final String APPLE = "apple";

    /**
     * The unmodifiable wrapper rejects add and remove calls; the order is the start image, then
     * the final image.
     */
    public static final List<LinkName> PROMO_BANNERS = Collections.unmodifiableList(
            Arrays.asList(LinkName.PROMO_START_IMAGE, LinkName.PROMO_FINAL_IMAGE));

    private CyberixPortalCommonsConstants() {
        throw new UnsupportedOperationException();
    }

}
