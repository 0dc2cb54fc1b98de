/*
 * Replaces the maker's HTTP library exception (no published artifact): the reply body could not
 * be turned into a model. Distinct from the JSON library's exception of the same name.
 */
package com.u17173.http.exception;

public class ModelConvertException extends Exception {

    public ModelConvertException(String message) {
        super(message);
    }

    public ModelConvertException(Throwable cause) {
        super(cause);
    }

    public ModelConvertException(String message, Throwable cause) {
        super(message, cause);
    }
}
