package org.cyberix.portal.core.resource;

/**
 * The content types the portal itself works with.
 */
public final class MimeTypes {
    public static final MimeType CSS = new MimeType("text/css");
    public static final MimeType PNG = new MimeType("image/png");
    public static final MimeType JPEG = new MimeType("image/jpeg");
    public static final MimeType GIF = new MimeType("image/gif");

    private MimeTypes() {
    }
}
