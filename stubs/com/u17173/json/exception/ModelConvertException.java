/*
 * Replaces the maker's JSON library exception (no published artifact): a checked failure to turn
 * JSON into a model or a model into JSON. It is not an IOException.
 */
package com.u17173.json.exception;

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
