/*
 * Enum of four license kinds, with ordinals 0 to 3 in declaration order.
 */
package com.cynevio.api;

enum LicenseType {
	DEMO_MODE, FULL_VERSION, DEVICE_LIST, VALIDITY
}
