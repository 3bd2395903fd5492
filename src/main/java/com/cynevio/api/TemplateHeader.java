/*
 * Plain field holder for a template header's tag, flag, length, checksum and offset.
 */
package com.cynevio.api;

class TemplateHeader {

	byte tag;
	byte flag;
	int length;
	int checksum;
	int offset;
}
