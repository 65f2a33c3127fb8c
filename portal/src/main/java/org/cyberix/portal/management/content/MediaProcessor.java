package org.cyberix.portal.management.content;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.cyberix.portal.core.Resource;
import org.cyberix.portal.core.resource.MimeType;
import org.cyberix.portal.core.resource.MimeTypes;
import org.cyberix.portal.database.PortalDatabase;
import org.cyberix.portal.database.dao.ResourcesDao;
import org.jetbrains.annotations.Nullable;

/**
 * Makes previews of image resources: the image scaled down to fit a square of PREVIEW_SIZE pixels,
 * in the resource's own format. Each preview is made once and shared by every caller waiting for
 * it.
 */
public class MediaProcessor {
    public static final int PREVIEW_SIZE = 200;
    private static final Set<MimeType> PREVIEW_TYPES = Set.of(MimeTypes.PNG, MimeTypes.JPEG, MimeTypes.GIF);

    private final ResourcesDao resourcesDao;
    private final Map<Integer, CompletableFuture<byte[]>> previews = new ConcurrentHashMap<>();

    public MediaProcessor(PortalDatabase portalDatabase) {
        this.resourcesDao = portalDatabase.getResources();
    }

    public static boolean isPreviewAllowed(MimeType type) {
        return PREVIEW_TYPES.contains(type);
    }

    /**
     * Waits for the preview of the resource, starting it when nobody has yet.
     *
     * @return the preview, or null when the content is no readable image
     */
    @Nullable
    public byte[] awaitGenerated(Resource resource) {
        return previews.computeIfAbsent(resource.getId(), id -> CompletableFuture.supplyAsync(() -> generate(resource)))
                .join();
    }

    @Nullable
    private byte[] generate(Resource resource) {
        try (InputStream content = resourcesDao.getContent(resource)) {
            BufferedImage image = ImageIO.read(content);
            if (image == null) {
                return null;
            }
            double scale = Math.min(1.0, (double) PREVIEW_SIZE / Math.max(image.getWidth(), image.getHeight()));
            int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
            int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
            String format = resource.getType().getValue().substring("image/".length());
            BufferedImage preview = new BufferedImage(width, height,
                    format.equals("jpeg") ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = preview.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.drawImage(image, 0, 0, width, height, null);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(preview, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
