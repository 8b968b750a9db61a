package com.pelsalia.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.pelsalia.bean.DisplayPage;

import java.io.IOException;

/**
 * Converts DisplayPage arrays, and is the base of the beans: each one can be written as JSON and
 * read back as its own class. The mapper, reader and writer are created once and then reused.
 */
public class Converter {

    private static ObjectMapper mapper;
    private static ObjectWriter writer;
    private static ObjectReader reader;

    /**
     * instantiateMapper sets both fields, so the first call through either getter prepares the
     * other as well.
     */
    private static ObjectReader getObjectReader() {
        if (reader == null) instantiateMapper();
        return reader;
    }

    private static ObjectWriter getObjectWriter() {
        if (writer == null) instantiateMapper();
        return writer;
    }

    /**
     * There is no locking, so two threads calling first at the same moment may each build a
     * mapper.
     */
    private static void instantiateMapper() {
        mapper = new ObjectMapper();
        reader = mapper.reader(DisplayPage[].class);
        writer = mapper.writerFor(DisplayPage[].class);

    }

    /**
     * Input must be a JSON array of DisplayPage objects. Malformed JSON throws IOException.
     */
    public static DisplayPage[] fromJsonString(String json) throws IOException {
        return getObjectReader().readValue(json);
    }

    public static String toJsonString(DisplayPage[] pages) throws JsonProcessingException {
        return getObjectWriter().writeValueAsString(pages);
    }

    /**
     * This object as JSON, in the form getObject reads back.
     */
    public String toJson() throws JsonProcessingException {
        if (mapper == null) instantiateMapper();
        return mapper.writeValueAsString(this);
    }

    /**
     * Reads JSON written by toJson into a new object of this object's class. Malformed JSON throws
     * IllegalArgumentException.
     */
    public Object getObject(String json) {
        if (mapper == null) instantiateMapper();
        try {
            return mapper.readValue(json, getClass());
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

}
