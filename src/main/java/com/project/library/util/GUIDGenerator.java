/*
 * Produces a random UUID string with its four hyphens removed, leaving 32 hex characters.
 */
package com.project.library.util;

import java.util.UUID;

public class GUIDGenerator {

    public static String generate() {
        UUID guid = UUID.randomUUID();
        String guidStr = guid.toString();
        return guidStr.replaceAll("-", "");
    }
}
