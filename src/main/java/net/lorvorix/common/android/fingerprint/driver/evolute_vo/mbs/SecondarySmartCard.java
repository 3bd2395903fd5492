/*
 * Drives the second smart-card slot through a shared Device. Each call sends a command built from
 * a hex string, waits a fixed time, then checks fixed bytes of the reply. Results are reported
 * through returnCode and the returnMsg array rather than by exceptions. A reply shorter than the
 * bytes checked makes a call throw ArrayIndexOutOfBoundsException.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.HexString;

/**
 * Wraps the secondary smart-card slot. Each public call resets returnCode and msgIndex along with
 * the message array.
 */
public class SecondarySmartCard {

	private Device dev = null;
	private int msgIndex = 0;
	/**
	 * Each method writes at most two messages; msgIndex is the next free slot.
	 */
	private String[] returnMsg = new String[100];
	private int returnCode = 0;
	public static final int NO_ERROR = 0;
	public static final int SECONDARYSMARTCARD_MODE_FAILED = 1;
	public static final int SECONDARYSMARTCARD_NOT_INSERTED = 2;
	public static final int SECONDARYSMARTCARD_POWERED = 3;
	public static final int SECONDARYSMARTCARD_NOT_POWERED = 4;
	public static final int SECONDARYSMARTCARD_MALFUNCTION = 5;
	public static final int SECONDARYSMARTCARD_HIGHPOWER_USAGE = 6;
	public static final int FAILED = 10;
	
	public SecondarySmartCard(Device device){
		dev = device;
	}
	
	public int getReturnCode(){
		return returnCode;
	}
	
	public String[] getReturnMsg(){
		return returnMsg;
	}
	
	private void resetReturnCodes(){
		returnCode = 0;
		msgIndex = 0;
		returnMsg = new String[100];
	}
	
	public boolean enterSmartCard2Mode(){
		resetReturnCodes();
		dev.clearBuffer();
		byte res[] = dev.send("Smart Card Mode", HexString.hexToBuffer("8AC9940459"), (byte) 0x01, false, false);
		// The reply is already in hand, so the one-second wait only delays the return. Success is
		// a first reply byte of 0x80.
		delay(1000);
		
		if(res[0]==(byte)0x80){
			Log.addLog("SecondarySmartCard-->enterSmartCard2Mode", "Entering SmartCard-2 Mode Success");
			returnMsg[msgIndex++] = "Entering SmartCard-2 Mode Success";
			return true;
		}else{
			Log.addLog("SecondarySmartCard-->enterSmartCard2Mode", "Entering SmartCard-2 Mode Failed");
			returnMsg[msgIndex++] = "Entering SmartCard-2 Mode Failed";
			returnCode = SECONDARYSMARTCARD_MODE_FAILED;
			return false;
		}
	}
	
	public boolean powerUP(){
		resetReturnCodes();
		byte res[] = dev.send("PowerUP", HexString.hexToBuffer("12"), (byte) 0x05, false, false, true, true);
		delay(2000);
		
			// Only this exact pattern counts as no card: 0x24 first, 0x01 at index 2, 0xFB at
			// index 3, and 0xDE or 0x9E at index 4. Any other reply is treated as powered.
			if(res[0] == (byte)0x24 && res[2]==(byte)0x01 && res[3]==(byte)0xFB && (res[4] ==(byte)0xDE || res[4] ==(byte)0x9E)){
				Log.addLog("SecondarySmartCard-->powerUP", "Secondary SmartCard PowerUP Failed");
				returnMsg[msgIndex++] = "Secondary SmartCard PowerUP Failed";
				returnCode = SECONDARYSMARTCARD_NOT_INSERTED;
				return false;
			}else{
				Log.addLog("SecondarySmartCard-->powerUP", "Secondary SmartCard PowerUP Success");
				returnMsg[msgIndex++] = "Secondary SmartCard PowerUP Success";
				returnCode = SECONDARYSMARTCARD_POWERED;
			}
			
			try{
				// Reads and drops res[2] - 1 more bytes on a new BluetoothHandler; for example,
				// res[2] = 0x10 reads 15 bytes.
				int numRead=res[2]-1;
				BluetoothHandler bluh = new BluetoothHandler();
				bluh.receive(numRead);
				Log.addLog("SecondarySmartCard-->powerUP", "No of Bytes to Read " + numRead);
				return true;
			}catch(Exception e){
				// A read failure changes the code from POWERED to FAILED and returns false.
				returnMsg[msgIndex++]= "Exception in SecondarySmartCard" + e;
				returnCode = FAILED;
			}
			
			return false;
	}
	public boolean powerUPSLE(){
		resetReturnCodes();
		// Same checks as powerUP; only the command adds the byte 0x27.
		byte res[] = dev.send("PowerUP", HexString.hexToBuffer("1227"), (byte) 0x05, false, false, true, true);
		delay(2000);
			if(res[0] == (byte)0x24 && res[2]==(byte)0x01 && res[3]==(byte)0xFB && (res[4] ==(byte)0xDE || res[4] ==(byte)0x9E)){
				Log.addLog("SecondarySmartCard-->powerUPSLE", "Secondary SmartCard PowerUP Failed");
				returnMsg[msgIndex++] = "Secondary SmartCard PowerUP Failed";
				returnCode = SECONDARYSMARTCARD_NOT_INSERTED;
				return false;
			}else{
				Log.addLog("SecondarySmartCard-->powerUPSLE", "Secondary SmartCard PowerUP Success");
				returnMsg[msgIndex++] = "Secondary SmartCard PowerUP Success";
				returnCode = SECONDARYSMARTCARD_POWERED;
			}
			
			try{
				int numRead=res[2]-1;
				BluetoothHandler bluh = new BluetoothHandler();
				bluh.receive(numRead);
				Log.addLog("SecondarySmartCard-->powerUPSLE", "No of Bytes to Read " + numRead);
				return true;
			}catch(Exception e){
				returnMsg[msgIndex++]= "Exception in SecondarySmartCard" + e;
				returnCode = FAILED;
			}
			
			return false;
	}
	
