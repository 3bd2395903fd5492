package com.sydador.biometrics.wsqparse;

import java.io.DataInput;
import java.io.InputStream;

/**
 * Interface for Java WSQ Decode operations. The get an instance of an object
 * that implements this interface, call the appropriate static getInstance method
 * in {@link WsqDecoderJava}.
 *
 */
public interface WsqDecoder extends WsqCommon {

    /**
     * Decodes the provided WSQ image data.
     * @param wsqImage The WSQ image bytes
     * @return WsqDecoderResult with the result of the decode operation.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqDecoderResult decode(byte[] wsqImage) throws WsqException;

    /**
     * Decodes the provided WSQ image data.
     * @param wsqImage The WSQ image data
     * @return WsqDecoderResult with the result of the decode operation.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqDecoderResult decode(DataInput wsqImage) throws WsqException;

    /**
     * Decodes the provided WSQ image data.
     * @param wsqImage The WSQ stream
     * @return WsqDecoderResult with the result of the decode operation.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqDecoderResult decode(InputStream wsqImage) throws WsqException;

    /**
     * Decodes the header from the provided WSQ image data.
     * @param wsqImage The WSQ image bytes.
     * @return WSQ header.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqHeader decodeHeader(byte[] wsqImage) throws WsqException;

    /**
     * Decodes the header from the provided WSQ image data.
     * @param wsqImage The WSQ image data.
     * @return WSQ header.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqHeader decodeHeader(DataInput wsqImage) throws WsqException;

    /**
     * Decodes the header from the provided WSQ image data.
     * @param wsqImage The WSQ image stream.
     * @return WSQ header.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqHeader decodeHeader(InputStream wsqImage) throws WsqException;

    /**
     * Extracts the WSQ metadata from the provided WSQ image data.
     * @param wsqImage The WSQ image bytes.
     * @return The contents of the WSQ header and embedded comments.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqMetadata decodeMetadata(byte[] wsqImage) throws WsqException;

    /**
     * Extracts the WSQ metadata from the provided WSQ image data.
     * @param wsqImage The WSQ image data.
     * @return The contents of the WSQ header and embedded comments.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqMetadata decodeMetadata(DataInput wsqImage) throws WsqException;

    /**
     * Extracts the WSQ metadata from the provided WSQ image data.
     * @param wsqImage The WSQ image stream.
     * @return The contents of the WSQ header and embedded comments.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqMetadata decodeMetadata(InputStream wsqImage) throws WsqException;

    /**
     * Decodes the 'large' thumbnail from a provided WSQ image data.
     * @param wsqImage The WSQ image bytes.
     * @return The decoding result. The raw image will contain the 'large' thumbnail.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqDecoderResult decodeThumbnailLarge(byte[] wsqImage) throws WsqException;

    /**
     * Decodes the 'large' thumbnail from a provided WSQ image data.
     * @param wsqImage The WSQ image data
     * @return The decoding result. The raw image will contain the 'large' thumbnail.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqDecoderResult decodeThumbnailLarge(DataInput wsqImage) throws WsqException;

    /**
     * Decodes the 'large' thumbnail from a provided WSQ image data.
     * @param wsqImage The WSQ image stream
     * @return The decoding result. The raw image will contain the 'large' thumbnail.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqDecoderResult decodeThumbnailLarge(InputStream wsqImage) throws WsqException;

    /**
     * Decodes the 'medium' thumbnail from a provided WSQ image data.
     * @param wsqImage The WSQ image bytes
     * @return The decoding result. The raw image will contain the 'medium' thumbnail.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqDecoderResult decodeThumbnailMedium(byte[] wsqImage) throws WsqException;

    /**
     * Decodes the 'medium' thumbnail from a provided WSQ image data.
     * @param wsqImage The WSQ image data.
     * @return The decoding result. The raw image will contain the 'medium' thumbnail.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqDecoderResult decodeThumbnailMedium(DataInput wsqImage) throws WsqException;

    /**
     * Decodes the 'medium' thumbnail from a provided WSQ image data.
     * @param wsqImage The WSQ image stream
     * @return The decoding result. The raw image will contain the 'medium' thumbnail.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqDecoderResult decodeThumbnailMedium(InputStream wsqImage) throws WsqException;

    /**
     * Decodes the 'small' thumbnail from a provided WSQ image data.
     * @param wsqImage The WSQ image bytes
     * @return The decoding result. The raw image will contain the 'small' thumbnail.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqDecoderResult decodeThumbnailSmall(byte[] wsqImage) throws WsqException;

    /**
     * Decodes the 'small' thumbnail from a provided WSQ image data.
     * @param wsqImage The WSQ image data.
     * @return The decoding result. The raw image will contain the 'small' thumbnail.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqDecoderResult decodeThumbnailSmall(DataInput wsqImage) throws WsqException;

    /**
     * Decodes the 'small' thumbnail from a provided WSQ image data.
     * @param wsqImage The WSQ image stream.
     * @return The decoding result. The raw image will contain the 'small' thumbnail.
     * @throws WsqException An error occurred while processing the WSQ.
     */
    WsqDecoderResult decodeThumbnailSmall(InputStream wsqImage) throws WsqException;

    /**
     * Checks whether the provided WSQ image data is valid and decodable.
     * @param wsqImage The WSQ image bytes.
     * @return whether the WSQ image data is valid and decodable.
     */
    boolean isValidWsq(byte[] wsqImage);

    /**
     * Checks whether the provided WSQ image data is valid and decodable.
     * @param wsqImage The WSQ image data.
     * @return whether the WSQ image data is valid and decodable.
     */
    boolean isValidWsq(DataInput wsqImage);

    /**
     * Checks whether the provided WSQ image data is valid and decodable.
     * @param wsqImage The WSQ image stream.
     * @return whether the WSQ image data is valid and decodable.
     */
    boolean isValidWsq(InputStream wsqImage);

    /**
     * Validates the provided WSQ image data.
     * @param wsqImage The WSQ image bytes.
     * @throws WsqException An error occurred with the WSQ data.
     */
    void validateWsq(byte[] wsqImage) throws WsqException;

    /**
     * Validates the provided WSQ image data.
     * @param wsqImage The WSQ image data.
     * @throws WsqException An error occurred with the WSQ data.
     */
    void validateWsq(DataInput wsqImage) throws WsqException;

    /**
     * Validates the provided WSQ image data.
     * @param wsqImage The WSQ image stream.
     * @throws WsqException An error occurred with the WSQ data.
     */
    void validateWsq(InputStream wsqImage) throws WsqException;
}
