/*
 * Plain field holder for an image header, with no behaviour.
 */
package com.cynevio.api;

class ImageHeader {

	int width;
	int height;
	int threshold;
	short stride;
	short xOffset;
	int yOffset;
	int rowCount;
	int colCount;
	int dpi;
	int mode;
	int size;
}
