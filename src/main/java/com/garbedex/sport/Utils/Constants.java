/*
 * String keys for post categories. TypeFragment maps each of them except TYPE_ALL to a toolbar
 * colour; unmatched keys fall back to black.
 */
package com.garbedex.sport.Utils;

public class Constants {
    public static final String TYPE_EGYPT = "EGYPT";
    public static final String TYPE_ARAB = "ARAB";
    public static final String TYPE_EUROPE = "EUROPE";
    public static final String TYPE_OTHER = "OTHER";
    public static final String TYPE_MATCH = "MATCH";
    public static final String TYPE_ALL = "ALL";
}
