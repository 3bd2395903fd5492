/*
 * Drives a contactless smart-card reader over a Device link. enterContactLessCardMode switches the
 * link speed and mode and initialises the reader. getCardInfo activates a tag and stores its
 * details in fields, sendAPDU frames a command and returns the reply, and exitContactLessCardMode
 * goes back to printer mode. Every public non-getter method first clears the return code and
 * message list, then records outcomes there, so callers read getReturnCode and getReturnMsg after
 * each call. State kept across calls includes the tag fields, the toggleCheck alternation for type
 * 32 tags and bdchg1152k, which tells exit whether to reset and reconnect.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.HexString;

public class ContactLessCard
{

	public final static int CLSC_MODE_FAILED = 1;
	public final static int CLSC_BAUDCHANGE_FAILED = 2;
	public final static int READER_INITIALISZE_SUCCESS = 3;
	public final static int READER_INITIALISZE_FAILED = 4;
	public final static int NO_RF_TAG = 5;
	public final static int CLSC_SENDRECEIVEAPDU_SUCCESS = 6;
	public final static int CLSC_SENDRECEIVEAPDU_FAILED = 7;
	
	public final static int NO_ERROR = 0;
	public final static int FAILED = 10;
	
	
	/**
	 * Shared link for every command; the constructor stores it without checking it.
	 */
	Device dev = null;
	/**
	 * Messages are appended in order at msgIndex, which points at the next free slot, giving 100
	 * slots per call.
	 */
	private String[] returnMsg = new String[100];
	private int msgIndex = 0;
	private int returnCode = 0;
	
	public ContactLessCard(Device device)
	{
		dev = device;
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
	 * The array is replaced rather than cleared, so an array obtained from an earlier getReturnMsg
	 * keeps its old messages.
	 */
	private void resetReturnCodes()
	{
		returnCode = 0;
		returnMsg = new String[100];
		msgIndex = 0;
	}
	
	/**
	 * Filled by getCardInfo and kept between calls; a response rejected partway leaves a mix of
	 * new and earlier values.
	 */
	private byte noOfTags;
	private byte tagType;
	private byte cardLen;
	private byte ATQtag[];
	private byte	tagSAKResponse;
	private byte UIDLength;
	private byte tagUID[];
	private byte ratResponseLen;
	private byte ratsResponse[];
	
	public byte getNoOfTags() {
		return noOfTags;
	}
	public byte gettagType() {
		return tagType;
	}
	public byte getcardLen() {
		return cardLen;
	}
	public byte[] getATQtag() {
		return ATQtag;
	}
	public byte gettagSAKResponse() {
		return tagSAKResponse;
	}
	public byte getUIDLength() {
		return UIDLength;
	}
	public byte[] gettagUID() {
		return tagUID;
	}
	public byte ratResponseLen() {
		return ratResponseLen;
	}
	public byte[] ratsResponse() {
		return ratsResponse;
	}
	
	/**
	 * toggleCheck persists across sendAPDU calls; bdchg1152k is set by the baud change and read by
	 * exitContactLessCardMode.
	 */
	int toggleCheck = 0;
	boolean bdchg1152k = false;
	
	/**
	 * Runs only while dev.baudchg is false: it sends fixed commands with 2000 ms waits, and closes
	 * and reopens the Bluetooth link between the printer steps and the dongle steps. No reply is
	 * checked, so it returns true whenever it runs.
	 */
	private boolean changeBaudTo115200()
	{
		if(dev.baudchg == false)
		{
			dev.send("Printer Mode", HexString.hexToBuffer("8AC992045f"), (byte)0,false,false); //ENTER PRINTER MODE
			dev.send("Printer Baud Change", HexString.hexToBuffer("8AC704"), (byte)1,false,false);
			delay(2000);
			dev.close();
			delay(2000);
			dev.openBlueToothConnection();
			delay(2000);
			dev.send("Dongel Baud Change", HexString.hexToBuffer("AAAAAAAAAAAAAAAA"), (byte)2, false, false);
			delay(2000);
			dev.send("Dongel Baud Change", HexString.hexToBuffer("0105"), (byte)2, false, false);
			delay(2000);
			dev.send("Dongel Baud Change", HexString.hexToBuffer("0080"), (byte)2, false, false);
			delay(2000);
			bdchg1152k = true;
			return true;
		}
		else
		{
			returnCode = CLSC_BAUDCHANGE_FAILED;
			returnMsg[msgIndex++] = "CLSC Baud Change failed";
			return false;
		}
	}
	private boolean initializeReader()
	{
		// The reply needs at least 13 bytes, and success requires two fixed values at indexes 11
		// and 12.
		byte res[] = dev.send("ContactLess Mode", HexString.hexToBuffer("55550000000000ff03fdd414011700"), (byte)15,false,false); //INIT READER
		if(res[11] == -43 && res[12] == 21)
		{
			returnCode = READER_INITIALISZE_SUCCESS;
			returnMsg[msgIndex++] = "CLSC Reader Initialised successfuly";
			Log.addLog("ContactLessCard-->initializeReader", "Initialize Reader Success ");
			return true;
		}
		else
		{
			returnCode = READER_INITIALISZE_FAILED;
			returnMsg[msgIndex++] = "Failed to Initialize CLSC Reader";
			Log.addLog("ContactLessCard-->initializeReader", "Initialize Reader Failed ");
			return false;
		}
	}

	public boolean getCardInfo()
	{
		resetReturnCodes();
		byte[] res;
		res = dev.send("ContactLess Mode", HexString.hexToBuffer("0000FF05FBD460010100CA00"), (byte)21,false,false); //ACTIVATE TAG
		// Byte 13 is the tag count; a response shorter than 14 bytes falls through to the length
		// check and is reported as invalid.
		if(res.length >= 14 && res[13] == 0)
		{
			returnCode = NO_RF_TAG;
			returnMsg[msgIndex++] = "No RF Tag in the responser";
			return false;
		}
		else
		{
			// Fields are read up to index 20, so anything shorter than 21 bytes is rejected before
			// any field is touched.
			if(res.length < 21)
			{
				return invalidCardResponse();
			}
			noOfTags  = res[13];
			Log.addLog("ContactLessCard-->getCardInfo", "noOfTags :"+noOfTags);
			tagType  = res[14];
			Log.addLog("ContactLessCard-->getCardInfo", "tagType :"+tagType);
			cardLen  = res[15];
			Log.addLog("ContactLessCard-->getCardInfo", "cardLen :"+cardLen);
			ATQtag = new byte[2];
			// Index 16 is skipped and not stored.
			ATQtag[0]  = res[17];
			Log.addLog("ContactLessCard-->getCardInfo", "ATQtag[0] :"+ATQtag[0]);
			ATQtag[1]  = res[18];
			Log.addLog("ContactLessCard-->getCardInfo", "ATQtag[1] :"+ATQtag[1]);
			tagSAKResponse = res[19];
			Log.addLog("ContactLessCard-->getCardInfo", "tagSAKResponse :"+tagSAKResponse);
			// A negative length would give a negative array size and receive count, so it is
			// rejected here.
			UIDLength = res[20];
			if(UIDLength < 0)
			{
				return invalidCardResponse();
			}
			byte res1[];
			// Reads the UID plus one trailing byte holding the RATS length; with UIDLength 4, five
			// bytes arrive, indexes 0 to 3 are the UID and index 4 is ratResponseLen.
			res1 = dev.receive(UIDLength+1);
			if(res1 == null || res1.length < UIDLength+1)
			{
				return invalidCardResponse();
			}
			Log.addLog("ContactLessCard-->getCardInfo", "UIDLength :"+UIDLength);
			// The array is one longer than the UID, so its last slot stays zero.
			tagUID = new byte[UIDLength+1];
			for(int i=0; i<UIDLength; i++)
			{
				tagUID[i] = res1[i];
				Log.addLog("ContactLessCard-->getCardInfo", "ATQtag["+i+"] :"+tagUID[i]);
			}			
			ratResponseLen = res1[UIDLength];
			Log.addLog("ContactLessCard-->getCardInfo", "ratResponseLen :"+ratResponseLen);
			// Type 16 tags read no RATS bytes, so ratsResponse keeps whatever an earlier call
			// left.
			if(tagType == 16)
			{
				;
			}
			else	
			{
				if(ratResponseLen < 0)
				{
					return invalidCardResponse();
				}
				byte ratres[] = dev.receive(ratResponseLen);
				if(ratres == null || ratres.length < ratResponseLen)
				{
					return invalidCardResponse();
				}
				ratsResponse = new byte[ratResponseLen];
				for(int i=0; i<ratResponseLen; i++)
				{
					ratsResponse[i] = ratres[i];
					Log.addLog("ContactLessCard-->getCardInfo", "ratsResponse["+i+"] :"+ratsResponse[i]);
				}				
			}
			return true;
		}
	}	
	
	private boolean invalidCardResponse()
	{
		returnCode = FAILED;
		returnMsg[msgIndex++] = "Invalid CLSC card response";
		Log.addLog("ContactLessCard-->getCardInfo", "Invalid card response");
		return false;
	}
	
	public boolean enterContactLessCardMode()
	{
		resetReturnCodes();
		byte res[];
		// The result is ignored; a baud failure still writes its code and message at index 0, and
		// returnCode is then overwritten by the later steps.
		changeBaudTo115200();
		
		res = dev.send("ContactLess Mode", HexString.hexToBuffer("8AC9940459"), (byte)1,false,false); //ENTER CL S/C MODE
		// The one-byte reply must be exactly -128 to go on to reader initialisation.
		if(res[0] == -128)
		{
			// A failed initialisation ends in a false return.
			if(!initializeReader())
				return false;
		}
		else
		{
			returnCode = CLSC_MODE_FAILED;
			returnMsg[msgIndex++] = "Enter CLSC Mode Failed";
			return false;
		}
			
		// On success, returnCode remains READER_INITIALISZE_SUCCESS from initializeReader.
		returnMsg[msgIndex++] = "Enter CLSC Mode Success";
		return true;
	}
	
	// Two's complement of the byte sum starting at offset 5
	@SuppressWarnings("static-access")
	private byte checkSum(byte[] dataBuff, int byteCount)
	{
		int count = 0;
		byte CheckSum=0;
		// Byte arithmetic wraps modulo 256; for bytes 1, 2, 3 the sum is 6 and the result is -6,
		// so the covered bytes plus the checksum add to zero.
		while (count < byteCount)
		{
			System.out.println("Databuf is :" + dataBuff[5 + count]);
			CheckSum = (byte) (CheckSum + dataBuff[5 + count]);
			System.out.println("Value is :" + CheckSum);
			count++;
		}
		return (byte) ((~CheckSum + 1));
	}
	
	boolean mifare = false;
	public byte[] sendAPDU(byte[] apduCmd, byte tagtype)
	{
		resetReturnCodes();
		byte[] retVal = null;
		byte[] sendRecBuffer;
	    // Only the first 8 of these bytes are copied into the frame.
	    sendRecBuffer = new byte[]{0, 0, -1, 0, 0, -44, 66, 0, 0, 0};
	    
	    // Type 16 sets header bytes 6 and 7 to 64 and 1, type 32 alternates byte 7 between 2 and
	    // 3, and any other type keeps 66 and 0.
	    if(tagtype == 16) // Mifare
	    {
	    	mifare = true;
	    	sendRecBuffer[6] = 64;
	    	sendRecBuffer[7] = 1;
	    }
	    else if(tagtype == 32)
	    {
	    	if(toggleCheck == 0)
	    	{
	    		sendRecBuffer[7] = 2;	
	    		toggleCheck = 1;
	    	}
	    	else
	    	{
	    		sendRecBuffer[7] = 3;
	    		toggleCheck = 0;
	    	}
	    		
	    }
		
		// Layout: 8 header bytes, the APDU, a checksum and a trailing zero, which is the APDU
		// length plus 10.
		byte[] data = new byte[apduCmd.length + 10];
		System.arraycopy(sendRecBuffer, 0, data, 0, 8);
		// For a 5-byte APDU, byte 3 is 8 and byte 4 is its negation, -8, so the two add to zero.
		data[3] = (byte) (apduCmd.length + 3);
		data[4] = (byte) ((~data[3] + 1));
		
		int count = 0;
		int index = 8;
		while(count < apduCmd.length)
		{
			data[index++] = apduCmd[count];
			count++;
		}
		
		// Covers header bytes 5 to 7 plus the APDU; with a 5-byte APDU that is 8 bytes, placed at
		// index 13 with the zero at 14.
		data[index++] = checkSum(data, apduCmd.length + 3);
		data[index++] = 0;
		
		byte[] res = dev.send("ContactLess Mode", data, (byte)12,false,false);
	  	byte[] res1 = null;
	  	// res[9] is signed, so only values 3 to 127 trigger the read of len+1 further bytes;
	  	// otherwise res1 stays null and the call fails.
	  	if(res[9] >= 3)
		{
			int len = res[9];
			res1 = dev.receive((len+1));
		}
		if(res1 != null)
		{
		    int len1 = res.length;
			int len2 = res1.length;
			// The result is the first reply followed directly by the extra bytes.
			retVal = new byte[len1+len2];
	        System.arraycopy(res, 0, retVal, 0, res.length);
	        System.arraycopy(res1, 0, retVal, res.length, res1.length);
	        returnCode = CLSC_SENDRECEIVEAPDU_SUCCESS;
	     	returnMsg[msgIndex++] = "Apdu Sent Successfully";
	     	Log.addLog("ContactLessCard-->sendAPDU", "Apdu Sent Successfully");
		}
		else
		{
			returnCode = CLSC_SENDRECEIVEAPDU_FAILED;
			returnMsg[msgIndex++] = "Apdu Send Failed";
			Log.addLog("ContactLessCard-->sendAPDU", "Apdu Send Failed");
		}
	 
	 	// On failure this returns null.
	 	return retVal;
	}
	
	
	public boolean exitContactLessCardMode()
	{
		resetReturnCodes();
		
		dev.send("Printer Mode", HexString.hexToBuffer("8AC992045f"), (byte)0,false,false); //ENTER PRINTER MODE
		// Reset and reconnect happen only after this instance performed the baud change.
		if(bdchg1152k)
		{
			dev.send("Reset", HexString.hexToBuffer("8AC804"), (byte)1,false,false);
			dev.close();
			delay(2000);
			dev.openBlueToothConnection();
			dev.resetPCB();
		}
		return true;
	}
	/**
	 * The argument is milliseconds for Thread.sleep; an interruption is printed and ends the wait
	 * early.
	 */
	private void delay(int secs)
	{
		try
		{
			Thread.sleep(secs);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
	}

}
