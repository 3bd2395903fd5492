package com.sydador.biometrics.wsqparse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * These are the various possible exception codes. <br/>
 * <br/>
 * Each code has an integer assigned to it. <br/>
 */
public enum WsqExceptionCode {

	/* No error occurred. */
	 NO_EXCEPTION(0),

	/* A required marker is missing. */
	 MISSING_MARKER(100),
	/* The WSQ SOI (Start of Image) segment can't be found where it is expected. */
	 MISSING_SOI_MARKER(101),
	/* A table or comment marker was expected but not found. */
	 MISSING_TABLE_OR_COMMENT_MARKER(102),
	/* A transform table is mandatory in order to decode a WSQ file. */
	 MISSING_TRANSFORM_TABLE(103),
	/* A quantization table is mandatory in order to decode a WSQ file. */
	 MISSING_QUANTIZATION_TABLE(104),
	/* A Huffman table is mandatory in order to decode a WSQ file. */
	 MISSING_HUFFMAN_TABLE(105),
	/* WSQ files must have a frame header segment to be valid. */
	 MISSING_FRAME_HEADER(106),
	/* If there are more than one DTT (Define Transform Table) marker then the WSQ file is invalid. */
	 MULTIPLE_TRANSFORM_TABLES(107),
	/* If there are more than one DQT (Define Quantization Table) marker then the WSQ file is invalid. */
	 MULTIPLE_QUANTIZATION_TABLES(108),

	 /*
	  * Catch any marker that doesn't follow proper escaping rules. 0xFF (marker indicator byte) must
	  * be escaped with a trailing 0x00.
	  */
	 UNESCAPED_0XFF(120),
	 
	 /**
	  * The codes 121 to 137 number the unexpected-marker errors consecutively, one per marker
	  * type, in the same order as the markers are listed.
	  */
	 UNEXPECTED_SOI_MARKER(121),
	 UNEXPECTED_EOI_MARKER(122),
	 UNEXPECTED_SOF_MARKER(123),
	 UNEXPECTED_SOB_MARKER(124),
	 UNEXPECTED_DTT_MARKER(125),
	 UNEXPECTED_DQT_MARKER(126),
	 UNEXPECTED_DHT_MARKER(127),
	 UNEXPECTED_DRT_MARKER(128),
	 UNEXPECTED_COM_MARKER(129),
	 UNEXPECTED_RST_0_MARKER(130),
	 UNEXPECTED_RST_1_MARKER(131),
	 UNEXPECTED_RST_2_MARKER(132),
	 UNEXPECTED_RST_3_MARKER(133),
	 UNEXPECTED_RST_4_MARKER(134),
	 UNEXPECTED_RST_5_MARKER(135),
	 UNEXPECTED_RST_6_MARKER(136),
	 UNEXPECTED_RST_7_MARKER(137),
	
	 /* Hit EOF instead of the marker while reading one. */
	 UNEXPECTED_EOF_READING_MARKER(200),
	 /* Encountered an EOS while looking for the SOI marker of a WSQ file. */
	UNEXPECTED_EOF_READING_SOI(201),
	/* Encountered an EOS while reading a DTT (Define Transform Table) marker. */
	UNEXPECTED_EOF_READING_TT(202),
	/* Encountered an EOS while reading a DQT (Define Quantization Table) marker. */
	UNEXPECTED_EOF_READING_QT(203),
	/* Encountered an EOS while reading a DHT (Define Huffman Table) marker. */
	UNEXPECTED_EOF_READING_HT(204),
	/* Encountered an EOS while reading a COM (Comment) marker. */
	UNEXPECTED_EOF_READING_COM(205),
	/* Encountered an EOS while reading a SOF (Start of Frame) marker. */
	UNEXPECTED_EOF_READING_FH(206),
	/* Encountered an EOS while reading a SOB (Start of Block) marker. */
	UNEXPECTED_EOF_READING_HBH(207),
	/* Encountered an EOS too early while reading the WSQ data. */
	UNEXPECTED_EOF_READING_HD(208),
	/* The specified dimensions of the image are invalid. */
	INVALID_HEADER_DIMENSIONS(300),
	/* The physical length of a Huffman table didn't match the declared length. */
	INVALID_HUFFMAN_TABLE_LENGTH(301),
	/* A Huffman table identifier is being used twice inside a WSQ file. */
	DUPLICATE_HUFFMAN_TABLE(302),
	/**
	 * Raised when a file declares more Huffman tables than the decoder accepts.
	 */
	TOO_MANY_HUFFMAN_TABLES(303),
	/* Thrown when there are more than 256 symbols in the Huffman tree. */
	TOO_MANY_LEAVES_IN_HUFFMAN_TREE(304),
	/* A symbol value was not in the range 1-254 inclusive. */
	INVALID_HUFFMAN_SYMBOL(305),
	/**
	 * Raised when the image width is outside what the encoder supports.
	 */
	UNSUPPORTED_IMAGE_WIDTH(306),
	UNSUPPORTED_IMAGE_HEIGHT(307),
	
