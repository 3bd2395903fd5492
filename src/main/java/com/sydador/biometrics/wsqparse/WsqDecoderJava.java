/*
 * Implements every decode operation through one private routine, decodeInput, which is steered by
 * a DecodeMode. Byte arrays and InputStreams are first wrapped as DataInput, and then the steps
 * run in a fixed order. It checks the start marker, reads each table segment into a shared Token
 * until the frame marker, and reads the header. It Huffman-decodes the coefficients and checks
 * that the transform and quantization tables are present. Finally it unquantizes, applies the
 * inverse wavelet transform and normalizes to bytes. Each mode stops at a different step, and the
 * mode picks which Result class wraps the Token's fields.
 */
package com.sydador.biometrics.wsqparse;

import com.sydador.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * WSQ decoder implementation.
 *
 */
public class WsqDecoderJava implements WsqDecoder {

    /**
     * No per-instance state exists, so the one object held in decoderInstance serves every caller
     * through getInstance.
     */
    private WsqDecoderJava() {}

    @Override
    public WsqDecoderResult decode(byte[] wsqImage) throws WsqException {
        return decodeBytes(wsqImage, DecodeMode.NORMAL);
    }

    @Override
    public WsqDecoderResult decode(DataInput wsqImage) throws WsqException {
        return decodeInput(wsqImage, DecodeMode.NORMAL);
    }

    @Override
    public WsqDecoderResult decode(InputStream wsqImage) throws WsqException {
        return decodeStream(wsqImage, DecodeMode.NORMAL);
    }

    /**
     * HEADER mode returns as soon as the header is parsed, so no coefficient data is read and the
     * result has no comments or image.
     */
    @Override
    public WsqHeader decodeHeader(byte[] wsqImage) throws WsqException {
        return decodeBytes(wsqImage, DecodeMode.HEADER).getHeader();
    }

    @Override
    public WsqHeader decodeHeader(DataInput wsqImage) throws WsqException {
        return decodeInput(wsqImage, DecodeMode.HEADER).getHeader();
    }

    @Override
    public WsqHeader decodeHeader(InputStream wsqImage) throws WsqException {
        return decodeStream(wsqImage, DecodeMode.HEADER).getHeader();
    }

    /**
     * METADATA mode still Huffman-decodes the whole data segment and checks the tables, but skips
     * reconstruction; comments come from COM segments read before the frame marker.
     */
    @Override
    public WsqMetadata decodeMetadata(byte[] wsqImage) throws WsqException {
        WsqDecoderResult result = decodeBytes(wsqImage, DecodeMode.METADATA);
        return new WsqMetadata(result.getHeader(), result.getComments());
    }

    @Override
    public WsqMetadata decodeMetadata(DataInput wsqImage) throws WsqException {
        WsqDecoderResult result = decodeInput(wsqImage, DecodeMode.METADATA);
        return new WsqMetadata(result.getHeader(), result.getComments());
    }

    @Override
    public WsqMetadata decodeMetadata(InputStream wsqImage) throws WsqException {
        WsqDecoderResult result = decodeStream(wsqImage, DecodeMode.METADATA);
        return new WsqMetadata(result.getHeader(), result.getComments());
    }

    @Override
    public WsqDecoderResult decodeThumbnailLarge(byte[] wsqImage) throws WsqException {
        return decodeBytes(wsqImage, DecodeMode.THUMBNAIL_LARGE);
    }

    @Override
    public WsqDecoderResult decodeThumbnailLarge(DataInput wsqImage) throws WsqException {
        return decodeInput(wsqImage, DecodeMode.THUMBNAIL_LARGE);
    }

    @Override
    public WsqDecoderResult decodeThumbnailLarge(InputStream wsqImage) throws WsqException {
        return decodeStream(wsqImage, DecodeMode.THUMBNAIL_LARGE);
    }

    @Override
    public WsqDecoderResult decodeThumbnailMedium(byte[] wsqImage) throws WsqException {
        return decodeBytes(wsqImage, DecodeMode.THUMBNAIL_MEDIUM);
    }

