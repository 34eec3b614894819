/*
 * Lets Gson accept string fields whose JSON value is null, a number or a boolean, and never writes
 * a JSON null for a string.
 */
package com.drarono.qaforadviser.http;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson的String转换：null读写为""，数字和布尔值读成文字
 */
public class StringConverter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value == null ? "" : value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(in.nextBoolean());
        }
        // nextString also returns numbers as their text, so 12.5 becomes "12.5". An object or
        // array at this point throws.
        return in.nextString();
    }
}
