/*
 * Declares an enum type with no constants, so it offers no values.
 */
package com.jalnenia.dar.unity;

public enum UnityMessage {
    ;
}
