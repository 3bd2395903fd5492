/*
 * Checked exception that carries only a message, without a cause.
 */
package net.lorvorix.android.abs.commons.exceptions;

/**
 * Thrown by ModelManager.addToJson when it is given a model type it does not store.
 */
public class JsonException extends Exception {

    public JsonException(String message) {
        super(message);
    }
}
