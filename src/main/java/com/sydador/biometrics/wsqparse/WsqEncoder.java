package com.sydador.biometrics.wsqparse;

import java.io.DataOutput;
import java.io.OutputStream;

/**
 * Bit rate rules match WsqEncoderJava: 0 or less, or more than 11.25, throws WsqException with
 * ILLEGAL_ARGUMENT_BIT_RATE before anything is written.
 */
public interface WsqEncoder extends WsqCommon {

    /**
     * Used by overloads without a bitRate; it lies within the accepted range, above 0 and at most
     * 11.25.
     */
    float DEFAULT_BIT_RATE = 0.75F;

    /**
     * Generates WSQ image bytes from a raw image pixel array.
     * @param gsView The raw image pixels.
     * @param bitRate The bit rate to use to compress the image. Must be greater than 0 and less than or
     * equal to 11.25.
     * @param comments Specifies zero or more comments to be added to the output.
     * @return byte array containing the wsq-encoded image.
     */
    byte[] encode(RawImage gsView, float bitRate, String... comments) throws WsqException;

    /**
     * Generates WSQ image bytes from a raw image pixel array, using {@link WsqEncoder#DEFAULT_BIT_RATE}.
     * @param gsView The raw image pixels.
     * @param comments Specifies zero or more comments to be added to the output.
     * @return byte array containing the wsq-encoded image.
     */
    byte[] encode(RawImage gsView, String... comments) throws WsqException;

    /**
     * Generates a WSQ image written to a DataOutput instance from a raw image pixel array.
     * @param outputStream The DataOutput instance where the WSQ image will be written.
     * @param gsView The raw image pixels.
     * @param bitRate The bit rate to use to compress the image. Must be greater than 0 and less than or
     * equal to 11.25.
     * @param comments Specifies zero or more comments to be added to the output.
     */
    void encode(DataOutput outputStream, RawImage gsView, float bitRate, String... comments) throws WsqException;

    /**
     * Generates a WSQ image written to a DataOutput instance from a raw image pixel array, using
     * {@link WsqEncoder#DEFAULT_BIT_RATE}.
     * @param outputStream The DataOutput instance where the WSQ image will be written.
     * @param gsView The raw image pixels.
     * @param comments Specifies zero or more comments to be added to the output.
     */
    void encode(DataOutput outputStream, RawImage gsView, String... comments) throws WsqException;

    /**
     * Generates a WSQ image written to an OutputStream instance from a raw image pixel array.
     * @param outputStream The OutputStream instance where the WSQ image will be written.
     * @param gsView The raw image pixels.
     * @param bitRate The bit rate to use to compress the image. Must be greater than 0 and less than or
     * equal to 11.25.
     * @param comments Specifies zero or more comments to be added to the output.
     */
    void encode(OutputStream outputStream, RawImage gsView, float bitRate, String... comments) throws WsqException;

    /**
     * Generates a WSQ image written to an OutputStream instance from a raw image pixel array, using
     * {@link WsqEncoder#DEFAULT_BIT_RATE}.
     * @param outputStream The OutputStream instance where the WSQ image will be written.
     * @param gsView The raw image pixels.
     * @param comments Specifies zero or more comments to be added to the output.
     */
    void encode(OutputStream outputStream, RawImage gsView, String... comments) throws WsqException;
}
