/*
 * Serves stored content over HTTP GET in two families: portal resources, whose text content is
 * loaded into memory and written whole after a conditional-GET check and an optional referer
 * check, and shared resources, whose bytes are streamed from the DAO in chunks with HTTP Range and
 * preview support. Each handler takes a request id from the shared counter and a start instant,
 * resolves the resource by numeric id or by a link key (portal name, language tag, link name),
 * then hands off to sendPortalResource, sendSharedResource or sendPreview. Lookup failures become
 * 404 and bad link parameters 400. The generated-style endpoint builds CSS on the fly and sends it
 * through the portal-resource path.
 */
package org.cyberix.portal.web;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.cyberix.portal.core.Portal;
import org.cyberix.portal.core.PortalLanguage;
import org.cyberix.portal.core.PortalResource;
import org.cyberix.portal.core.Resource;
import org.cyberix.portal.core.ResourceLink;
import org.cyberix.portal.core.resource.LinkKey;
import org.cyberix.portal.core.resource.LinkName;
import org.cyberix.portal.core.resource.MimeType;
import org.cyberix.portal.core.resource.MimeTypes;
import org.cyberix.portal.core.resource.TextContent;
import org.cyberix.portal.css.CssGenerator;
import org.cyberix.portal.database.PortalDatabase;
import org.cyberix.portal.database.dao.PortalResourcesDao;
import org.cyberix.portal.database.dao.PortalsDao;
import org.cyberix.portal.database.dao.ResourceLinksDao;
import org.cyberix.portal.database.dao.ResourcesDao;
import org.cyberix.portal.database.exceptions.EntityNotFoundException;
import org.cyberix.portal.management.content.MediaProcessor;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.context.request.ServletWebRequest;

/**
 * Контроллер для загрузки, получения информации о файлах
 */
@Controller
public class ResourceLoaderController {
    private static final Logger logger = LoggerFactory.getLogger(ResourceLoaderController.class);

    /**
     * Shared by every handler call on this instance; AtomicInteger gives concurrent requests
     * distinct ids, which only tag log lines so one request can be followed through them.
     */
    private final AtomicInteger counter = new AtomicInteger();

    private final ResourcesDao resourcesDao;
    private final PortalsDao portalsDao;
    private final PortalResourcesDao portalResourcesDao;
    private final ResourceLinksDao resourceLinksDao;
    private final MediaProcessor mediaProcessor;
    private final CssGenerator cssGenerator;
    /**
     * May be null when no RefererChecker bean exists; checkReferer then lets every request
     * through.
     */
    private final RefererChecker refererChecker;

    /**
     * The DAOs are fetched from the database once here and reused by all requests; required =
     * false lets the controller start without any RefererChecker bean.
     */
    public ResourceLoaderController(
            PortalDatabase db,
            MediaProcessor mediaProcessor,
            CssGenerator cssGenerator,
            @Autowired(required = false) RefererChecker refererChecker
    ) {
        this.resourcesDao = db.getResources();
        this.portalsDao = db.getPortals();
        this.portalResourcesDao = db.getPortalResources();
        this.resourceLinksDao = db.getResourceLinks();
        this.mediaProcessor = mediaProcessor;
        this.cssGenerator = cssGenerator;

        this.refererChecker = refererChecker;
    }

