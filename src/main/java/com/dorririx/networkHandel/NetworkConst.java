/*
 * Request-type keys that ParseJsonResult switches on to choose a response parser.
 */
package com.dorririx.networkHandel;

public class NetworkConst {
    public static final String ToFindSuscribedChannelList_All_Noti="ToFindSuscribedChannelList_All_Noti";
    public static final String ToFindSuscribedChannelList_All_Player="ToFindSuscribedChannelList_All_Player";

}
