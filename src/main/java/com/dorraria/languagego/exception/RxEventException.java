/*
 * Unchecked exception that carries only a message, handed straight to RuntimeException.
 */
package com.dorraria.languagego.exception;

public class RxEventException extends RuntimeException {

    public RxEventException(String message) {
        super(message);
    }
}
