/*
 * Spring HTTP message converter that reads and writes org.json JSONObject bodies as
 * application/json in UTF-8.
 */
package org.cyberix.portal.commons.converter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class JsonObjectMessageConverter extends AbstractHttpMessageConverter<JSONObject> {
    public JsonObjectMessageConverter() {
        super(MediaType.APPLICATION_JSON_UTF8);
    }

    @Override
    protected boolean supports(Class<?> clazz) {
        // Exact class match: subclasses of JSONObject are not handled by this converter.
        return JSONObject.class.equals(clazz);
    }

    @Override
    protected JSONObject readInternal(Class<? extends JSONObject> clazz, HttpInputMessage inputMessage)
            throws IOException, HttpMessageNotReadableException {
        // Reads the whole body into memory as UTF-8 text before parsing, whatever charset the
        // request declares. Malformed JSON surfaces as the exception thrown by the JSONObject
        // constructor.
        String message = IOUtils.toString(inputMessage.getBody(), StandardCharsets.UTF_8);
        return new JSONObject(message);
    }

    @Override
    protected void writeInternal(JSONObject jsonObject, HttpOutputMessage outputMessage)
            throws IOException, HttpMessageNotWritableException {
        // A trailing newline is appended to the serialized object, and the result is written as
        // UTF-8 bytes.
        String message = jsonObject.toString() + '\n';
        outputMessage.getBody().write(message.getBytes(StandardCharsets.UTF_8));
    }

}
