/*
 * Holds three mutable static integer codes, 13, 14 and 15, for callers to share.
 */
package com.albevia.util;

public class RequestCodes {
    
    public static int firstCode = 13;
    public static int secondCode = 14;
    public static int thirdCode = 15;

}
