/*
 * Holds the Polly integration settings read from the POLLY property module and turns them into
 * service URLs, a JWT signer and gRPC coordinates. The constructor runs reconfigure once, and the
 * Reconfigurable contract lets it run again later to reload the fields. Every URL builder except
 * getProxyUrl, and the signing and gRPC accessors, pass through checkEnabled and throw
 * IllegalStateException while the module is disabled. In proxy mode, URLs are built from the
 * incoming request (with X-Forwarded-Host and X-Forwarded-Proto applied) plus the servlet context
 * path. Otherwise the path is appended to the configured HTTP URL.
 */
package org.cyberix.portal.commons;

import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.algorithms.Algorithm;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Optional;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URIBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.cyberix.portal.core.property.Module;
import org.cyberix.portal.core.property.Values;
import org.cyberix.portal.core.property.modules.PollyProperties;
import org.cyberix.portal.database.PortalDatabase;
import org.cyberix.portal.database.dao.PropertiesDao;
import org.cyberix.portal.tools.UrlUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("unused")
public class PollyConnectionConfig implements Reconfigurable {
    private static final Logger logger = LogManager.getFormatterLogger();

    private static final String POLLY_CONTEXT_PATH = "polly";

    private static final String POLL_INDEX_PATH = "polly/poll/index";
    private static final String POLL_DEMO_PATH = "polly/poll/demo";
    private static final String API_STAT_PATH = "polly/api/stat/csv/{id}";
    private static final String API_IMG_DOWNLOAD_PATH = "polly/api/img/{id}";
    private static final String API_IMG_UPLOAD_PATH = "polly/api/img";

    private final PropertiesDao propertiesDao;
    /**
     * Servlet context path stored without its leading slash but with a trailing one: "/portal"
     * becomes "portal/", and the root context "" becomes "/".
     */
    private final String contextPath;

    private boolean enabled;
    private boolean proxyPass;
    private String httpUrl;
    private String grpcHost;
    private int grpcPort;

    /**
     * Volatile so that signToken sees the algorithm most recently written by reconfigure.
     */
    private volatile Algorithm signAlgorithm;

    public PollyConnectionConfig(PortalDatabase database, ServletContext servletContext) {
        this.propertiesDao = database.getProperties();
        this.contextPath = StringUtils.removeStart(servletContext.getContextPath(), "/") + "/";
        this.reconfigure();
    }

    @Override
    public void reconfigure() {
        // When ENABLED is false, none of the other fields are touched, so they keep whatever an
        // earlier run left in them. The enabled flag alone keeps them from being read.
        Values properties = this.propertiesDao.getProperties(Module.POLLY);
        this.enabled = properties.getOrDefault(PollyProperties.ENABLED);
        if (this.enabled) {
            try {
                this.proxyPass = properties.getOrDefault(PollyProperties.PROXY_PASS);
                // In proxy mode there is no HTTP URL. buildUrl reads httpUrl only on its non-proxy
                // branch.
                this.httpUrl = proxyPass ? null : Objects.requireNonNull((String) properties.get(PollyProperties.HTTP_URL), "Polly HTTP URL not found");
                this.grpcHost = Objects.requireNonNull((String) properties.get(PollyProperties.GRPC_HOST), "Polly GRPC host not found");
                // A missing value, or one stored with another type (ClassCastException), lands in
                // the catch below like any other failure.
                this.grpcPort = Objects.requireNonNull((Integer) properties.get(PollyProperties.GRPC_PORT), "Polly GRPC port not found");
                String secret = Objects.requireNonNull((String) properties.get(PollyProperties.SECRET), "Polly secret not found");
                this.signAlgorithm = Algorithm.HMAC256(secret);
            } catch (Exception e) {
                logger.error("Failed to reconfigure Polly module", e);
                // Invalid configuration: disable the module and persist that state
                this.enabled = false;
                Values.Mutable mutableValues = properties.toMutable();
                mutableValues.set(PollyProperties.ENABLED, false);
                this.propertiesDao.setProperties(mutableValues, null);
            }
        }
    }

