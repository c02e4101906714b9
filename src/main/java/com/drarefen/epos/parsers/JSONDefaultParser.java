/*
 * Turns a whole server answer into org.json values: parse drains the stream into UTF-8 text, reads
 * its first JSON value and sorts it into the object or array field, noting any errorCode.
 * Subclasses override parse, call super.parse first and then read these fields. clearHandler runs
 * at the start of every parse and resets both the base state and the subclass state.
 */
package com.drarefen.epos.parsers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Base of the JSON parsers: reads a server answer into either mResponseObject or mResponseArray
 * (the other stays null). An object carrying an "errorCode" is an error answer: hasError() is then
 * true and errorMessage holds its "error" text. parse returns false only when the stream cannot be
 * read or is not JSON. The fields are left to the subclasses, which read them after super.parse.
 */
public class JSONDefaultParser {

    protected JSONObject mResponseObject;
    protected JSONArray mResponseArray;
    protected String errorCode;
    protected String errorMessage;

    public boolean parse(InputStream inputStream) {
        // Runs before any early return, so a failed or empty parse leaves no answer from the
        // previous call.
        clearHandler();
        if (inputStream == null) {
            return false;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The text is trimmed so that an answer of only whitespace counts as empty.
            String content = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
            if (content.isEmpty()) {
                // An empty answer is a success with both fields null.
                return true;
            }
            Object value = new JSONTokener(content).nextValue();
            if (value instanceof JSONObject) {
                mResponseObject = (JSONObject) value;
                if (mResponseObject.has("errorCode")) {
                    errorCode = mResponseObject.optString("errorCode");
                    // Without an "error" text, the code itself serves as the message.
                    errorMessage = mResponseObject.optString("error", errorCode);
                }
            } else if (value instanceof JSONArray) {
                mResponseArray = (JSONArray) value;
            } else {
                // A bare string, number or boolean is not a usable answer.
                return false;
            }
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }

    /**
     * Parses a text answer (or a JSON state value) as UTF-8.
     */
    public boolean parse(String content) {
        if (content == null) {
            clearHandler();
            return false;
        }
        // Goes through the virtual parse(InputStream), so a subclass's override also handles text
        // input.
        return parse(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
    }

    public boolean hasError() {
        return errorCode != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Forgets the last answer; subclasses also reset what they read from it.
     */
    public void clearHandler() {
        mResponseObject = null;
        mResponseArray = null;
        errorCode = null;
        errorMessage = null;
    }
}
