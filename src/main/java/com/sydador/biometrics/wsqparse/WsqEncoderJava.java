/*
 * Encodes a RawImage to WSQ in two phases. First, all the computation is done in a fresh Token:
 * normalization statistics, the forward wavelet transform and quantization, with the bit rate
 * placed in the quantization table. Then the segments are written in order: start marker, comment,
 * transform table, quantization table, header, Huffman-coded data and end marker. The OutputStream
 * and byte[] overloads wrap their target as a DataOutput and funnel into the single DataOutput
 * method, which holds the checks.
 */
package com.sydador.biometrics.wsqparse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * WSQ encode implementation.
 *
 */
public class WsqEncoderJava implements WsqEncoder {
    /**
     * Construction is private; callers use the shared instance from getInstance.
     */
    private WsqEncoderJava() {
    }

    @Override
    public final void encode(DataOutput wsqImage, RawImage rawImage, float bitRate, String... comments) throws WsqException {
        if (wsqImage == null) {
            throw new WsqException(WsqExceptionCode.ILLEGAL_ARGUMENT_OUTPUT_STREAM, "DataOutput wsqImage cannot be null");
        }
        // The accepted range is (0, 11.25]: the default 0.75 and 11.25 itself pass, while 0,
        // negative values and 11.3 are rejected before any work is done.
        if (bitRate <= 0 || bitRate > 11.25F) {
            throw new WsqException(WsqExceptionCode.ILLEGAL_ARGUMENT_BIT_RATE, "BitRate must be greater than 0 and less than or equal to 11.25. A value of " + String.format("%s", bitRate) + " was provided.");
        }

        Token token = new Token();

        // Encode the image buffer. This involves 3 major steps
        // 1.) Generate statistics about the image data and store the calculated values
        // 2.) Apply Wavelet transforms to the image data
        // 3.) Quantize the wavelet coefficients
        Token.prepareBuffers(token, rawImage.getWidth(), rawImage.getHeight());
        ImageNormalizer.NormalizationStats stats = ImageNormalizer.computeStats(rawImage.getPixels());
        WsqWaveletTransform.transformBlocks(token, stats.getValues(), rawImage.getWidth(), rawImage.getHeight());

        token.quantTable = new QuantizationTable();
        // The bit rate is stored before quantize is called, and quantize receives the same Token.
        token.quantTable.binCenter = bitRate;
        token.coefficients = WsqQuantizer.quantize(token, stats.getValues(), rawImage.getWidth(), rawImage.getHeight());

        // All of the transform and quantization work is already done here, so an error in it
        // leaves the output untouched; an IOException from here on may leave a partly written
        // stream, and it is rethrown with OUTPUT_STREAM_WRITE_ERROR.
        try {
            // Start of image
            wsqImage.writeShort(WsqMarker.SOI_WSQ.value);

            // Comment
            Comment.writeComment(wsqImage, rawImage, bitRate, comments);

            // Various headers
            TransformTable.write(wsqImage);
            QuantizationTable.writeQuantTable(wsqImage, token);
            WsqHeaderIo.writeHeader(wsqImage, rawImage.getWidth(), rawImage.getHeight(), stats.getMean(), stats.getStdDev());

            // Huffman encode the subband data into the stream
            HuffmanEncoder.encode(token, wsqImage);

            // End of image
            wsqImage.writeShort(WsqMarker.EOI_WSQ.value);
        } catch (IOException e) {
            throw new WsqException(WsqExceptionCode.OUTPUT_STREAM_WRITE_ERROR, e);
        }
    }

    @Override
    public void encode(DataOutput wsqImage, RawImage rawImage, String... comments) throws WsqException {
        this.encode(wsqImage, rawImage, DEFAULT_BIT_RATE, comments);
    }

    @Override
    public void encode(OutputStream wsqImage, RawImage rawImage, float bitRate, String... comments) throws WsqException {
        if (wsqImage == null) {
            throw new WsqException(WsqExceptionCode.ILLEGAL_ARGUMENT_OUTPUT_STREAM, "OutputStream wsqImage cannot be null");
        }
        // The cast selects the DataOutput overload, which would otherwise be ambiguous with this
        // one; the wrapper is neither flushed nor closed here.
        encode((DataOutput) new DataOutputStream(wsqImage), rawImage, bitRate, comments);
    }

    @Override
    public void encode(OutputStream wsqImage, RawImage rawImage, String... comments) throws WsqException {
        if (wsqImage == null) {
            throw new WsqException(WsqExceptionCode.ILLEGAL_ARGUMENT_OUTPUT_STREAM, "OutputStream wsqImage cannot be null");
        }
        encode((DataOutput) new DataOutputStream(wsqImage), rawImage, DEFAULT_BIT_RATE, comments);
    }

    @Override
    public byte[] encode(RawImage rawImage, float bitRate, String... comments) throws WsqException {
        // Writes to a ByteArrayOutputStream do not throw IOException, so failures here come only
        // from the argument checks or the encoding steps.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        encode(out, rawImage, bitRate, comments);
        return out.toByteArray();
    }

    @Override
    public byte[] encode(RawImage rawImage, String... comments) throws WsqException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        encode(out, rawImage, comments);
        return out.toByteArray();
    }

    /**
     * These write the same static fields in WsqWaveletTransform that the decoder's setters use.
     */
    @Override
    public void setMinPixelsPerThread(int minPixelsPerThread) {
        WsqWaveletTransform.setMinPixelsPerThread(minPixelsPerThread);
    }

    @Override
    public void setNumLogicalProcessors(int numLogicalProcessors) {
        WsqWaveletTransform.setMaxThreads(numLogicalProcessors);
    }

    public static WsqEncoder getInstance() {
        return encoderInstance;
    }

    private static final WsqEncoder encoderInstance = new WsqEncoderJava();

    /**
     * Set once in the static initializer by platform.
     */
    public static int SOFTWARE_IMPLEMENTATION_NUMBER;

    static {
        // Android is tested first, so an Android runtime never reaches the operating-system
        // checks.
        boolean isAndroid = System.getProperty("java.runtime.name").toLowerCase().startsWith("android");
        String os = System.getProperty("os.name");
        boolean is64Bit = System.getProperty("os.arch").contains("64");
        boolean is32Bit = !is64Bit;

        if (isAndroid) {
            SOFTWARE_IMPLEMENTATION_NUMBER = 10760;
        } else if (os.toLowerCase().indexOf("win") >= 0) {
            // On Windows, bitness comes from whether the ProgramFiles(x86) environment variable
            // exists, not from os.arch.
            boolean isWin64 = System.getenv("ProgramFiles(x86)") == null ? false : true;

            if (!isWin64) {
                SOFTWARE_IMPLEMENTATION_NUMBER = 10756;
            } else {
                SOFTWARE_IMPLEMENTATION_NUMBER = 10757;
            }
        } else if (os.toLowerCase().indexOf("mac") >= 0) {
            SOFTWARE_IMPLEMENTATION_NUMBER = 10761;
        } else if (is32Bit) {
            SOFTWARE_IMPLEMENTATION_NUMBER = 10758;
        } else {
            SOFTWARE_IMPLEMENTATION_NUMBER = 10759;
        }
    }
}
