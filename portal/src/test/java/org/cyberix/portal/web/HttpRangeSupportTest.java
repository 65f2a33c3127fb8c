/*
 * Checks how HttpRangeSupport turns a Range header into byte ranges over a fixed 1000-byte
 * resource.
 */
package org.cyberix.portal.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Instant;
import java.util.List;
import java.util.stream.Collectors;

import org.cyberix.portal.core.Resource;
import org.cyberix.portal.core.resource.MimeTypes;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.ServletWebRequest;

class HttpRangeSupportTest {
    private static final Resource RESOURCE = new Resource(7, 1000, MimeTypes.PNG, Instant.EPOCH);

    /**
     * Parses the header on a mock request and returns each resulting range in its toString form.
     */
    private static List<String> ranges(String header) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("Range", header);
        return HttpRangeSupport.getRanges(new ServletWebRequest(request), RESOURCE).stream()
                .map(HttpRangeSupport.HttpRange::toString)
                .collect(Collectors.toList());
    }

    @Test
    void suffixRange() {
        // This asks for the last 100 of 1000 bytes: start 1000 - 100 = 900, end 999, total 1000.
        assertEquals(List.of("bytes 900-999/1000"), ranges("bytes=-100"));
    }
}