    /**
     * Получение ресурса портала из бд по идентификатору
     *
     * <p> GET <i>/download/private/id</i>
     *
     * @param response - HTTP ответ, в которы буду содержаться инфор о файле
     * @param id - идентификатор ресурса + расширение
     */
    @RequestMapping(value = "/download/private/{id:.+}", method = RequestMethod.GET)
    public void getPortalResource(ServletWebRequest request, HttpServletResponse response, @PathVariable("id") int id) {
        // Captured before the database lookup so the logged duration covers lookup plus sending.
        Instant start = Instant.now();
        int requestId = counter.incrementAndGet();
        logger.debug("Requested portal resource (id: {}), requestId = {}", id, requestId);

        PortalResource resource;
        try {
            // A missing id surfaces as EntityNotFoundException and is answered with 404 and an
            // empty body.
            resource = portalResourcesDao.get(id);
        } catch (EntityNotFoundException ex) {
            logger.debug("No resource found for requestId = {}", requestId);
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        sendPortalResource(request, response, start, requestId, resource);
    }

    /**
     * Получение ресурса из бд по названию ссылки/портала
     *
     * <p> GET <i>/download/private/{portal:.+}/{lang:.+}/{linkName:.+}?index=:index</i>
     *
     * @param response - HTTP ответ, в которы буду содержаться инфор о файле
     * @param portalName - префикс стандартного портала (uriPrefix)
     * @param lang - тег локали
     * @param linkName - мнемоника ссылки
     * @param indexStr - индекс в случае, если для данной ссылки в языке в портале есть несколько значений
     */
    @RequestMapping(
            value = "/download/private/{portal:.+}/{lang:.+}/{linkName:.+}",
            method = RequestMethod.GET
    )
    public void getPortalResource(
            ServletWebRequest request,
            HttpServletResponse response,
            @PathVariable("portal") String portalName,
            @PathVariable("lang") String lang,
            @PathVariable("linkName") String linkName,
            @RequestParam(value = "index", required = false) String indexStr
    ){
        // Same flow as the id-based handler, but the resource is resolved through a link key that
        // can match several resources.
        Instant start = Instant.now();
        int requestId = counter.incrementAndGet();
        logger.debug(
                "Requested portal resource (portal: {}, name: {}, lang: {}), requestId = {}",
                portalName, linkName, lang, requestId
        );

        try {
            // createLinkKey throws NullPointerException when no portal has this name; any
            // IllegalArgumentException in this block is answered with 400.
            LinkKey linkKey = createLinkKey(linkName, portalName, lang);
            List<PortalResource> resources = portalResourcesDao.get(linkKey);

            // NumberUtils.toInt yields 0 for a missing or unparsable value, so "?index=abc" and no
            // index both pick the first resource; with 2 resources, "?index=2" fails the bounds
            // check and gives 404.
            int index = NumberUtils.toInt(indexStr, 0);

            // An index below 0 or past the last resource is treated the same as no resource, with
            // 404.
            if (resources.isEmpty() || (index < 0) || (index >= resources.size())) {
                logger.debug("No resource found for requestId = {}", requestId);
                response.setStatus(HttpServletResponse.SC_NOT_FOUND);
                return;
            }

            PortalResource resource = resources.get(index);

            sendPortalResource(request, response, start, requestId, resource);
        } catch (IllegalArgumentException e) {
            logger.debug("Illegal parameter in requestId = {} ({})", requestId, e.getMessage());
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
        } catch (NullPointerException e) {
            // Every NullPointerException raised inside the try block lands here, including the one
            // from createLinkKey for an unknown portal, and is answered with 404.
            logger.debug("Portal not found for requestId = {}", requestId);
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    private void sendPortalResource(
            ServletWebRequest request,
            HttpServletResponse response,
            Instant start,
            int requestId,
            PortalResource resource
    ) {
        // Runs first, so a client with a current cached copy gets 304 without any referer check or
        // body being sent.
        if (checkNotModified(request, resource.getUpdated())) {
            logger.debug("Resource for requestId = {} is not modified; handled in {} ms",
                    requestId, millisSince(start));
        } else if (!checkReferer(request.getRequest(), resource)) {
            String referer = request.getHeader("Referer");
            logger.warn("Request '{}' from referer '{}' denied", request.getRequest().getRequestURI(), referer);
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        } else {
            TextContent content = resource.getContent();
            // The whole content is already in memory, so its byte count can be sent as an exact
            // Content-Length before the body is written.
            byte[] data = content.getBytes();
            MimeType type = content.getType();

            response.setContentLength(data.length);
            response.setContentType(type.getValue());

            // try-with-resources closes the response stream after the single write, which commits
            // the response.
            try (OutputStream responseStream = response.getOutputStream()) {
                responseStream.write(data);
            } catch (IOException e) {
                logger.warn("Sending resource for requestId = {} failed after {} ms ({})", requestId, millisSince(start),
                        e.getMessage());
            }

            logger.debug("Sent resource for requestId = {} in {} ms", requestId, millisSince(start));
        }
    }

    /**
     * Получение ресурса из бд по идентификатору
     *
     * <p><code>GET /download/id</code>
     *
     * @param request http запрос при загрузке ресурса
     * @param response http ответ, в которы буду содержаться инфор о файле
     * @param id идентификатор ресурса (с указанием расширение для клиента)
     */
    @SuppressWarnings("unused")
    @RequestMapping(value = "/download/{id:.+}", method = RequestMethod.GET)
    public void getResource(ServletWebRequest request, HttpServletResponse response, @PathVariable("id") int id) {
        // Delegates to the id-based shared handler, so /download/{id} answers exactly as
        // /download/shared/{id}, with conditional GET and Range support included.
        getSharedResource(request, response, id);
    }

    /**
     * Получение ресурса из бд по названию ссылки/портала
     *
     * <p>
     * <code>GET /download/shared/{portal:.+}/{lang:.+}/{linkName:.+}</code>
     *
     * @param request http запрос при загрузке ресурса
     * @param response http ответ, в которы буду содержаться инфор о файле
     * @param portalName префикс стандартного портала (uriPrefix)
     * @param lang тег локали
     * @param linkName мнемоника ссылки
     */
    @RequestMapping(
            value = "/download/shared/{portal:.+}/{lang:.+}/{linkName:.+}",
            method = RequestMethod.GET
    )
    public void getSharedResource(
            ServletWebRequest request,
            HttpServletResponse response,
            @PathVariable("portal") String portalName,
            @PathVariable("lang") String lang,
            @PathVariable("linkName") String linkName
    ){
        Instant start = Instant.now();
        int requestId = counter.incrementAndGet();
        logger.debug(
                "Requested portal resource (portal: {}, name: {}, lang: {}), requestId = {}",
                portalName, linkName, lang, requestId
        );

        try {
            LinkKey linkKey = createLinkKey(linkName, portalName, lang);
            // Several links may match the key; only the first one's resource is served.
            List<ResourceLink> links = resourceLinksDao.get(linkKey);

            if (links.isEmpty()) {
                logger.debug("No resource found for requestId = {}", requestId);
                response.setStatus(HttpServletResponse.SC_NOT_FOUND);
                return;
            }

            Resource resource = resourcesDao.get(links.get(0).getResourceId());

            sendSharedResource(request, response, start, requestId, resource);
        } catch (IllegalArgumentException e) {
            // Covers IllegalArgumentException from building the link key or from any later step in
            // the try block.
            logger.debug("Illegal parameter in requestId = {}", requestId);
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
        } catch (NullPointerException e) {
            logger.debug("Portal not found for requestId = {}", requestId);
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    /**
     * Serves a preview only for types MediaProcessor allows previews for; every other type gets
     * the full shared resource, Range handling included.
     */
    @RequestMapping(value = "/download/shared/preview/{id:.+}", method = RequestMethod.GET)
    public void getPreview(ServletWebRequest request, HttpServletResponse response, @PathVariable("id") int id) {
        Instant start = Instant.now();
        int requestId = counter.incrementAndGet();
        logger.debug("Requested portal resource preview (id: {}), requestId = {}", id, requestId);

        Resource resource;
        try {
            resource = resourcesDao.get(id);
        } catch (EntityNotFoundException ex) {
            logger.debug("No resource found for requestId = {}", requestId);
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        if (MediaProcessor.isPreviewAllowed(resource.getType())) {
            sendPreview(request, response, start, requestId, resource);
        } else {
            sendSharedResource(request, response, start, requestId, resource);
        }
    }

    /**
     * Builds the portal's stylesheet from the JSON stored under the STYLE link, or from an empty
     * JSON object when none is stored, and sends it as a transient portal resource.
     */
    @GetMapping(value = "/download/private/{portal:.+}/{lang:.+}/generated-style", produces = "text/css")
    public void getStyle(
            ServletWebRequest request,
            HttpServletResponse response,
            @PathVariable("portal") String portalName,
            @PathVariable("lang") String lang
    ) {
        int requestId = counter.incrementAndGet();
        Instant now = Instant.now();

        // No try block here, so an unknown portal or a bad language tag propagates out of the
        // handler instead of being mapped to 404 or 400.
        LinkKey linkKey = createLinkKey(LinkName.STYLE.value(), portalName, lang);

        List<PortalResource> resources = portalResourcesDao.get(linkKey);

        TextContent content;
        Instant updated;

        if (resources.isEmpty()) {
            JSONObject jsonStyle = new JSONObject();
            content = new TextContent(MimeTypes.CSS, cssGenerator.generateCss(jsonStyle));

            // With no stored style the current time becomes Last-Modified, so a client's earlier
            // If-Modified-Since does not yield 304.
            updated = now;
        } else {
            PortalResource resource = resources.get(0);
            String style = resource.getContent().getText();
            // The stored text must parse as JSON; a JSONException from malformed text propagates
            // out of the handler.
            JSONObject jsonStyle = new JSONObject(style);
            content = new TextContent(MimeTypes.CSS, cssGenerator.generateCss(jsonStyle));

            // Taking the stored resource's update time ties cache validation to edits of the style
            // JSON, not to CSS generation time.
            updated = resource.getUpdated();
        }

        // no-cache lets clients keep the CSS but makes them revalidate on each use, which goes
        // through the If-Modified-Since check in sendPortalResource.
        response.setHeader(HttpHeaders.CACHE_CONTROL, "public, no-cache");

        // Built in memory with id 0 and never saved; wrapping the CSS as a PortalResource lets
        // sendPortalResource apply the conditional check, the referer check and the write.
        PortalResource generatedCssResource = new PortalResource(
                0,
                linkKey,
                null,
                content,
                updated
        );

        sendPortalResource(request, response, now, requestId, generatedCssResource);
    }

    /**
     * Получение ресурса из бд по ресурс идентификатору
     *
     * <p> GET <i>/download/shared/id</i>
     *
     * @param request http запрос при загрузке ресурса
     * @param response http ответ, в которы буду содержаться инфор о файле
     */
    @RequestMapping(value = "/download/shared/{id:.+}", method = RequestMethod.GET)
    public void getSharedResource(ServletWebRequest request, HttpServletResponse response, @PathVariable("id") int id) {
        Instant start = Instant.now();
        int requestId = counter.incrementAndGet();
        logger.debug("Requested portal resource (id: {}), requestId = {}", id, requestId);

        Resource resource;
        try {
            resource = resourcesDao.get(id);
        } catch (EntityNotFoundException ex) {
            logger.debug("No resource found for requestId = {}", requestId);
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        sendSharedResource(request, response, start, requestId, resource);
    }

    @SuppressWarnings("WeakerAccess")
    private void sendSharedResource(
            ServletWebRequest request,
            HttpServletResponse response,
            Instant start,
            int requestId,
            Resource resource
    ) {
        // Shared resources use their creation time as Last-Modified.
        if (checkNotModified(request, resource.getCreatedAt())) {
            logger.debug(
                    "Resource for requestId = {} is cached by client; handled in {} ms",
                    requestId, millisSince(start)
            );
            return;
        }

        // Only the header's presence selects the partial path; getRanges returns the full range
        // for a blank value.
        if (request.getHeader(HttpHeaders.RANGE) != null) {
            sendResourceRange(request, response, resource, start, requestId);
        } else {
            sendResourceFully(resource, response, start, requestId);
        }
    }

    private void sendResourceRange(
            ServletWebRequest request,
            HttpServletResponse response,
            Resource resource,
            Instant start,
            int requestId
    ) {
        logger.debug("Handling HTTP Range request for resource {}, requested range(s): {}",
                resource.getId(), request.getHeader(HttpHeaders.RANGE));

        List<HttpRangeSupport.HttpRange> httpRanges;
        try {
            // Only HttpRangeException, thrown when a range does not fit the resource size, is
            // mapped to 416 here; other exceptions from parsing propagate out.
            httpRanges = HttpRangeSupport.getRanges(request, resource);
        } catch (HttpRangeSupport.HttpRangeException ex) {
            logger.error("Failed to parse Range header", ex);
            response.setStatus(HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
            return;
        }

        // 206 is set before any header or body is written, because the status cannot change once
        // the response is committed.
        response.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);

        // Example on a 1000-byte resource: "bytes=0-99" gives one range, sent with Content-Length
        // 100 and Content-Range "bytes 0-99/1000"; "bytes=0-99,200-299" gives two ranges and a
        // multipart/byteranges body.
        boolean multipart = httpRanges.size() > 1;
        if (multipart) {
            // No Content-Length is set for multipart, since part headers and boundaries add bytes
            // beyond the range lengths.
            response.setContentType(HttpRangeSupport.MULTIPART_BYTERANGES);
        } else {
            HttpRangeSupport.HttpRange r = httpRanges.get(0);
            response.setContentType(resource.getType().getValue());
            response.setContentLength(r.getLength());
            response.setHeader(HttpHeaders.CONTENT_RANGE, r.toString());
        }

        try (OutputStream responseStream = response.getOutputStream()) {
            for (HttpRangeSupport.HttpRange httpRange : httpRanges) {
                if (multipart) {
                    // Writes the boundary and the part's Content-Type and Content-Range onto the
                    // same stream; it must run before this range's bytes are copied.
                    HttpRangeSupport.startMultipartEntry(httpRange, resource, responseStream);
                }

                // Start and end are both inclusive, matching HttpRange's length of end - start +
                // 1; the inner try closes each range's content stream before the next range is
                // read.
                try (InputStream contentStream = resourcesDao.getContentRange(resource, httpRange.getStart(), httpRange.getEnd())) {
                    IOUtils.copy(contentStream, responseStream, resourcesDao.getReadChunkSize());
                }
            }

            if (multipart) {
                // Appends the final boundary after all parts have been written.
                HttpRangeSupport.closeMultipartBody(responseStream);
            }
        } catch (IOException e) {
            logger.warn("Sending resource over HTTP Range for requestId = {} failed after {} ms ({})", requestId,
                    millisSince(start), e.getMessage());
        }
    }

    private void sendResourceFully(
            Resource resource,
            HttpServletResponse response,
            Instant start,
            int requestId
    ) {
        // setContentLength takes an int, so a size above Integer.MAX_VALUE throws
        // ArithmeticException before any header is set.
        int size = Math.toIntExact(resource.getSize());

        response.setContentType(resource.getType().getValue());
        response.setContentLength(size);

        // Both streams are closed on exit, the content stream first, then the response stream.
        try (OutputStream responseStream = response.getOutputStream();
             InputStream contentStream = resourcesDao.getContent(resource)) {
            // The DAO's read chunk size is the copy buffer, so memory use per request stays at one
            // chunk, whatever the resource size.
            IOUtils.copy(contentStream, responseStream, resourcesDao.getReadChunkSize());

            logger.debug("Sent resource for requestId = {} in {} ms", requestId, millisSince(start));
        } catch (IOException e) {
            logger.warn("Sending resource for requestId = {} failed after {} ms ({})", requestId, millisSince(start),
                    e.getMessage());
        }
    }

    @SuppressWarnings("WeakerAccess")
    private void sendPreview(ServletWebRequest request, HttpServletResponse response, Instant start, int requestId,
            Resource resource) {
        // Uses the original resource's creation time, so a cached preview and a cached original
        // are validated the same way.
        if (checkNotModified(request, resource.getCreatedAt())) {
            logger.debug(
                    "Resource preview for requestId = {} is cached by client; handled in {} ms",
                    requestId, millisSince(start)
            );
            return;
        }

        // try to find generated preview
        byte[] content = mediaProcessor.awaitGenerated(resource);

        // fall back to the stored preview
        if (content == null) {
            // Reached only when MediaProcessor has no generated preview; the DAO's stored preview
            // is tried next.
            content = resourcesDao.getPreview(resource.getId());
            if (content == null) {
                logger.error(
                        "Preview not found for requestId = {}, resource id = {}, sending original image",
                        requestId, resource.getId()
                );
                // With neither preview available, the original is sent through the shared path,
                // which repeats the conditional check and honours any Range header.
                sendSharedResource(request, response, start, requestId, resource);
                return;
            }
        }

        response.setContentLength(content.length);
        // The preview bytes are labelled with the original resource's content type.
        response.setContentType(resource.getType().getValue());

        try (OutputStream responseStream = response.getOutputStream()) {
            responseStream.write(content);

            logger.debug("Sent resource preview for requestId = {} in {} ms", requestId, millisSince(start));
        } catch (IOException e) {
            logger.warn("Sending resource preview for requestId = {} failed after {} ms ({})", requestId, millisSince(start),
                    e.getMessage());
        }
    }

    /**
     * The link name and language are converted before the portal is looked up in the database; a
     * null result from findByName becomes a NullPointerException, which callers map to 404.
     */
    private LinkKey createLinkKey(String linkName, String portalName, String lang) throws RuntimeException {
        LinkName link = LinkName.byValue(linkName);
        PortalLanguage language = PortalLanguage.byTag(lang);

        Portal portal = portalsDao.findByName(portalName);
        Objects.requireNonNull(portal);

        return new LinkKey(portal.getId(), link, language);
    }

    /**
     * Spring's checkNotModified compares the request's If-Modified-Since with this time; when it
     * returns true the 304 status has already been set, so callers only log and return.
     */
    private boolean checkNotModified(ServletWebRequest request, Instant lastModified) {
        return request.checkNotModified(lastModified.toEpochMilli());
    }

    /**
     * Without a configured checker every referer is accepted; otherwise the checker's answer
     * decides between sending the resource and 404.
     */
    private boolean checkReferer(HttpServletRequest request, PortalResource resource) {
        if (refererChecker == null) {
            return true;
        }
        return refererChecker.check(request, resource);
    }

    /**
     * Elapsed wall-clock milliseconds since the handler began, used only in log messages.
     */
    private static long millisSince(Instant start) {
        return Duration.between(start, Instant.now()).toMillis();
    }
}
