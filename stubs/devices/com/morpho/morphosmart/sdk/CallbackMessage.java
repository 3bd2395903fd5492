package com.morpho.morphosmart.sdk;

/**
 * Stand-in for the MorphoSmart SDK's capture callback message: type 1 carries an Integer prompt
 * code (0 = place finger), type 2 a live image (12-byte header, then the grey pixels).
 */
public class CallbackMessage {
    private final int messageType;
    private final Object message;

    CallbackMessage(int messageType, Object message) {
        this.messageType = messageType;
        this.message = message;
    }

    public int getMessageType() {
        return messageType;
    }

    public Object getMessage() {
        return message;
    }
}
