/*
 * Reads a card swipe as two device transfers, track 1 then track 2. Each transfer fills a buffer
 * whose first char marks its kind and returns an LRC that must equal CalcLRC over that buffer.
 * vProcessData checks the LRC and decodes a matching track into Track1Data or Track2Data through
 * Decryption. testMagneticStrip turns the outcome into returnCode and returnMsg, and readData
 * clears the status and both tracks first, so the getters reflect only the latest swipe.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

public class MagneticCard 
{
	public static final int NO_ERROR 			= 0;
	public static final int TRACK1_READERROR 	= 1;
	public static final int TRACK2_READERROR 	= 2;
	public static final int  MAGCARD_READERROR 	= 3;
	
	public static final int LRC_ERROR 			= 4;
	public static final int NO_DATA 			= 5;
	
	public static final int FAILED 				= 10;
	
	private Device dev = null;
	
	/**
	 * msgIndex is reset together with returnMsg at the start of each read.
	 */
	private String[] returnMsg = new String[100];
	private int msgIndex = 0; 
	private int returnCode = NO_ERROR;

	private String Track1Data = ""; 
	private String Track2Data = "";
	
	/**
	 * Shared by successive vProcessData calls; a buffer that passes the LRC but starts with none
	 * of the three markers leaves the previous text here.
	 */
	private String msg = "";
	 
	public MagneticCard(Device dev) 
	{
		this.dev = dev;
	}

	public void readData()
	{
		resetReturnCodes();
		Track1Data = "";
		Track2Data = "";
		testMagneticStrip();
	}
	
	public String getTrack1Data() 
	{
		
		return Track1Data;
	}

	public String getTrack2Data() 
	{
		return Track2Data;
	}

	private void resetReturnCodes()
	{
		returnCode = NO_ERROR;
		returnMsg = new String[100];
		msgIndex = 0;
	}
	
	public int getReturnCode()
	{
		
		return returnCode;
	}

	public String[] getReturnMsg()
	{
		
		return returnMsg;
	}
	
	/**
	 * Track 2 is read only when track 1 returned an LRC and it matched. Any exception, including
	 * one from Decryption's caller path, ends in the catch with FAILED.
	 */
	private void testMagneticStrip()
	{
		int lrcRecv;
		try
		{
			dev.cleanUp();
			//******************* Track1 Testing *******
			StringBuffer readBuffer = new StringBuffer();
			lrcRecv = dev.receiveMagneticStripData(readBuffer);
			if(lrcRecv != -1)
			{
				String response = vProcessData(readBuffer, lrcRecv);
		    	String resp = response;
				if (resp == null) 
				{
					returnCode = TRACK1_READERROR;
					returnMsg[msgIndex++] = "Track1Data Error";
				}

				if (resp.equals("LRC ERROR ")) 
				{
					returnCode = LRC_ERROR;
					returnMsg[msgIndex++] = "LRC ERROR";
				} 
				else 
				{
					//******************* Track2 Testing *******	
					StringBuffer readBufferTrack2 = new StringBuffer();
					lrcRecv = dev.receiveMagneticStripData(readBufferTrack2);
					// The result for track 2, including an LRC mismatch, is checked. Only
					// Track2Data changes if it decodes.
					response = vProcessData(readBufferTrack2, lrcRecv);
					if (lrcRecv == -1)
					{
						returnCode = TRACK2_READERROR;
						returnMsg[msgIndex++] = "Track2Data Error";
					}
					else if ("LRC ERROR ".equals(response))
					{
						returnCode = LRC_ERROR;
						returnMsg[msgIndex++] = "LRC ERROR";
					}
				}
			}
			else if(readBuffer.charAt(0) == (char)0xD2)
			{
				returnCode = NO_DATA;
				returnMsg[msgIndex++] = "Magnetic card is not swiped Properly";
				returnCode = MAGCARD_READERROR;
			}
		}
		catch(Exception e)
		{
			returnMsg[msgIndex++] = "Exception during MagneticCard test:"+e;
			returnCode = FAILED;
		}
	}
	
	public void delay(int secs)
	{
		try
		{
			Thread.sleep(secs);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			returnCode = FAILED;
		}
	}
	
	/**
	 * Compares the received LRC with the one computed over the whole buffer. Only on a match does
	 * it use the first char to choose the action: 0xD0 stores track 1, 0xD1 stores track 2 and
	 * 0xD2 reports a swipe error.
	 */
	private  String vProcessData(StringBuffer readBuffer, int lrcRecv) 
	{
		try
		{
		int lrcCalc = CalcLRC(new String(readBuffer));

		
		if (lrcCalc != lrcRecv) 
		{
			msg = "LRC ERROR ";
		} 
		else 
		{
			if (readBuffer.charAt(0) == (char)0xD0) 
			{
				Track1Data = Decryption(new String(readBuffer));
				msg = "Track1Data-----" + Track1Data + "\n";
			}
			if (readBuffer.charAt(0) == (char)0xD1) 
			{
				Track2Data = Decryption(new String(readBuffer));
				msg = "Track2Data-----" + Track2Data + "\n";
			}
			if (readBuffer.charAt(0) == (char)0xD2) 
			{
				msg = "Swipe Error----- " + readBuffer;
				
			}
		}
		}
		catch(Exception e)
		{
			returnCode = FAILED;
		}
		return msg;
	}
	
	/**
	 * Drops the first char, which is the track marker. Each remaining char is rotated right within
	 * 8 bits by the low three bits of a key char, taken in turn by position modulo 10, and then
	 * all 8 bits are inverted. For example, 0x03 with a rotate count of 1 becomes 0x81, because
	 * the low bit moves to bit 7, and then 0x7E after XOR 0xFF.
	 */
	public String Decryption(String encText)
	{

		String EncDecKey = "IMPRESSIVE";
		
		// The output array is as long as the input that gets decoded, so the returned
		// string holds only decoded characters.
		char[] tempEnc = new char[encText.length() - 1];
		int[] decrypted_info = new int[encText.length()];
		
		String TempInp = null;
		TempInp = encText.substring(1, encText.length());
				
		for (int count = 0; count < TempInp.length(); count++)
		{
			
			decrypted_info[count] = TempInp.charAt(count);
			for (int count1 = 0; count1 < ((int) (EncDecKey.charAt(count % 10)) & 7); count1++)
			{
				if ((decrypted_info[count] & 1) > 0)
				{
					decrypted_info[count] >>= 1;
					decrypted_info[count] |= 0x80;

				} 
				else
					
				{
					decrypted_info[count] >>= 1;
				}
			}
			decrypted_info[count] ^= 0xFF;
			tempEnc[count] = (char) decrypted_info[count]; 

			
		}
		return new String(tempEnc);
	}
	
	
	/**
	 * XORs every char, including the marker, and then XORs 0x04. For example, chars 0xD1 and 0x31
	 * give 0xE0 and then 0xE4, and an empty string gives 0x04.
	 */
	public int CalcLRC(String encText) 
	{
		int temp;
		int lrcCalc=0;
		for (int count = 0; count < encText.length(); count++) 
		{
			temp = (int)encText.charAt(count);
			lrcCalc = lrcCalc ^ temp;
		}
		
		lrcCalc = lrcCalc ^ 0x04;
		return lrcCalc;
	}
	
}
