package org.cyberix.portal.web;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.cyberix.portal.core.Resource;
import org.jetbrains.annotations.NotNull;
import org.springframework.http.HttpHeaders;
import org.springframework.web.context.request.ServletWebRequest;

/**
 * Вспомогательный класс для поддержки HTTP Range
 */
public final class HttpRangeSupport {
    /**
     * Every part delimiter and the closing delimiter use this token, and it must match the
     * boundary advertised in MULTIPART_BYTERANGES.
     */
    private static final String MULTIPART_BOUNDARY = "MULTIPART_BOUNDARY";
    public static final String MULTIPART_BYTERANGES = "multipart/byteranges; boundary=" + MULTIPART_BOUNDARY;

    /**
     * Парсит заголовок Range
     *
     * @throws NullPointerException заголовок 'Range' запроса не найден
     * @throws HttpRangeException выбрасывает исключение, если диапазон не соответствует размеру ресурса
     *
     * @param request HTTP запрос при загрузке ресурса
     * @return Парсит заголовок Range в HttpRange
     */
    @NotNull
    public static List<HttpRange> getRanges(ServletWebRequest request, Resource resource) throws HttpRangeException {
        // A missing header throws NullPointerException, so callers must check that Range is
        // present before calling.
        String rangeHeader = request.getHeader(HttpHeaders.RANGE);
        Objects.requireNonNull(rangeHeader, "Range header not found");

        // A present but blank header is treated as a request for the whole resource, as one range.
        if (StringUtils.isBlank(rangeHeader)) {
            return Collections.singletonList(getFullRange(resource));
        }

        List<org.springframework.http.HttpRange> springRanges = org.springframework.http.HttpRange.parseRanges(rangeHeader);
        List<HttpRange> ranges = springRanges.stream()
                .map(r -> new HttpRange(r, resource))
                .collect(Collectors.toList());

        // This is a plain RuntimeException, not HttpRangeException, so callers that map
        // HttpRangeException to 416 do not catch it.
        if (ranges.isEmpty()) {
            throw new RuntimeException("Range header value \"" + rangeHeader + "\" was parsed into empty range list");
        }

        return ranges;
    }

    /**
     * Возвращает диапазон byte=0-<b>{@link Resource#getSize()}</b> для указанного ресурса
     *
     * @return объект диапазона в байтах
     */
    @NotNull
    public static HttpRange getFullRange(Resource resource) {
        // This is an open-ended range from byte 0, so the end resolves to size - 1. For size 1000
        // it gives "bytes 0-999/1000" with length 1000. For an empty resource the end is -1, start
        // > end, and the constructor throws HttpRangeException.
        org.springframework.http.HttpRange springRange = org.springframework.http.HttpRange.createByteRange(0);
        return new HttpRange(springRange, resource);
    }

    /**
     * Выбрасывается, если диапазон не соответствует размеру ресурса
     */
    public static final class HttpRangeException extends RuntimeException { }

    /**
     * Представляет диапазон в байтах HTTP протокола
     */
    @SuppressWarnings("unused")
    public static final class HttpRange {
        /**
         * Offsets are inclusive on both ends and held as int, so resources must fit in
         * Integer.MAX_VALUE bytes.
         */
        private final int start;
        private final int end;
        private final int length;

        private final int total;

        HttpRange(org.springframework.http.HttpRange range, Resource resource) {
            long size = resource.getSize();
            // Spring resolves suffix and open-ended ranges against the size here. toIntExact
            // throws ArithmeticException for offsets beyond int range.
            this.start = Math.toIntExact(range.getRangeStart(size));
            this.end = Math.toIntExact(range.getRangeEnd(size));
            // The range is inclusive, so "bytes=0-499" gives length 500.
            this.length = end - start + 1;

            this.total = Math.toIntExact(size);

            // Spring clamps the end to size - 1. A start past the end of the resource (start 1200
            // on size 1000 gives end 999) therefore fails as start > end.
            if ((start < 0) || (start > end) || (length > total)) {
                throw new HttpRangeException();
            }
        }

        public int getStart() { return start; }
        public int getEnd() { return end; }
        public int getLength() { return length; }
        public int getTotal() { return total; }

        /**
         * This produces the Content-Range value, for example "bytes 0-499/1000". It is used both
         * as the single-range header and inside each multipart part.
         */
        @Override
        public String toString() { return "bytes " + start + "-" + end + "/" + total; }
    }

    /**
     * Записывает в выходной поток первую часть для отдельного диапазона в случае multipart/byteranges
     *
     * @param range диапазон
     * @param resource ресурс, из которого берутся метаданные (тип контента)
     * @param responseStream выходной поток (обычно response.getOutputStream())
     */
    public static void startMultipartEntry(HttpRange range, Resource resource, OutputStream responseStream) {
        // the writer is only flushed, not closed, so that the range content can still be written to the stream
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(responseStream, Charset.defaultCharset()));
        // Each part opens with CRLF, "--" and the boundary, so the bytes of the part before it end cleanly.
        writer.print("\r\n--" + MULTIPART_BOUNDARY + "\r\n");
        writer.print("Content-Type: " + resource.getType().getValue() + "\r\n");
        writer.print("Content-Range: " + range.toString() + "\r\n");
        // The blank line (CRLF) ends the part headers. The range bytes follow directly on the raw stream.
        writer.print("\r\n");
        // The writer buffers, so the part headers must be flushed before range bytes go straight
        // to responseStream. Otherwise they would come out after the data.
        writer.flush();
    }

    /**
     * Добавляет в выходной поток последнюю часть для multipart/byteranges
     *
     * @param responseStream выходной поток (обычно response.getOutputStream())
     */
    public static void closeMultipartBody(OutputStream responseStream) {
        // Closing the writer also closes responseStream, so this must be the last write to the
        // response.
        try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(responseStream, Charset.defaultCharset()))) {
            // CRLF ends the last part's bytes; a trailing "--" after the boundary marks the end of the multipart body.
            writer.write("\r\n--" + MULTIPART_BOUNDARY + "--\r\n");
            writer.flush();
        }
    }

    /**
     * This is a static utility class and must not be instantiated.
     */
    private HttpRangeSupport() {
        throw new UnsupportedOperationException();
    }
}
