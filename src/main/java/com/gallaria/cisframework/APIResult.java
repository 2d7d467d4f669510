package com.gallaria.cisframework;

/**
 * The result of a request, sent to the game as {code, msg, errorCode, data}. Code 0 is success; an
 * error carries the category's result code and the SDK's own error code.
 */
public class APIResult {
    public int code;
    public String msg;
    public int errorCode;
    public Object data;

    public static APIResult Success() {
        return Success(null);
    }

    public static APIResult Success(Object data) {
        APIResult result = new APIResult();
        result.msg = "";
        result.data = data;
        return result;
    }

    public static APIResult Error(int code, String msg, int errorCode) {
        APIResult result = new APIResult();
        result.code = code;
        result.msg = msg;
        result.errorCode = errorCode;
        return result;
    }
}
