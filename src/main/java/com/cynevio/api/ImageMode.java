package com.cynevio.api;

/**
 * INVALID_MODE has ordinal 0; the other constants follow in the order listed.
 */
enum ImageMode {
	// Mode: Templatte,Compress or Uncompress
	INVALID_MODE, Template_Mode, Compresed_Mode, Uncompressed_Mode
}