    @Override
    public WsqDecoderResult decodeThumbnailMedium(DataInput wsqImage) throws WsqException {
        return decodeInput(wsqImage, DecodeMode.THUMBNAIL_MEDIUM);
    }

    @Override
    public WsqDecoderResult decodeThumbnailMedium(InputStream wsqImage) throws WsqException {
        return decodeStream(wsqImage, DecodeMode.THUMBNAIL_MEDIUM);
    }

    @Override
    public WsqDecoderResult decodeThumbnailSmall(byte[] wsqImage) throws WsqException {
        return decodeBytes(wsqImage, DecodeMode.THUMBNAIL_SMALL);
    }

    @Override
    public WsqDecoderResult decodeThumbnailSmall(DataInput wsqImage) throws WsqException {
        return decodeInput(wsqImage, DecodeMode.THUMBNAIL_SMALL);
    }

    @Override
    public WsqDecoderResult decodeThumbnailSmall(InputStream wsqImage) throws WsqException {
        return decodeStream(wsqImage, DecodeMode.THUMBNAIL_SMALL);
    }

    /**
     * Any Throwable is caught, runtime errors included, so malformed input that trips an unchecked
     * error still yields false rather than propagating; the null that VALIDATION mode returns is
     * ignored.
     */
    @Override
    public boolean isValidWsq(byte[] wsqImage) {
        try {
            decodeBytes(wsqImage, DecodeMode.VALIDATION);
            return true;
        } catch(Throwable x) {
            return false;
        }
    }

    @Override
    public boolean isValidWsq(DataInput wsqImage) {
        try {
            decodeInput(wsqImage, DecodeMode.VALIDATION);
            return true;
        } catch(Throwable x) {
            return false;
        }
    }

    @Override
    public boolean isValidWsq(InputStream wsqImage) {
        try {
            decodeStream(wsqImage, DecodeMode.VALIDATION);
            return true;
        } catch(Throwable x) {
            return false;
        }
    }

    /**
     * These settings are static in WsqWaveletTransform, so calling them on any decoder also
     * changes how the encoder, which writes the same fields, splits its work.
     */
    @Override
    public void setMinPixelsPerThread(int minPixelsPerThread) {
        WsqWaveletTransform.setMinPixelsPerThread(minPixelsPerThread);
    }

    @Override
    public void setNumLogicalProcessors(int numLogicalProcessors) {
        WsqWaveletTransform.setMaxThreads(numLogicalProcessors);
    }

    /**
     * Runs the same steps as isValidWsq but lets the WsqException reach the caller, so the
     * exception code shows which check failed.
     */
    @Override
    public void validateWsq(byte[] wsqImage) throws WsqException {
        decodeBytes(wsqImage, DecodeMode.VALIDATION);
    }

    @Override
    public void validateWsq(DataInput wsqImage) throws WsqException {
        decodeInput(wsqImage, DecodeMode.VALIDATION);
    }

    @Override
    public void validateWsq(InputStream wsqImage) throws WsqException {
        decodeStream(wsqImage, DecodeMode.VALIDATION);
    }

