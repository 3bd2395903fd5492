package com.sydador.biometrics.wsqparse;

/** Small numeric helpers: division by powers of 10 and a parity based sign */
class WsqMath {

	/** 
	 * Divides an unsigned short by 10^maskBits, for instance 
	 * in c language WSQ scale 152, maskBits 2 would return 1.52
	 * 
	 * @param operend - The unsigned short to divide by 10^maskBits
	 * @param maskBits - The number of fixed points in the base 10 fixed point architecture
	 * @return
	 *          operend / 10^maskBits
	 */
	static final float divideByPowerOfTen(float operend, int maskBits) {
		// Example: operend 152 with maskBits 2 gives 152 / 100 = 1.52. A maskBits of 0 skips the
		// pow call and returns the value unchanged.
		return (maskBits != 0) ? (operend / (float) Math.pow(10, maskBits)) : operend;
	}
	
	/**
	 * Returns -1 for odd values and +1 for even ones, including negative odd values, because only
	 * the lowest bit is tested.
	 */
	static final int oddParitySign(int value) {
		return (value & 1) != 0 ? -1 : +1;
	}
}
