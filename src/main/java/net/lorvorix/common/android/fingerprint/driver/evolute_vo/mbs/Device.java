/*
 * Drives a Bluetooth-linked peripheral unit through a BluetoothHandler that connect creates. Most
 * other methods forward to that handler. detectPeripherals sends an identity command and fills
 * enabledModule from one status byte. changeBaud(115200) then runs a fixed chain of private steps,
 * each sending mode or baud frames only for enabled modules before calling the next, and ending by
 * reopening the link and setting baudchg; changeBaud(9600) runs reConnect instead. connect must
 * come first and detectPeripherals before changeBaud or resetPCB, since handler and enabledModule
 * start null. Step results collect in returnCode and returnMsg until the next reset.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.HexString;
import net.lorvorix.common.android.fingerprint.driver.utilities.FPLoggerUtils;

/**
 * Keeps one handler per connect call; the status fields below are shared by every step of a chain
 * and are read by callers after the public method returns.
 */
public class Device extends TimerTask {
	private static final String SUB_TAG = Device.class.getSimpleName();
	
	/**
	 * Last reply from a chain step; each step overwrites it before checking its first byte.
	 */
	private byte[] res;
	private TimerTask task;
	private Timer timer;
	/**
	 * Fixed 100-slot message list with msgIndex as the next free slot; each recorded message
	 * advances the index, so one call's messages sit in slots 0..msgIndex-1.
	 */
	private String[] returnMsg = new String[100];
	private int msgIndex = 0;
	/**
	 * 0 means no error; a failing step stores one of the constants below, and a later failure
	 * overwrites an earlier one.
	 */
	public int returnCode = 0;

	public int getReturnCode() {
		return returnCode;
	}

	public String[] getReturnMsg() {
		return returnMsg;
	}

	/**
	 * Called at the start of connect, checkBatteryStatus, detectPeripherals and changeBaud; it
	 * replaces the array, so an array fetched earlier through getReturnMsg keeps its old contents.
	 */
	private void resetReturnCodes () {
		returnCode = 0;
		returnMsg = new String[100]; 
		msgIndex = 0;
	}

	private BluetoothHandler handler = null;

	/**
	 * Values stored in returnCode by the steps below.
	 */
	private static final int CONNECT_FAILED = 2;
	private static final int FPS_BAUD_CHANGE_FAILED = 7;
	private static final int NO_ERROR = 0;
	private static final int PRINTER_BAUD_CHANGE_FAILED = 4;
	private static final int RECONNECT_FAILED = 3;
	private static final int SMARTCARD1_BAUD_CHANGE_FAILED = 5;
	private static final int SMARTCARD2_BAUD_CHANGE_FAILED = 6;
	private static final int INVALID_DEVICE_NAME = 1;
	private static final int FAILED = 10;

	private static final String PRINTER_MAC_ADDRESS = "";
    
    public byte curPCB = 0;
    public byte curPCB1 = 0;
	private long TimeOut = 1000;

	/**
	 * The seven-argument form is used only by smartCard2BaudChange, with sPCB1 true; every other
	 * step uses the five-argument form.
	 */
	public byte[] send( String tag, byte[] sendBuf, byte noResbyte, boolean brkFlag, boolean bit_kgetData, boolean sPCB1, boolean bit_kgetData1){
		return handler.send(tag, sendBuf, noResbyte, brkFlag, bit_kgetData, sPCB1, bit_kgetData1);
	}

	public byte[] send(String tag, byte[] sendBuf, byte noResBytes, boolean brkFlag, boolean bit_kgetData){
		return handler.send(tag, sendBuf, noResBytes, brkFlag, bit_kgetData);
	}

	public byte[] receive(){
		return handler.receive();
	}
	
	public byte[] receiveAll(){
		return handler.receiveAll();
	}
	
	/**
	 * Needs enabledModule from detectPeripherals; slot 1 resets the handler's curPCB counter and
	 * slot 2 resets curPCB1, so only enabled card slots are touched.
	 */
	public void resetPCB(){
		if(enabledModule[1]){
			handler.resetCurPCB();
		}
		if(enabledModule[2]){
			handler.resetCurPCB1();
		}
	}

	public byte[] receive(int timeOut){
		return handler.receive(timeOut);
	}

