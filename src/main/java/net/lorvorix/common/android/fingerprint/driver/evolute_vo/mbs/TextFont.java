/*
 * Holds a text string with a font byte and small-font flag.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

public class TextFont {

	public String textData;
	public boolean smallfont;
	public byte font;

	public void PrintingTextFont() {
		textData = new String();
	}

}
