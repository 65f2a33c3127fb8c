package org.cyberix.portal.web;

import javax.servlet.http.HttpServletRequest;

import org.cyberix.portal.core.PortalResource;

/**
 * Интерфейс для проверки Referer для запрашиваемого ресурса
 */
public interface RefererChecker {
    /**
     * Проверяет заголовок Referer для ресурса
     *
     * @param request HTTP запрос
     * @param resource ресурс портала
     *
     * @return true, если можно отдать ресурс, иначе false
     */
    boolean check(HttpServletRequest request, PortalResource resource);
}
