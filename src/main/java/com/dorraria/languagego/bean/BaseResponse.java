/*
 * Server reply wrapper with a typed payload, status and error text; only result 1 counts as
 * success.
 */
package com.dorraria.languagego.bean;

public class BaseResponse<T> {
    public int result;
    public T data;
    public String message;
    public String errorMsg;
    public String errorCode;
    public String errorDetail;


    public boolean isSuccess() {
        return result == 1;
    }

}
