package com.evnolin.uscgameday.common_utils;

/**
 * Event definitions used to define the event type, like when the user is trying
 * to get some mac address, updating application version etc.
 */
public class EventType {

    /**
     * Values 0 to 7 mirror ActionType. APP_VERSION_CHECK, at 8, exists only here, so a new code
     * should take the next unused number.
     */
    public static final int PLIST_PARSER_DATA = 0;
    public static final int XML_PARSER_DATA = 1;
    public static final int MAC_ADDRESS_DATA = 2;
    public static final int PDF_DATA = 3;
    public static final int XML_READER_DATA = 4;
    public static final int VIDEO_DATA = 5;
    public static final int IMAGE_DATA = 6;
    public static final int TIMESTAMP_DATA = 7;
    public static final int APP_VERSION_CHECK = 8;


}
