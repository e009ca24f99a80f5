package com.renvitor.admin.dogsnshows;

/**
 * Constants used to build CCAvenue transaction requests
 *
 */

public class Constants {

    /**
     * Joins key-value pairs in a request body, e.g. "a=1&b=2".
     */
    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
    public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";

}