	 /* Failed to allocate an object. */
	 MEMORY_ALLOCATION_FAILURE(400),
	 /**
	  * Kept so the code numbers stay aligned with the C error codes; nothing in Java frees memory
	  * explicitly.
	  */
	 MEMORY_FREE_FAILURE(401),
	/* Tried to read from the stream but failed. */
	 INPUT_STREAM_READ_ERROR(402),
	 /* Tried to write to the output stream but failed. */
	 OUTPUT_STREAM_WRITE_ERROR(403),
	 /* Tried to sleep or call a blocking method but received an interrupt. */
	 INTERRUPTED_THREAD_ERROR(404),

	/* The DecoderResult object is invalid. */
	ILLEGAL_ARGUMENT_DECODER_RESULT(410),
	/* The EncoderResult object is invalid. */
	ILLEGAL_ARGUMENT_ENCODER_RESULT(411),
	/* The header object specified is not valid. */
	ILLEGAL_ARGUMENT_HEADER(412),
	/* The WsqMetaData object specified is not valid. */
	ILLEGAL_ARGUMENT_METADATA(413),
	/* The image bytes specified is not valid. */
	ILLEGAL_ARGUMENT_IMAGE_BYTES(414),
	/* The image object specified is not valid. */
	ILLEGAL_ARGUMENT_IMAGE(415),
	/* The image pixel array specified is not valid. */
	ILLEGAL_ARGUMENT_IMAGE_PIXELS(416),
	/* The image width specified is not valid. */
	ILLEGAL_ARGUMENT_IMAGE_WIDTH(417),
	/* The image height specified is not valid. */
	ILLEGAL_ARGUMENT_IMAGE_HEIGHT(418),
	/* The pixels per inch specified is not valid. */
	ILLEGAL_ARGUMENT_IMAGE_PPI(419),
	/* The decoder mode specified is not valid. */
	ILLEGAL_ARGUMENT_DECODER_MODE(420),
	/* The bit rate specified is not valid. */
	ILLEGAL_ARGUMENT_BIT_RATE(421),
	/* An InputStream object was not provided. Please provide a valid InputStream from which data can be read. */
	ILLEGAL_ARGUMENT_INPUT_STREAM(422),
	/* An OutputStream object was not provided. Please provide a valid OutputStream into which data can be written. */
	ILLEGAL_ARGUMENT_OUTPUT_STREAM(423),
	
	
	/* Built a huffman encode table but the tree building failed. */
	FAILED_TO_BUILD_HUFFMAN_TREE(500),
	/* The Huffman table has no symbols, so it cannot be used for Huffman encoding. */
	NO_SYMBOLS_FOR_HUFFMAN_TREE(501),
	/* There are too many symbols to generate a valid Huffman table. */
	TOO_MANY_SYMBOLS_FOR_HUFFMAN_TREE(502),
	/* During encoding the wrong symbol was generated. */
	INVALID_HUFFMAN_SYMBOL_GENERATED(503),
	/* The calculated Q Bin value is out of range. */
	QBIN_VALUE_OUT_OF_RANGE(504),
	/* The calculated Z Bin value is out of range. */
	ZBIN_VALUE_OUT_OF_RANGE(505),
	/* Unable to find an encode plan for the data. */
	FAILED_TO_FIND_ENCODE_PLAN(506),
	/**
	 * The semicolon ends the constant list, so a new code can be added above it without touching
	 * the line before.
	 */
	;
	
	/* Literal integer value for this exception code */
	private final int code;
	/* A HashMap allowing reverse lookups of Code to Marker */
	private static final Map<Integer, WsqExceptionCode> reverseLookup;
	
	static {
		// Codes must be unique: a duplicate integer would silently replace the earlier constant in
		// this map.
		final Map<Integer, WsqExceptionCode> tmpReverseLookup = new HashMap<Integer, WsqExceptionCode>(values().length);
		for (WsqExceptionCode c : values()) 
		    tmpReverseLookup.put(c.code, c);
		reverseLookup = Collections.unmodifiableMap(tmpReverseLookup);
	}
	
	/**
	 * Returns the fixed integer of this code, which callers can store and turn back into the
	 * constant with getMarkerFromCode.
	 */
	public int getCode() {
		return code;
	}

	private WsqExceptionCode(int codeValue) {
		code = codeValue;
	}
	
	/**
	 * Returns null for an integer that belongs to no code.
	 */
	public static WsqExceptionCode getMarkerFromCode(int markerCode) {
		return reverseLookup.get(markerCode);
	}
	
}
