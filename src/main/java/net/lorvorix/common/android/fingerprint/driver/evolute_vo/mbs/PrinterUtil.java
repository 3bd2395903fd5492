package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import java.util.Vector;

public class PrinterUtil
{

	/*
	 * This method simply extracts byte array data from Logos Vector
	 */
	
	public static byte[][] getLogoFrmCode(String logoName)
	{
		// Each element is cleared from the Vector after it is copied, so the arrays are held only
		// by the returned array and the Vector is left empty.
		System.gc();
		Vector vLogo = Logos.getLogo(logoName);
		byte[][] bLogo = new byte[vLogo.size()][];
		
		for (int i = 0; i < vLogo.size(); i++)
		{
			bLogo[i] = (byte[]) vLogo.elementAt(i);
			vLogo.setElementAt(null, i);
		}
		vLogo.removeAllElements();
		return bLogo;
	}
	
}