	/**
	 * Any exception from the handler is caught: the method returns an empty array, stores FAILED
	 * and records the exception text.
	 */
	public byte[] receiveACKrNACK() {
		 byte[] res = new byte[0];
		try {
			res = handler.receiveACKrNACK();
		} catch (Exception e) {
			returnMsg[msgIndex++] = "Exception in Acknowledgement" + e;
			returnCode = FAILED;
			Log.addLog(SUB_TAG +"-->receiveACKrNACK","Exception in Acknowledgement"+e);
		}
		return res;
	}
	
	public int receiveMagneticStripData(StringBuffer readBuffer){
		return handler.receiveMagneticStripData(readBuffer);
	}

	public int cleanUp() throws IOException{
		return handler.cleanUp();
	}

	public int close(){
		return handler.close();
	}

	public boolean openBlueToothConnection(){
		return handler.openBlueToothConnection();
	}
	
	@Override
	public void run() {
		 
		
	}

	public int clearBuffer(){
		return  handler.clearBuffer();
	};
	
	/**
	 * Clears status, then builds a fresh handler on every call; any Throwable, including errors,
	 * is turned into a false result.
	 */
	public boolean connect(){
		resetReturnCodes();
		try {
			handler = new BluetoothHandler();
			return handler.connectFP();
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Clears the input buffer, sends a fixed command expecting 7 reply bytes and converts bytes 3
	 * to 5 through HexString; a null reply gives an empty string and FAILED.
	 */
	public String checkBatteryStatus() {
		String res = "";
		byte[] sResp = null;
		resetReturnCodes();
		clearBuffer();
		sResp = send("Serial Port" ,HexString.hexToBuffer("8ACD9604"), (byte) 7, false, false);
		if(sResp == null){
			returnCode = FAILED;
			return "";
		}
		
		// With a 7-byte reply r, the result is built from r[3], r[4], r[5] only.
		byte[] battStat = {sResp[3],sResp[4],sResp[5]};
		Log.addLog(SUB_TAG +"-->checkBatteryStatus","Battery Status is :"+HexString.hexToString(HexString.bufferToHex(battStat)));
		res = HexString.hexToString(HexString.bufferToHex(battStat));
		return res;
	}

	public boolean[] enabledModule = null;

	public boolean baudchg = false;

	private boolean connected = false;

	/**
	 * Reads the identity byte and marks the enabled modules:
	 * 0 - FPS
	 * 1 - Primary SmartCard
	 * 2 - Secondary SmartCard
	 * 3 - GPS
	 * 4 - ContactLess Card
	 * 5 - BarCode Scanner
	 * 6 - Magnetic Card
	 * 7 - Peripheral Serial Port
	 */
	public String detectPeripherals() throws IOException {
		resetReturnCodes();

		String res = null;
		enabledModule = new boolean[8];
		int returnCodeFromHandler = 0;

		byte[] sResp = null;
		// Waits 2 seconds before sending the identity command.
		delay(2000);
		sResp = send("Identity Command", HexString.hexToBuffer("8ACD9504"), (byte) 6, false, false);
		if(sResp == null){
			returnCode = FAILED;
			return "";
		}
		// Byte 4 is a bitmask: bit n sets enabledModule[n] and appends that module's line. For
		// example, stat 0x03 sets slots 0 and 1 and yields "FPS \nPrimary SmartCard \n".
		byte stat = sResp[4];
		Log.addLog(SUB_TAG +"-->detectPeripherals","Enabled Modules are :");
		if((stat & 0x01) != 0){
			if(res == null){
				res = "FPS \n"; enabledModule[0] = true;
			} else {
				res = res + "FPS \n"; enabledModule[0] = true;
			}
			Log.addLog(SUB_TAG +"-->detectPeripherals","FPS");
		}
		if ((stat & 0x02) != 0) {
			if(res == null){ res = "Primary SmartCard \n"; enabledModule[1] = true; }
			else {res = res + "Primary SmartCard \n"; enabledModule[1] = true; }
			Log.addLog(SUB_TAG +"-->detectPeripherals","Primary SmartCard \n");
		}
		if ((stat & 0x04) != 0) {
			if(res == null){ res = "Secondary SmartCard \n"; enabledModule[2] = true; }
			else{ res = res + "Secondary SmartCard \n"; enabledModule[2] = true; }
			Log.addLog(SUB_TAG +"-->detectPeripherals","Secondary SmartCard \n");
		}
		if ((stat & 0x08) != 0){
			if(res == null){ res = "GPS \n"; enabledModule[3] = true; }
			else{ res = res + "GPS \n"; enabledModule[3] = true; }
			Log.addLog(SUB_TAG +"-->detectPeripherals","GPS \n");
		}
		if ((stat & 0x10) != 0){
			if(res == null){ res = "ContactLess Card \n"; enabledModule[4] = true; }
			else {res = res + "ContactLess Card \n"; enabledModule[4] = true; }
			Log.addLog(SUB_TAG +"-->detectPeripherals","ContactLess Card \n");
		}
		if ((stat & 0x20) != 0){
			if(res == null){ res = "BarCode Scanner \n"; enabledModule[5] = true; }
			else{ res = res + "BarCode Scanner \n"; enabledModule[5] = true; }
			Log.addLog(SUB_TAG +"-->detectPeripherals","BarCode Reader \n");
		}
		if ((stat & 0x40) != 0){
			if(res == null){ res = "Magnetic Card \n"; enabledModule[6] = true; }
			else {res = res + "Magnetic Card \n"; enabledModule[6] = true; }
			Log.addLog(SUB_TAG +"-->detectPeripherals","Magnetic Card \n");
		}
		if ((stat & 0x80) != 0){
			if(res == null){ res = "Peripheral Serial Port \n"; enabledModule[7] = true; }
			else { res = res + "Peripheral Serial Port \n"; enabledModule[7] = true; }
		}
		Log.addLog(SUB_TAG +"-->detectPeripherals","Peripheral Serial Port \n");

		// Reads the handler's static return code after parsing: 1 maps to FAILED, 3 to
		// CONNECT_FAILED, and any other value leaves returnCode as it was.
		returnCodeFromHandler = BluetoothHandler.returnCode;
		Log.addLog(SUB_TAG +"-->detectPeripherals","Return Code is from handler dp:" + returnCodeFromHandler );

		if(returnCodeFromHandler == 1){returnCode = FAILED;} else if(returnCodeFromHandler == 3) {returnCode = CONNECT_FAILED;}
		
		return res;
	}
	
	/**
	 * 9600 runs reConnect, 115200 runs the full chain from smartCardMod, and any other rate sends
	 * nothing; the result is true in every case, so callers must check returnCode and returnMsg.
	 */
	public boolean changeBaud(long baudrate) {
		resetReturnCodes();
		if (baudrate == 9600) {
			reConnect();
		} else if (baudrate == 115200) {
			smartCardMod();
		}
		return true;
	}

	/**
	 * First step of the chain. Each step ends by calling the next, so this one call runs every
	 * step through dongelBaudChannge3; reply byte 0 of 0x80 or 0 counts as success.
	 */
	private void smartCardMod() {
		if (enabledModule[1]) {
			res = send("Smart Card Mode", HexString.hexToBuffer("8ac993045e"), (byte) 1, false, false);
			if (res[0] != (byte) 0x80 && res[0] != 0) {
				Log.addLog(SUB_TAG +"-->smartCardMod","Smart Card Mode Failed");
				returnMsg[msgIndex++] = "Smart Card Mode Failed";
			}
		}
		fpsMod1();
	}

	/**
	 * The guards make smartCardMod, fpsMod1 and smartCard2Mod1 mutually exclusive, so at most one
	 * mode command is sent in this first phase.
	 */
	private void fpsMod1() {
		if (enabledModule[0] && !enabledModule[1]) {
			res = handler.send("FPS Mode", HexString.hexToBuffer("8AC991045C"), (byte) 1, false, false);
			if (res[0] != (byte) 0x80 && res[0] != 0) {
				Log.addLog(SUB_TAG +"-->smartCardMod","FPS Mode Failed");
				returnMsg[msgIndex++] = "FPS Mode Failed";
			}
		}
		smartCard2Mod1();
	}

	public void smartCard2Mod1() {
		if (enabledModule[2] && !enabledModule[1] && !enabledModule[0]) {
			handler.clearBuffer();
			res = handler.send("Smart Card2 Mode", HexString.hexToBuffer("8ac9940459"), (byte) 1, false, false);
			delay(1000);
			if (res[0] != (byte) 0x80 && res[0] != 0) {
				Log.addLog(SUB_TAG +"-->smartCardMod","Smart Card2 Mode Failed");
				returnMsg[msgIndex++] = "Smart Card2 Mode Failed";
			}
		}
		printerMod();
	}

	/**
	 * Sent when any of slots 0, 1 or 2 is enabled.
	 */
	private void printerMod() {
		if (enabledModule[0] || enabledModule[1] || enabledModule[2]) { 
			res = send("Printer Mode", HexString.hexToBuffer("8ac992045f"), (byte) 1, false, false);
			if (res[0] != (byte) 0x80 && res[0] != 0) {
				Log.addLog(SUB_TAG +"-->printerMod","Printer Card Mode Failed");
				returnMsg[msgIndex++] = "Printer Card Mode Failed";
			}
		}
		Reset();
	}
	
	/**
	 * Sends the reset frame and calls resetPCB only on a 0x80 or 0 reply, then pauses 2 seconds
	 * around a static return-code reset before the second phase starts at fpsMod.
	 */
	private void Reset(){
		delay(2000);
		res = send("Reset", HexString.hexToBuffer("8AC804"), (byte) 1, false, false);
		if (res[0] == (byte) 0x80 || res[0] == 0)
			resetPCB();
		delay(2000);
		SagemSacnner.resetRC();
		delay(2000);
		fpsMod();
	}
	
	/**
	 * A bad reply stores FPS_BAUD_CHANGE_FAILED; the chain continues either way.
	 */
	private void fpsMod() {

		if (enabledModule[0]) {
			res = send("FPS Mode", HexString.hexToBuffer("8AC991045C"), (byte) 1, false, false);
			delay(1000);
			if (res[0] != (byte) 0x80 && res[0] != 0) {
				Log.addLog(SUB_TAG +"-->fpsMod","FPS Mode Failed");
				returnMsg[msgIndex++] = "FPS Mode Failed";
				returnCode = FPS_BAUD_CHANGE_FAILED;
			}else{
				returnMsg[msgIndex++] =  "FPS Baud Change Success";
			}
		}
		fpsBaudChange1();
	}

	/**
	 * Sends a fixed frame expecting 15 bytes; the reply is not inspected and the success message
	 * is recorded unconditionally.
	 */
	private void fpsBaudChange1() {
		if (enabledModule[0]) {
			send("FPS Baud Change", HexString.hexToBuffer("026100EE0D00060A0000C20100080100020000FD3B1B03"), (byte) 15, false, false);
			Log.addLog(SUB_TAG +"-->fpsBaudChange1","FPS Baud Change success");
			returnMsg[msgIndex++] = "FPS Baud Change success";
			delay(1000);
		}
		fpsBaudChange2();
	}

	/**
	 * Sends a frame with zero expected reply bytes, then waits 1.5 seconds before the smart card
	 * steps.
	 */
	private void fpsBaudChange2() {
		if (enabledModule[0]) {
			send("FPS Baud Change", HexString.hexToBuffer("026200"), (byte) 0, false, false);
			delay(1500);
			Log.addLog(SUB_TAG +"-->fpsBaudChange2","FPS Baud Change 2 success");
			returnMsg[msgIndex++] = "FPS Baud Change success";
		}
		smartCardMod1();
	}
	
	public void smartCardMod1() {

		if (enabledModule[1]) {
			res = send("Smart Card Mode", HexString.hexToBuffer("8ac993045e"), (byte) 1, false, false);
			if (res[0] != (byte) 0x80 && res[0] != 0) {
				Log.addLog(SUB_TAG +"-->smartCardMod1","Smart Card Mode Failed");
				returnMsg[msgIndex++] = "Smart Card Mode Failed";
			}
			delay(1000);
		}
		smartCardBaudChange();
	}
	
	/**
	 * Unlike the mode steps, success here is reply byte 0 equal to 0xF6 or 0xE6; brkFlag is true
	 * for this send only.
	 */
	public void smartCardBaudChange() {

		if (enabledModule[1]) {
			res = send("Smart Card Baud Change", HexString.hexToBuffer("0A00"), (byte) 1, true, false);
			if (res[0] != (byte) 0xF6 && res[0] != (byte) 0xE6) {
				Log.addLog(SUB_TAG +"-->smartCardBaudChange","Smart Card Baud Change Failed");
				returnMsg[msgIndex++] = "Smart Card Baud Change Failed";
				returnCode = SMARTCARD1_BAUD_CHANGE_FAILED;
			} else {
				returnMsg[msgIndex++] = "Smart Card Baud Change Success";
			}
			delay(1000);
		}
		smartCard2Mod();
	}
	
	public void smartCard2Mod() {
		if (enabledModule[2]) {
			res = send("Smart Card2 Mode", HexString.hexToBuffer("8ac9940459"), (byte) 1, false, false);
			if (res[0] != (byte) 0x80 && res[0] != 0) {
				Log.addLog(SUB_TAG +"-->smartCard2Mod","Smart Card-2 Mode Failed");
				returnMsg[msgIndex++] = "Smart Card-2 Mode Failed";
			}
			delay(1000);
		}
		smartCard2BaudChange();
	}

	/**
	 * Same frame and success test as smartCardBaudChange, but sent through the seven-argument send
	 * with sPCB1 true; a failure stores SMARTCARD2_BAUD_CHANGE_FAILED.
	 */
	public void smartCard2BaudChange() {
		if (enabledModule[2]) {
			res = send("Smart Card2 Baud Change", HexString.hexToBuffer("0A00"), (byte) 1, false, false, true, false);
			if (res[0] != (byte) 0xF6 && res[0] != (byte) 0xE6) {
				Log.addLog(SUB_TAG +"-->smartCard2BaudChange","Smart Card2 Baud Change Failed");
				returnMsg[msgIndex++] = "Smart Card2 Baud Change Failed";
				returnCode = SMARTCARD2_BAUD_CHANGE_FAILED;
			} else {
				returnMsg[msgIndex++] = "Smart Card2 Baud Change Success";
			}
			delay(1000);
		}
		printerMod2();
	}

	/**
	 * Guarded by slot 3 rather than the printer; the input buffer is cleared before the mode
	 * command.
	 */
	private void printerMod2() {
		if (enabledModule[3]) {
			clearBuffer();
			res = send("Printer Mode", HexString.hexToBuffer("8ac992045f"), (byte) 1, false, false);
			if (res[0] != (byte) 0x80 && res[0] != 0) {
				Log.addLog(SUB_TAG +"-->printerMod2","Printer Mode Failed");
				returnMsg[msgIndex++] = "Printer Mode Failed";
			}
		}
		InternalGPSMod();
	}
	
	public void InternalGPSMod(){
		if (enabledModule[3]) {
			res = send("Internal GPS Mode", HexString.hexToBuffer("8AC9940459"), (byte) 1, false, false);
			if (res[0] != (byte) 0x80 && res[0] != 0) {
				Log.addLog(SUB_TAG +"-->InternalGPSMod","Internal GPS Mode Failed");
				returnMsg[msgIndex++] = "Internal GPS Mode Failed";
			}
			delay(1000);
		}
		InternalGPSBaudChange();
	}
	
	/**
	 * The frame expects no reply bytes; receive and clearBuffer then discard whatever the device
	 * sends back.
	 */
	public void InternalGPSBaudChange(){
		if (enabledModule[3]) {
			res = send("Internal GPS Baud Change", HexString.hexToBuffer("24504D544B3235312C3131353230302A31460D0A"), (byte) 0, false, false);
			receive();
			clearBuffer();
			delay(1000);
		}
		printerMod1();
	}

	/**
	 * Sent when any of slots 0 to 3 is enabled.
	 */
	private void printerMod1() {
		if (enabledModule[0] || enabledModule[1] || enabledModule[2] || enabledModule[3]) {
			res = send("Printer Mode", HexString.hexToBuffer("8ac992045f"), (byte) 1, false, false);
			if (res[0] != (byte) 0x80 && res[0] != 0) {
				Log.addLog(SUB_TAG +"-->printerMod1","Printer Mode Failed");
				returnMsg[msgIndex++] = "Printer Mode Failed";
			}
		}
		printerBaudChange();
	}

	/**
	 * Runs whatever modules are enabled; a bad reply stores PRINTER_BAUD_CHANGE_FAILED.
	 */
	public void printerBaudChange() {

		res = send("Printer Baud Change", HexString.hexToBuffer("8ac704"), (byte) 1, false, false);
		if (res[0] != (byte) 0x80 && res[0] != 0) {
			Log.addLog(SUB_TAG +"-->printerBaudChange","Printer Baud Change Failed");
			returnMsg[msgIndex++] = "Printer Baud Change Failed";
			returnCode = PRINTER_BAUD_CHANGE_FAILED;
		} else {
			returnMsg[msgIndex++] = "Printer Baud Change Success";
		}
		delay(1000);
		reConnectBt();
	}
	

	/**
	 * Closes and reopens the link with 2-second pauses, ignoring both return values, then sends
	 * the three dongle frames in order.
	 */
	private void reConnectBt() {
		close();
		delay(2000);
		openBlueToothConnection();
		delay(2000);
		dongelBaudChannge1();
		Log.addLog(SUB_TAG +"-->reConnectBt","Reconnect success");
		returnMsg[msgIndex++] = "Reconnect success";
	}

	private void dongelBaudChannge1() {
		send("Dongel Baud Change", HexString.hexToBuffer("AAAAAAAAAAAAAAAA"), (byte) 2, false, false);
		delay(2000);
		dongelBaudChannge2();
	}

	private void dongelBaudChannge2() {
		send("Dongel Baud Change", HexString.hexToBuffer("0105"), (byte) 2, false, false);
		delay(2000);
		dongelBaudChannge3();
	}

	/**
	 * The last chain step sets baudchg true; reConnect sets it back to false.
	 */
	private void dongelBaudChannge3() {
		send("Dongel Baud Change", HexString.hexToBuffer("0080"), (byte) 2, false, false);
		delay(2000);
		baudchg = true;
	}
	
	/**
	 * Blocks the calling thread for the given milliseconds; an interrupt ends the wait early and
	 * is only printed.
	 */
	public void delay(int delay){
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the 9600 path. It sends printer mode; if slot 3 is enabled, it switches to GPS, sends
	 * its frame, discards the reply and returns to printer mode. It then resets, reopens the link,
	 * resets the PCB counters and always returns true.
	 */
	public boolean reConnect() {

		send("Printer Mode", HexString.hexToBuffer("8ac992045f"), (byte) 0, false, false);
		if (enabledModule[3]) {
			clearBuffer();
			res = send("Internal GPS Mode", HexString.hexToBuffer("8AC9940459"), (byte) 1, false, false);
			res = send("Internal GPS Baud Change", HexString.hexToBuffer("24504D544B3235312C393630302A31370D0A"), (byte) 0,false, false);
			receive();
			clearBuffer();
			delay(1000);
			send("Printer Mode", HexString.hexToBuffer("8ac992045f"), (byte) 0, false, false);
		}

		res = send("Reset", HexString.hexToBuffer("8AC804"), (byte) 1, false, false);
		close();
		delay(2000);
		openBlueToothConnection();
		resetPCB();
		baudchg = false;
		return true;

	}
	

	/**
	 * Static, so one socket is shared by all instances; it is written by connectChineesePrinter
	 * and read by closePOS.
	 */
	private static BluetoothSocket btSocket = null;
	// Serial Port Profile UUID
	public static final String UUID_STR = "00001101-0000-1000-8000-00805F9B34FB";
	 
	/**
	 * Works apart from the handler. It opens an RFCOMM socket to the device at PRINTER_MAC_ADDRESS
	 * with the serial port UUID, waiting 2 seconds after creating it and after connecting. It then
	 * closes it through closePOS and returns true.
	 */
	public boolean connectChineesePrinter() {

		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

		FPLoggerUtils.d(SUB_TAG, "Default BT Adapter for Client Device: " + btAdapter.toString());
		
		BluetoothDevice btdeviceRemote = btAdapter.getRemoteDevice(PRINTER_MAC_ADDRESS);
		
		UUID uuid = UUID.fromString(UUID_STR);
		
		try {
			btSocket = btdeviceRemote.createRfcommSocketToServiceRecord(uuid);
			Thread.sleep(2000);
			FPLoggerUtils.d(SUB_TAG, "Trying to get socket from FPS Device.");
			
		} catch (Exception e) {
			FPLoggerUtils.d(SUB_TAG, "FPS Device may be turned off");
			e.printStackTrace();
			return false;
		}
		
		try {
			btSocket.connect();
			Thread.sleep(2000);
			FPLoggerUtils.d(SUB_TAG, "Socket connection established with FPS Device.");
			
		} catch (IOException e) {
			e.printStackTrace();
			
			try {
				btSocket.close();
			} catch (IOException ie) { 
				FPLoggerUtils.d(SUB_TAG, "Unable to close socket connection after exception thrown while trying to connect.");
				e.printStackTrace();
				return false;
			}
			
			FPLoggerUtils.d(SUB_TAG, "Socket connection closed after exception thrown while trying to connect.");
			
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
		 
		closePOS(); 
		return true;
	}
	
	/**
	 * Returns 1 when the shared socket closes and 0 on IOException; btSocket must already be set
	 * by connectChineesePrinter.
	 */
	public int closePOS() {
		try {
			btSocket.close();
			return 1;
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
		 
	}

}