    /**
     * The ByteArrayInputStream is closed quietly in the finally block whether decoding returns or
     * throws; the caller's byte array is left as it is.
     */
    private static WsqDecoderResult decodeBytes(byte[] bytes, DecodeMode mode) throws WsqException {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        try {
            return decodeStream(in, mode);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Null input or mode is rejected before anything is read, and any IOException from the stream
     * is rethrown as a WsqException carrying INPUT_STREAM_READ_ERROR, with the cause kept;
     * WsqExceptions raised inside pass through unchanged.
     */
    @SuppressWarnings("fallthrough")
    private static WsqDecoderResult decodeInput(DataInput wsqStream, DecodeMode mode) throws WsqException {
        if (wsqStream == null) {
            throw new WsqException(WsqExceptionCode.ILLEGAL_ARGUMENT_IMAGE_BYTES, "Input image cannot be null");
        }

        if (mode == null) {
            throw new WsqException(WsqExceptionCode.ILLEGAL_ARGUMENT_DECODER_MODE, "Decoder mode cannot be null");
        }

        try {
            // The Token collects every table, the header, the comments and the working buffers for
            // one decode, and it is never shared between calls.
            Token token = new Token();

            // Verify this is actually WSQ data by reading the SOI marker and
            // pre-parse the table segments. They should be the first things
            // that follow the SOI marker.
            WsqMarker.readMarker(wsqStream, WsqMarker.soiOnly);
            WsqMarker marker = WsqMarker.readMarker(wsqStream, WsqMarker.tableSet);

            // Every marker before the frame marker is passed to readSegment, so COM, DTT, DHT and
            // DQT segments may come in any order and may repeat until SOF_WSQ ends the loop.
            while(marker != WsqMarker.SOF_WSQ) {
                readSegment(wsqStream, token, marker);
                marker = WsqMarker.readMarker(wsqStream, WsqMarker.tableSet);
            }

            // After the last table segment, we should have encountered the SOF marker. Next we read the header.
            // Todo - verify that header data matches transform table: width, height, offsets, data lengths
            token.header = WsqHeaderIo.readHeader(wsqStream);
            WsqHeader header = token.header;

            // If we only wanted the header, we're done.
            if(mode == DecodeMode.HEADER) {
                return new ResultHeader(token);
            }

            // Prepare token buffers if we decided decoding was necessary. This must happen after the header read as the
            // header contains height and width values required to initialize the buffers
            Token.prepareBuffers(token, header.getWidth(), header.getHeight());
            // The coefficients are decoded before the table checks below, so a stream lacking a
            // table is still read through its data segment before it is rejected.
            token.coefficients = HuffmanDecoder.decodeCoefficients(wsqStream, token);

            // Some quick checks to ensure we have all of our tables
            if (token.tableSet == null) {
                // VALIDATION and METADATA modes finish after these two checks, so validation
                // covers the markers, tables, header and entropy-coded data but not the wavelet
                // reconstruction.
                throw new WsqException(WsqExceptionCode.MISSING_TRANSFORM_TABLE, "Missing Transform Table");
            }

            if (token.quantTable == null) {
                throw new WsqException(WsqExceptionCode.MISSING_QUANTIZATION_TABLE, "Missing quanitzation table");
            }

            // At the point, the Huffman decoder has decoded the bulk WSQ data segment. Now the Wavelet transforms need to be applied.
            if(mode != DecodeMode.VALIDATION && mode != DecodeMode.METADATA) {
                // Only the image-producing modes reach this point; binCenters holds the
                // floating-point coefficients that the inverse transform rewrites in place.
                token.binCenters = WsqQuantizer.unquantize(token);
                // The mode is passed in because thumbnail modes carry a shorter wavelet list than
                // NORMAL.
                WsqWaveletTransform.transformSubband(token, mode);
                int subsetLength = token.binCenters.length; //Full resolution length is by default
                // Get the length of the decoded thumbnail, if needed
                if (mode.isThumbnail()) {
                    // lastWavelet indexes token.transforms; its subband gives the thumbnail's size
                    // and where it sits inside the full-width buffer.
                    SubbandTable.Subband subband = token.transforms[mode.getLastWavelet()];
                    subsetLength = subband.width * subband.height;

                    // Slide the pixels to the front of the buffer before we convert to byte[]. The decoding methods
                    // leave them in stride-aligned positions in the buffer which is convenient for regular
                    // decoding, but here we need them aligned at index 0
                    int length = subband.height * header.getWidth();
                    // Rows are spaced one full image width apart. For example, with width 8 and a
                    // 2x2 subband at x 1, y 0, length is 16, lowerIndex starts at 1 and upperIndex
                    // is 17. Indices 1..2 are copied to 0..1 and then 9..10 to 2..3, and the loop
                    // ends when lowerIndex reaches 17.
                    int lowerIndex = subband.yOffset * header.getWidth() + subband.xOffset;
                    int upperIndex = length + lowerIndex;
                    int dstPos = 0;
                    while(lowerIndex < upperIndex) {
                        // Source and destination share one array; dstPos never passes lowerIndex
                        // because the subband width is at most the image width, and
                        // System.arraycopy handles overlapping ranges in one array correctly.
                        System.arraycopy(token.binCenters, lowerIndex, token.binCenters, dstPos, subband.width);
                        lowerIndex += header.getWidth();
                        dstPos += subband.width;
                    }
                }

                // Only the first subsetLength values are converted, so for thumbnails the stale
                // values past the packed rows are ignored; the header's shift and scale values
                // undo the encoder's normalization.
                token.data = ImageNormalizer.quantizeToBytes(token.binCenters, subsetLength, header.getmShift(), header.getrScale());

                // And we don't need this buffer anymore
                token.binCenters = null;
            }

            // VALIDATION returns null, so only validateWsq and isValidWsq, which discard the
            // result, use that mode.
            switch (mode) {
                case DEBUG:
                    return new ResultDebug(token);
                case HEADER:
                    return new ResultHeader(token);
                case METADATA:
                    return new ResultMetadata(token);
                case NORMAL:
                    return new Result(token);
                case THUMBNAIL_SMALL:
                case THUMBNAIL_MEDIUM:
                case THUMBNAIL_LARGE:
                    // Thumbnail results take their width and height from the last wavelet's
                    // subband rather than from the header.
                    return new Result(token, mode.getLastWavelet());
                case VALIDATION:
                    return null;
                default:
                    throw new WsqException(WsqExceptionCode.ILLEGAL_ARGUMENT_DECODER_MODE, "Unknown decode mode");
            }

        } catch(IOException e) {
            throw new WsqException(WsqExceptionCode.INPUT_STREAM_READ_ERROR, e.getMessage(), e);
        }
    }

    /**
     * A stream that already implements DataInput, such as a DataInputStream, is used directly;
     * otherwise it is wrapped. Neither path closes the caller's stream.
     */
    private static WsqDecoderResult decodeStream(InputStream wsqStream, DecodeMode mode) throws WsqException {
        if(wsqStream instanceof DataInput) {
            return decodeInput((DataInput)wsqStream, mode);
        }
        return decodeInput(new DataInputStream(wsqStream), mode);
    }

    /**
     * Decodes the image and keeps the intermediate debug data.
     */
    static WsqDecoderResult decodeWithDebugInfo(byte[] wsqImage) throws WsqException {
        return decodeBytes(wsqImage, DecodeMode.DEBUG);
    }

    /**
     * Decodes the image and keeps the intermediate debug data.
     */
    static WsqDecoderResult decodeWithDebugInfo(InputStream wsqImage) throws WsqException {
        return decodeStream(wsqImage, DecodeMode.DEBUG);
    }

    /**
     * Both setters act on static state, so the shared instance carries no per-call configuration.
     */
    public static WsqDecoder getInstance() {
        return decoderInstance;
    }

    private static final WsqDecoder decoderInstance = new WsqDecoderJava();

    /**
     * This method should receive the WSQ marker code denoting the table segment to be processed.
     * Prior to this, the WsqMarker class's readMarker was called to read the marker code from
     * the wsqStream and in so doing, moved the stream to the location after the code.
     * The segment's parser then reads the segment and updates the Token.
     */
    static void readSegment(DataInput wsqStream, Token token, WsqMarker marker) throws IOException, WsqException {

        // Only table and comment markers are accepted here; any other marker becomes a
        // WsqException whose code comes from WsqMarker.exceptionCodeFor and whose message shows
        // the marker value in hex.
        switch(marker) {
        case COM_WSQ:
            Comment.readComment(wsqStream, token);
            break;
        case DTT_WSQ:
            TransformTable.read(wsqStream, token);
            break;
        case DHT_WSQ:
            HuffmanTable.read(wsqStream, token);
            break;
        case DQT_WSQ:
            QuantizationTable.readQuantTable(wsqStream, token);
            break;
        default:
            WsqExceptionCode code = WsqMarker.exceptionCodeFor(marker);
            throw new WsqException(code, "Invalid table or comment marker: " + Integer.toHexString(marker.value));
        }
    }

    /**
     * Base result for HEADER mode: it exposes only the header, and both comments and raw image are
     * null.
     */
    static class ResultHeader implements WsqDecoderResult {
        protected final WsqHeader header;

        private ResultHeader(Token token) {
            this.header = token.header;
        }

        @Override
        public List<String> getComments() {
            return null;
        }

        @Override
        public WsqHeader getHeader() {
            return header;
        }

        @Override
        public RawImage getRawImage() {
            return null;
        }
    }

    /**
     * Adds the comment list taken from the Token; the raw image stays null.
     */
    static class ResultMetadata extends ResultHeader implements WsqDecoderResult {

        protected final List<String> comments;

        private ResultMetadata(Token token) {
            super(token);
            comments = token.comments;
        }

        @Override
        public List<String> getComments() {
            return comments;
        }

        @Override
        public WsqHeader getHeader() {
            return header;
        }
    }

    /**
     * Full results wrap the normalized byte buffer in a RawImage, with the resolution parsed from
     * the decoded comments.
     */
    static class Result extends ResultMetadata implements WsqDecoderResult {

        private final RawImage raw;

        private Result(Token token) {
            super(token);
            int ppi = Comment.parsePpi(token.comments);
            this.raw = new RawImage(token.data, header.getWidth(), header.getHeight(), ppi);
        }

        /**
         * Used for thumbnails, so the image size is that of the lastWavelet subband, which matches
         * the packed prefix of token.data.
         */
        private Result(Token token, int lastWavelet) {
            super(token);
            SubbandTable.Subband subband = token.transforms[lastWavelet];
            int ppi = Comment.parsePpi(token.comments);
            this.raw = new RawImage(token.data, subband.width, subband.height, ppi);
        }

        @Override
        public RawImage getRawImage() {
            return raw;
        }
    }

    /**
     * Keeps the quantization table and the raw Huffman-decoded coefficients as well, which only
     * the package-private decodeWithDebugInfo methods produce.
     */
    static class ResultDebug extends Result {
        private final QuantizationTable quantizationTable;

        private final int[] decodedHuffmanData;

        ResultDebug(Token token) {
            super(token);
            quantizationTable = token.quantTable;
            decodedHuffmanData = token.coefficients;
        }

        int[] getDecodedHuffmanData() {
            return decodedHuffmanData;
        }

        QuantizationTable getQuantizationTable() {
            return quantizationTable;
        }
    }

    /**
     * Each image-producing mode lists subband indices, and each list begins with the whole of the
     * list of the mode before it. The last entry, for example 15 for THUMBNAIL_SMALL and 0 for
     * NORMAL, names the subband that bounds the output. Modes with no list get an empty array and
     * -1.
     */
    enum DecodeMode {
        VALIDATION(false),
        HEADER(false),
        METADATA(false),
        THUMBNAIL_SMALL(true, 19, 15),
        THUMBNAIL_MEDIUM(true, 19, 15, 16, 17, 18, 14),
        THUMBNAIL_LARGE(true, 19, 15, 16, 17, 18, 14, 6, 7, 8, 9, 4, 10, 11, 12, 13, 5, 1),
        NORMAL(false, 19, 15, 16, 17, 18, 14, 6, 7, 8, 9, 4, 10, 11, 12, 13, 5, 1, 2, 3, 0),
        DEBUG(false, 19, 15, 16, 17, 18, 14, 6, 7, 8, 9, 4, 10, 11, 12, 13, 5, 1, 2, 3, 0);

        private final int[] wavelets;
        private final int lastWavelet;
        private final boolean thumbnail;

        DecodeMode(boolean thumbnail, int... wavelets) {
            if(wavelets == null || wavelets.length <= 0) {
                this.wavelets = new int[0];
                this.lastWavelet = -1;
            } else {
                this.wavelets = wavelets;
                // lastWavelet is the final listed index, so adding indices to a thumbnail list
                // changes the size of the returned thumbnail.
                this.lastWavelet = wavelets[wavelets.length - 1];
            }
            this.thumbnail = thumbnail;
        }

        int getLastWavelet() {
            return lastWavelet;
        }

        int[] getWavelets() {
            return wavelets;
        }

        boolean isThumbnail() {
            return thumbnail;
        }
    }
}
