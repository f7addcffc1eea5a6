/*
 * Unchecked exception that carries only a message; getMessage returns the superclass message
 * unchanged.
 */
package com.dorraria.languagego.exception;

public class ViewRecoverException extends RuntimeException {

    public ViewRecoverException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