    public @NotNull String signToken(JWTCreator.Builder token) {
        // Signs with HMAC256 keyed by the configured secret. It throws IllegalStateException when
        // the module is disabled.
        return token.sign(this.getProperty(this.signAlgorithm));
    }

    public @NotNull String getDemoUrl(HttpServletRequest request) {
        return this.buildUrl(POLL_DEMO_PATH, this.getBaseUrl(request));
    }

    /**
     * Unlike getProxyUrl, there is no fallback to the request URL: in proxy mode the caller's
     * baseUrl itself is parsed.
     */
    public @NotNull String getIndexUrl(String baseUrl, HttpServletRequest request) {
        return UrlUtils.externalize(this.buildUrl(POLL_INDEX_PATH, baseUrl), request);
    }

    /**
     * Returns null unless the module is enabled with proxy passing on. Keeps scheme, host and port
     * of the base URL, or of the request when baseUrl is null. Replaces the path with the context
     * path and drops the query.
     */
    public @Nullable String getProxyUrl(@Nullable String baseUrl, HttpServletRequest request) {
        if (this.isProxyEnabled()) {
            try {
                // A null baseUrl falls back to the request URL with any forwarded host and scheme
                // applied.
                if (baseUrl == null)
                    baseUrl = this.getBaseUrl(request);

                String proxy = new URIBuilder(baseUrl)
                        .setPath(this.contextPath)
                        .removeQuery()
                        .toString();

                return UrlUtils.externalize(proxy, request);
            } catch (URISyntaxException e) {
                throw new RuntimeException("Failed to build Polly proxy URL");
            }
        }
        return null;
    }

    public @NotNull String getDownloadStatisticsUrl(HttpServletRequest request) {
        // The returned URL still contains the literal "{id}" placeholder for the caller to fill
        // in.
        return buildUrl(API_STAT_PATH, this.getBaseUrl(request));
    }

    public @NotNull String getDownloadImageUrl(HttpServletRequest request) {
        return this.buildUrl(API_IMG_DOWNLOAD_PATH, this.getBaseUrl(request));
    }

    public @NotNull String getUploadImageUrl(HttpServletRequest request) {
        return this.buildUrl(API_IMG_UPLOAD_PATH, this.getBaseUrl(request));
    }

    public @NotNull String getGrpcHost() {
        return this.getProperty(this.grpcHost);
    }

    public int getGrpcPort() {
        return this.getProperty(this.grpcPort);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isProxyEnabled() {
        return this.enabled && this.proxyPass;
    }

    private @NotNull String buildUrl(String pathSegment, String baseUrl) {
        this.checkEnabled();
        try {
            String url;
            // Proxy example: contextPath "portal/" plus "polly/poll/demo" gives the path
            // "portal/polly/poll/demo" on the request's scheme, host and port.
            if (this.proxyPass) {
                url = new URIBuilder(baseUrl)
                        .setPath(this.contextPath + pathSegment)
                        .removeQuery()
                        .toString();
            } else {
                url = this.httpUrl + pathSegment;
            }

            // URIBuilder percent-encodes characters such as the braces in "{id}". Decoding turns
            // them back into the literal placeholders that callers expect.
            return URLDecoder.decode(url, StandardCharsets.UTF_8.name());
        } catch (URISyntaxException | UnsupportedEncodingException e) {
            throw new RuntimeException("Failed to build Polly URL: " + pathSegment, e);
        }
    }

    private String getBaseUrl(HttpServletRequest request) {
        try {
            URIBuilder builder = new URIBuilder(request.getRequestURL().toString());
            // Only host and scheme are overridden by the forwarded headers. Port, path and query
            // come from the request URL as the container saw it.
            Optional.ofNullable(request.getHeader("X-Forwarded-Host")).ifPresent(builder::setHost);
            Optional.ofNullable(request.getHeader("X-Forwarded-Proto")).ifPresent(builder::setScheme);
            return builder.toString();
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gate for config values: returns the argument unchanged when enabled, otherwise throws
     * IllegalStateException.
     */
    private @NotNull <T> T getProperty(T property) throws IllegalStateException {
        this.checkEnabled();
        return property;
    }

    private void checkEnabled() {
        if (!this.enabled)
            throw new IllegalStateException("Polly integration disabled, could not get config property");
    }
}
