/*
 * Callback that receives a request's success flag and its response or error text.
 */
package com.renvitor.admin.dogsnshows;

public interface APIResult {
    void getResult(boolean success, String result);
}
