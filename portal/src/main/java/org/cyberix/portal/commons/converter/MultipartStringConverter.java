/*
 * A Spring converter that reads an uploaded multipart part fully into a string decoded as UTF-8.
 */
package org.cyberix.portal.commons.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.Part;

import org.springframework.core.convert.converter.Converter;

/**
 * Turns an uploaded part into its text, read as UTF-8.
 */
public class MultipartStringConverter implements Converter<Part, String> {
    @Override
    public String convert(Part part) {
        try (InputStream in = part.getInputStream()) {
            // Try-with-resources closes the part's stream; malformed UTF-8 bytes become
            // replacement characters rather than causing an error.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The I/O error is rethrown unchecked because Converter.convert declares no checked
            // exceptions.
            throw new UncheckedIOException(e);
        }
    }
}
