package org.cyberix.portal.captcha;

import com.github.cage.Cage;
import com.github.cage.image.Painter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.time.Instant;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.cyberix.portal.commons.CyberixPortalCommonsConstants;
import org.cyberix.portal.core.property.modules.ConfigProperties;

/**
 * Набор методов для проверки каптчи.
 */
public final class CaptchaUtils {

    // ключ капчи
    public static final String CAPTCHA_KEY = "captcha.key";

    // момент, до которого капча действительна
    public static final String CAPTCHA_DATE = "captcha.date";

    // код ошибки возвращаемый когда капча устарела
    public static final String CAPTCHA_EXPIRED = "captcha.expired";

    // код ошибки возвращаемый когда капча не подходит
    public static final String CAPTCHA_INVALID = "captcha.invalid";

    // код ошибки возвращаемый когда капча отсутствует в запросе
    public static final String NO_CAPTCHA_IN_REQUEST = "no.captcha.in.request";

    // метка: капча уже проверена
    public static final String CAPTCHA_ALREADY_CHECK = "CYBERIX_CAPTCHA_ALREADY_CHECK";

    // длина каптчи по умолчанию
    public static final int DEFAULT_CONSTRUCTOR_CAPTCHA_LENGTH = 6;

    // количество секунд в течение которых можно вводить капчу
    private static final int CAPTCHA_VALIDITY_SECONDS = 90;

    // генератор каптчи
    private static final CaptchaGenerator CAPTCHA_GENERATOR =
            new CaptchaGenerator((Integer) ConfigProperties.CAPTCHA_LENGTH.getDefaultValue());

    // генератор изображений каптчи
    private static final Cage CAPTCHA_PRODUCER =
            new Cage(new Painter(300, 105, null, null, null, null),
                    null, null, null, 0f, null, null);

    /**
     * Записывает в сессию характеристики каптчи и отображает ее пользователю
     * @param session Сессия
     * @param response Http ответ
     * @param length Длина текста каптчи
     * @throws IOException при ошибках вывода
     */
    public static void setCaptcha(HttpSession session, HttpServletResponse response, int length) throws IOException {
        // The generator was built with the configured default length, but each call sets its own
        // length.
        String text = CAPTCHA_GENERATOR.next(length);
        BufferedImage image = CAPTCHA_PRODUCER.drawImage(text);
        // Only the text goes into the session. The image is written straight to the response.
        session.setAttribute(CAPTCHA_KEY, text);

        // Calling this again replaces both the key and the deadline, giving a fresh 90 seconds.
        Instant validUntil = Instant.now().plusSeconds(CAPTCHA_VALIDITY_SECONDS);
        session.setAttribute(CAPTCHA_DATE, validUntil);

        // no-store makes the browser fetch a new image each time instead of reusing one tied to an
        // older session key.
        response.setHeader("Cache-Control", "no-store");
        response.setContentType("image/jpeg");
        ImageIO.write(image, CAPTCHA_PRODUCER.getFormat(), response.getOutputStream());
    }

    /**
     * Проверка captcha
     * @param session Сессия
     * @param captcha Текст каптчи, который ввел пользователь.
     * @return код ошибки или null если ошибок нет
     */
    public static String validate(HttpSession session, String captcha) {

        String captchaSession = (String) session.getAttribute(CAPTCHA_KEY);
        Instant captchaDateSession = (Instant) session.getAttribute(CAPTCHA_DATE);

        // Checks run in this order: empty input, then mismatch, then expiry. A wrong answer after
        // expiry is reported as invalid, not expired.
        if ((captcha == null) || captcha.isEmpty()) {
            return NO_CAPTCHA_IN_REQUEST;
        }
        // The comparison ignores case. If no captcha was issued, the session value is null and the
        // result is CAPTCHA_INVALID.
        if (!captcha.equalsIgnoreCase(captchaSession)) {
            return CAPTCHA_INVALID;
        }
        // This relies on setCaptcha always storing the key and the date together.
        if (Instant.now().isAfter(captchaDateSession)) {
            return CAPTCHA_EXPIRED;
        }

        // Success removes the key, so the same answer cannot pass again. It also marks the session
        // and clears the error counter, so isCaptchaNeeded stays false until three more errors
        // occur.
        session.removeAttribute(CAPTCHA_KEY);
        session.setAttribute(CAPTCHA_ALREADY_CHECK, true);
        resetErrors(session);

        return null;
    }

    /**
     * Утилита для работы со счетчиком ошибок. Увеличить
     * @param session Сессия
     */
    public static void incrementErrors(HttpSession session) {
        Integer errors = (Integer) session.getAttribute(CyberixPortalCommonsConstants.ERRORS_COUNT);
        if (errors == null) {
            errors = 0;
        }
        // The counter starts at 1 on the first error.
        session.setAttribute(CyberixPortalCommonsConstants.ERRORS_COUNT, ++errors);
    }

    /**
     * Утилита для работы со счетчиком ошибок. Сбросить
     * @param session Сессия
     */
    public static void resetErrors(HttpSession session) {
        session.removeAttribute(CyberixPortalCommonsConstants.ERRORS_COUNT);
    }

    /**
     * Проверяет необходимость ввода кода подтверждения(каптчи)
     * @param session Сессия
     * @return true если необходимо потребовать ввод капча
     */
    public static boolean isCaptchaNeeded(HttpSession session) {
        // A captcha is always required until one has been passed in this session. After that, it
        // is required again only once errors reach 3.
        if (session.getAttribute(CAPTCHA_ALREADY_CHECK) != null) {
            Integer errors = (Integer) session.getAttribute(CyberixPortalCommonsConstants.ERRORS_COUNT);
            return errors != null && errors >= 3;
        }
        return true;
    }

    private CaptchaUtils() {
        throw new UnsupportedOperationException();
    }
}
