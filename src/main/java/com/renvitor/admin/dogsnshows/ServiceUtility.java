package com.renvitor.admin.dogsnshows;

/**
 * Small helpers for building the payment request values.
 */
public class ServiceUtility {

    /**
     * Gives "" for null, else the value itself.
     */
    public static Object chkNull(Object pData) {
        return (pData == null ? "" : pData);
    }

    /**
     * Gives one "key=value&" pair; callers join pairs and drop the last separator.
     */
    public static String addToPostParams(String paramKey, String paramValue) {
        return paramKey + Constants.PARAMETER_EQUALS + paramValue + Constants.PARAMETER_SEP;
    }
}
