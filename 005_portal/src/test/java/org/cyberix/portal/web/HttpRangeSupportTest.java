package org.cyberix.portal.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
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

    private static List<String> ranges(String header) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("Range", header);
        return HttpRangeSupport.getRanges(new ServletWebRequest(request), RESOURCE).stream()
                .map(HttpRangeSupport.HttpRange::toString)
                .collect(Collectors.toList());
    }

    @Test
    void oneRange() {
        assertEquals(List.of("bytes 0-499/1000"), ranges("bytes=0-499"));
    }

    @Test
    void suffixRange() {
        assertEquals(List.of("bytes 900-999/1000"), ranges("bytes=-100"));
    }

    @Test
    void severalRangesMakeAMultipartBody() {
        assertEquals(List.of("bytes 0-9/1000", "bytes 100-199/1000"), ranges("bytes=0-9, 100-199"));

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("Range", "bytes=0-9");
        HttpRangeSupport.startMultipartEntry(
                HttpRangeSupport.getRanges(new ServletWebRequest(request), RESOURCE).get(0), RESOURCE, body);
        HttpRangeSupport.closeMultipartBody(body);
        String eol = System.lineSeparator();
        assertEquals("--MULTIPART_BOUNDARY" + eol + "Content-Type: image/png" + eol + "Content-Range: bytes 0-9/1000"
                + eol + eol + "--MULTIPART_BOUNDARY--" + eol, body.toString(Charset.defaultCharset()));
    }

    @Test
    void unsatisfiableRange() {
        assertThrows(HttpRangeSupport.HttpRangeException.class, () -> ranges("bytes=1200-1300"));
    }
}
