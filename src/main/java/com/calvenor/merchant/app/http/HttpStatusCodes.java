package com.calvenor.merchant.app.http;

/**
 * HTTP状态码
 */
public class HttpStatusCodes {
    /**
     * The HTTP status of an answer the server handled; any other status is a network error.
     */
    public static int statusCode = 200;
}
