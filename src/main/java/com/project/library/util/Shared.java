package com.project.library.util;

/**
 * Holds shared public and default resources.
 */
class Shared {
    /**
     * Standard character set. This instance of characters complies with
     * Radix 64 standards.
     */
    static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    /**
     * Default padding character.
     */
    static char pad = '=';
}
