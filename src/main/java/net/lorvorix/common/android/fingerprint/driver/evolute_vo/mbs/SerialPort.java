/*
 * Switches the device into serial passthrough, sends text through it, reads barcode-scanner data
 * and switches back. Each call reports its outcome in returnCode and a fresh returnMsg.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.HexString;

/**
 * Serial passthrough mode. msgIndex is reset together with returnMsg at the start of each call,
 * so the hundred-entry limit applies per call.
 */
public class SerialPort {
	
	private Device dev = null;
	private String returnMsg[] = new String[100];
	private int msgIndex = 0;
	public int returnCode = 0;
	public static final int NO_ERROR = 0;
	public static final int SERIALPORT_MODE_FAILED = 1;
	public static final int SERIALPORT_MODE_SUCCESS = 2;
	public static final int DATA_SEND_SUCCESS = 3;
	public static final int DATA_SEND_FAILED = 4;
	public static final int NO_SCANNER_DATA = 5;
	public static final int SCANNER_READ_SUCCESS = 6;
	public static final int FAILED = 10;
	
	public SerialPort(Device device){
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
		returnMsg = new String[100];
		msgIndex = 0;
	}
	
	
	public boolean enterSerialPortMode(){
		resetReturnCodes();
		
		byte res[];
		res = dev.send("Serial Port", HexString.hexToBuffer("8AC990045D"), (byte) 0x01, false, false);
		// Success is a first reply byte of 0x80.
		if(res[0]==(byte)0x80){
			returnCode = SERIALPORT_MODE_SUCCESS;
			returnMsg[msgIndex++] = "Enter SerialPort Mode Success";
			return true;
		}else{
			returnCode = SERIALPORT_MODE_FAILED;
			returnMsg[msgIndex++] = "Enter SerialPort Mode Failed";
		}
		
		return false;
	}
	
	public boolean sendData(String data){
		resetReturnCodes();
		
		// The text goes to hex and back to bytes, so its character bytes are sent unchanged.
		byte res[] = dev.send("Serialport data", HexString.hexToBuffer(HexString.stringToHex(data)), (byte) 0x01, false, false);
		
		if(res[0]==(byte)0x80){
			returnCode= DATA_SEND_SUCCESS;
			returnMsg[msgIndex++] = "Sending Data to Serial Port Success";
			return true;
		}else{
			returnCode = DATA_SEND_FAILED;
			returnMsg[msgIndex++] = "Sending Data to Serial Port Failed";
		}
		return false;
	}
	
	public String scanBarCode(){
		resetReturnCodes();
		
		String readData = "";
		returnMsg[msgIndex++] = "Scan Data";
		
		// Clears the buffer and then waits two seconds for the scanner before reading, so
		// whatever arrives during the wait is kept.
		dev.clearBuffer();
		delay(2000);

		byte res[] = dev.receive();
		
		// Only null counts as no data; an empty array takes the success path and returns "".
		if(res==null){
			readData = "";
			returnCode = NO_SCANNER_DATA;
			returnMsg[msgIndex++] = "No Scanner Data";
			Log.addLog("SerialPort-->scanBarCode", "No Scanner Data");
		}else{
			// The received bytes are decoded to characters through their hex form.
			readData = HexString.hexToString(HexString.bufferToHex(res));
			returnCode = SCANNER_READ_SUCCESS;
			returnMsg[msgIndex++] = "BarCode Scanner Read Success";
			Log.addLog("SerialPort-->scanBarCode", "BarCode Scanner Read Success");
			Log.addLog("SerialPort-->scanBarCode", "Scanner Data is :" +readData);
		}

		
		return readData;
	}
	
	public boolean exitSerialPortMode(){
		resetReturnCodes();
		
		// The reply is not checked, and success is recorded regardless.
		dev.send("Exit Mode", HexString.hexToBuffer("8ac992045f"), (byte) 0x00, false, false);
		Log.addLog("SerialPort-->exitSerialPortMode", "Exit from SerialPort Mode Success");
		returnMsg[msgIndex++] = "Exit from SerialPort Mode Success";
		
		return true;
	}
	
	private void delay(int ms){
		 try {
	            // An interrupt only shortens the wait; it is not reported.
	            Thread.sleep(ms);
	     } catch (InterruptedException e) {
	            
	     }
	}
	
}
