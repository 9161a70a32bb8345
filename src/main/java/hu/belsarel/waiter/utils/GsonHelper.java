/*
 * Converts raw response bytes into the String passed on for JSON parsing; the only step is a UTF-8
 * decode, with null passed through.
 */
package hu.belsarel.waiter.utils;

import java.nio.charset.StandardCharsets;

/**
 * Turns response bodies into the JSON text handed to LoganSquare.
 */
public final class GsonHelper {

    private GsonHelper() {
    }

    /**
     * Decodes the body as UTF-8. A null body (the read failed) gives null, which the callers'
     * parse then rejects.
     */
    public static String convertStringFromBytes(byte[] body) {
        if (body == null) {
            return null;
        }
        // This String constructor replaces malformed UTF-8 sequences rather than throwing.
        return new String(body, StandardCharsets.UTF_8);
    }
}
