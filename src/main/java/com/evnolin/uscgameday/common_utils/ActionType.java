package com.evnolin.uscgameday.common_utils;

/**
 * Defines the type of operation to be performed on a piece of data.
 */
public class ActionType {

    /**
     * Values 0 to 7 match the same-named constants in EventType.
     */
    public static final int PLIST_PARSER_DATA = 0;
    public static final int XML_PARSER_DATA = 1;
    public static final int MAC_ADDRESS_DATA = 2;
    public static final int PDF_DATA = 3;
    public static final int XML_READER_DATA = 4;
    public static final int VIDEO_DATA = 5;
    public static final int IMAGE_DATA = 6;
    public static final int TIMESTAMP_DATA = 7;


}