	public boolean powerDown(){
		resetReturnCodes();
		// The reply is not checked, so this always reports success.
		dev.send("Power Down", HexString.hexToBuffer("11"), (byte) 0x05, false, false, true, true);
		
		return true;
	}
	
	public int getCardStatus(){
		resetReturnCodes();
		byte res[] = dev.send("Detect Card", HexString.hexToBuffer("17"), (byte) 0x0B, false, false, true, true);
		
		delay(2000);
		
		// Status byte 4 sets the code. An unlisted value leaves returnCode at 0 (NO_ERROR) with no
		// message.
		if(res[4] == (byte)0x00){
			Log.addLog("SecondarySmartCard-->getCardStatus", "Secondary SmartCard Not Inserted");
			returnMsg[msgIndex++] = "Secondary SmartCard Not Inserted";
			returnCode = SECONDARYSMARTCARD_NOT_INSERTED;
		}else if(res[4]==(byte)0x04){
			Log.addLog("SecondarySmartCard-->getCardStatus", "Secondary SmartCard Inserted but not powered");
			returnMsg[msgIndex++] = "Secondary SmartCard Inserted but not powered";
			returnCode = SECONDARYSMARTCARD_NOT_POWERED;
		}else if(res[4]==(byte)0x06){
			Log.addLog("SecondarySmartCard-->getCardStatus", "Secondary SmartCard Inserted and Powered");
			returnMsg[msgIndex++] = "Secondary SmartCard Inserted and Powered";
			returnCode = SECONDARYSMARTCARD_POWERED;
		}else if(res[4]==(byte)0xA2){
			Log.addLog("SecondarySmartCard-->getCardStatus", "Secondary SmartCard Malfunction");
			returnMsg[msgIndex++] = "Secondary SmartCard Malfunction";
			returnCode = SECONDARYSMARTCARD_MALFUNCTION;
		}else if(res[4]==(byte)0xF8){
			Log.addLog("SecondarySmartCard-->getCardStatus", "Secondary SmartCard High Power Usage");
			returnMsg[msgIndex++] = "Secondary SmartCard High Power Usage";
			returnCode = SECONDARYSMARTCARD_HIGHPOWER_USAGE;
		}else{
			returnCode = 0;
		}
		
		return returnCode;
	}
	
	public String sendReceiveAPDU(String command){
		// The command hex gets the prefix "15". This method does not reset returnCode or
		// returnMsg, so those still show the previous call. The reply bytes are turned back into
		// characters.
		byte res[] = dev.send("Send APDU", HexString.hexToBuffer("15"+command), (byte) 0x07, false, false, true, true);
		delay(1000);
		dev.clearBuffer();
		return HexString.hexToString( HexString.bufferToHex(res));
	}
	
	public boolean exitSmartCard2Mode(){
		resetReturnCodes();
		// The reply is ignored, and success is recorded without being checked.
		dev.send("Printer Mode", HexString.hexToBuffer("8ac992045f"), (byte) 0x00, false, false);
		
		Log.addLog("SecondarySmartCard-->exitSmartCard2Mode", "Exit from SmartCard-2 Mode Success");
		returnMsg[msgIndex++] = "Exit from SmartCard-2 Mode Success";
		return true;
	}
	
	public void delay(int millis){
        try {
                 Thread.sleep(millis);
        } catch (InterruptedException e) {
                 e.printStackTrace();
                 // An interrupted wait overwrites any code already set with FAILED.
                 returnCode = FAILED;
        }
 }

}
