/*
 * Owns a Bluetooth RFCOMM serial link and the framing used on it. connectFP opens the socket and
 * keeps its input and output streams in static fields that every instance shares. The send and
 * receive methods write commands to those streams and read responses in several styles: a fixed
 * byte count, a run up to a DLE ETX end marker, or whatever bytes are available now. Commands can
 * be wrapped in a block made of an address byte, a toggling control byte, a length byte and an XOR
 * check byte. Send failures call FPSManager.DisconnectFPSDevice, and errors are recorded in
 * returnMsg and the static returnCode.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.Vector;

import net.lorvorix.common.android.fingerprint.driver.evolute_vo.FPSManager;
import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.ByteBuffer;
import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.HexString;

public class BluetoothHandler
{
    public static final Object pairingCompletedEvent = new Object();
    /**
     * sendData ends a frame at DLE followed by ETX. receive(byte, byte) uses its own parameter and
     * local variable of the same names instead.
     */
    public static final byte ETX = 3, DLE = 27;
    public static BluetoothHandler handler;
    /**
     * connectFP fetches these streams only while they are null, and close sets them back to null.
     * Without that reset, a new socket would keep reading and writing through the old streams.
     */
    static InputStream in = null;
    static OutputStream os = null;
    public static final int NO_ERROR = 0, EXCEPTION = 1, BT_NOT_ENABLED = 2, CONNECTION_FAILED = 3;
    private static int attempt = 0;
    public static boolean connected=false;
    public static boolean aptsltd=false;
    public static boolean bdchgd=false;
    /**
     * The standard Serial Port Profile UUID, used when creating the RFCOMM socket.
     */
    public static final String UUID_STR = "00001101-0000-1000-8000-00805F9B34FB";
    String name, url, fpDeviceName;
    private String fpdevice;
    boolean state=false;
    int index;
    private BluetoothAdapter btAdapter = null;
    /**
     * Static, so every instance shares it. It is reset at connect, set to CONNECTION_FAILED by
     * connect errors, and set to 1 by read errors in receive.
     */
    public static int returnCode = 0;
    String[] nonin=new String[2];
    String[] bp=new String[3];
    String glucose="";
    int sttaus=1;
    private boolean devFound = false;
    private BluetoothSocket btSocket = null;
    /**
     * Scratch buffer that both framers reuse. A command can be at most 252 bytes, because the
     * header takes three slots and the check byte one. A longer command throws
     * ArrayIndexOutOfBoundsException.
     */
    byte[] protocol = new byte[256];
    /**
     * curPCB alternates between 0x00 and 0x40 on each makeCommandFormat call. curPCB1 is an
     * independent counter for makeCommandFormat1. connectFP resets both to 0.
     */
    public byte curPCB = 0;
    byte curNAD = 0x42;
    public byte curPCB1 = 0;
    byte curNAD1 = 0x42;

    /**
     * Holds up to 100 messages between calls to resetReturnCodes, which only connectFP makes.
     * msgIndex advances with every recorded message.
     */
    private String[] returnMsg = new String[100];
    private int msgIndex = 0;
    private String fpsDeviceMacAddress = null;
    Vector templates;

    public BluetoothHandler(){

    }

    public BluetoothHandler(Vector template){
        templates = template;
    }

    public int getReturnCode() {
        return  returnCode;
    }

    private void resetReturnCodes() {
        returnCode = 0;
        returnMsg = new String[100];
        msgIndex = 0;
    }

    public String[] getReturnMsg() {
        return returnMsg;
    }

    public void resetCurPCB() {
        curPCB = 0;
    }

    public void resetCurPCB1() {
        curPCB1 = 0;
    }

    /**
     * Returns true at once when FPSManager already reports a connection. Otherwise it creates the
     * socket, connects, fetches the streams, marks the link connected, and restarts both
     * control-byte counters.
     */
    public boolean connectFP()
    {
        if (!FPSManager.isDeviceConnected) {
            resetReturnCodes();
            UUID uuidComm;
            BluetoothDevice device;

            fpsDeviceMacAddress = getfpsDeviceMacAddress();

            btAdapter = BluetoothAdapter.getDefaultAdapter();
            device = btAdapter.getRemoteDevice(fpsDeviceMacAddress);

            uuidComm = UUID.fromString(UUID_STR);
            try {
                // getMethod throws NoSuchMethodException when the device class lacks this method.
                // The catch below then fails the connect before any socket is made. The socket
                // that is actually created is the secure one.
                device.getClass().getMethod("createInsecureRfcommSocket", int.class);
                btSocket = device.createRfcommSocketToServiceRecord(uuidComm);
                // An interrupt during this two-second pause is caught below and fails the connect.
                Thread.sleep(2000);
            } catch (Exception e) {
                connectReturn = false;
                returnCode = CONNECTION_FAILED;
                returnMsg[msgIndex++] = "Socket was not returned by the FPS Device.";
                e.printStackTrace();

                return false;
            }

            // Discovery is cancelled before connect, since an active discovery scan slows RFCOMM
            // connections.
            btAdapter.cancelDiscovery();
            try {
                if (!btSocket.isConnected()) {
                    btSocket.connect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    btSocket.close();
                } catch (IOException e1) {
                    e.printStackTrace();
                }
                return false;
            }
            try {
                if (os == null) {
                    os = btSocket.getOutputStream();
                }
            } catch (IOException e) {
                connectReturn = false;
                returnCode = CONNECTION_FAILED;
                returnMsg[msgIndex++] = "Outputstream cannot be created.";

                e.printStackTrace();

                return false;
            }
            try {
                if (in == null) {
                    in = btSocket.getInputStream();
                }
            } catch (IOException e) {
                connectReturn = false;
                returnCode = CONNECTION_FAILED;
                returnMsg[msgIndex++] = "Inputstream cannot be created.";

                e.printStackTrace();
                return false;
            }

            returnMsg[msgIndex++] = "Connection Complete";

            connected = true;

            // Both counters restart, so the first framed command after a connect carries control
            // byte 0x00.
            curPCB = 0;
            curPCB1 = 0;

            return true;
        }
        return true;
    }

    private String getfpsDeviceMacAddress() {
        String ret = "";
        return ret;
    }

    boolean isClientDeviceSupportBT = false;
    boolean isClientDeviceBTEnabled = false;

    public boolean openBlueToothConnection() {
        return connectFP();
    }

    public boolean connectReturn = true;

    /**
     * Closes the input stream, output stream and socket in that order, nulling each so the next
     * connectFP fetches fresh ones. The result is always 1, even after an exception, which is only
     * logged and recorded.
     */
    public int close() {
        try {
            if (in != null) {
                in.close();
                in = null;
            }
            if (os != null) {
                os.close();
                os = null;
            }
            if (btSocket != null) {
                btSocket.close();
                btSocket = null;
            }

            Log.addLog("BluetoothHandler-->close()", "Connection closed");
        } catch (Exception e) {
            Log.addLog("BluetoothHandler-->close()", "Exception while closing connection"+e);
            returnMsg[msgIndex++] = "Exception while closing connection"+e;
        }
        connected = false;
        return 1;
    }

    /**
     * Reads one byte from the shared stream. End of stream throws an EOFException, so a frame
     * search cannot spin on -1.
     */
    private static int readOrEnd() throws IOException {
        int r = in.read();
        if (r == -1)
            throw new EOFException("End of stream");
        return r;
    }

    /**
     * Writes the command, discards input until a byte equal to 127, and then collects bytes up to
     * and including DLE ETX. For example, the stream 05 7F 41 1B 03 returns 41 1B 03. On any
     * exception it disconnects through FPSManager and returns null.
     */
    public byte[] sendData(byte[] data)
    {
        ByteBuffer buffer = new ByteBuffer();
        byte[] res = null;
        byte temp, rd;
        try {
            os.write(data);
            os.flush();

            Log.addLog("BluetoothHandler-->method", "Sent: " + HexString.bufferToHex(data));

            do {
                rd = (byte) readOrEnd();
            } while (rd != 127);

            do {
                temp = rd;
                rd = (byte) readOrEnd();
                buffer.appendByte(rd);
            } while ((temp != DLE) || (rd != ETX));

            res = buffer.getBuffer();
            Log.addLog("BluetoothHandler-->sendData(byte[] data)", "Response" + new String(res));

        } catch (Exception e) {
            FPSManager.DisconnectFPSDevice();
            Log.addLog("BluetoothHandler-->sendData(byte[] data)", ":Inside Send data exc::"+e);
            returnMsg[msgIndex++] = "Exception in Send Data "+e;
        }
        return res;
    }

    /**
     * The STX byte is kept as the first byte of the result. An ETX after a DLE ends the frame
     * unless that DLE is itself preceded by another DLE.
     */
    public byte [] receive(byte STX, byte ETX) throws Exception {
        ByteBuffer response = new ByteBuffer();
        byte rd;
        byte prev = (byte) 0x00, prePrev = (byte) 0x00;
        byte DLE = (byte) 0x1B; // so that DLE DLE ie 1B 1B is not mistaken for
                                // the end bytes DLE ETX ie 1B 03

        do {
            rd = (byte) readOrEnd();
        } while (rd != STX);

        response.appendByte(rd);
        do {
            prePrev = prev;
            prev = rd;
            rd = (byte) readOrEnd();
            response.appendByte(rd);

            // When the DLE run is longer than one, the loop counts the DLE bytes before the last
            // two. An odd count means the run has an odd total length, so the final DLE is a real
            // marker. For example, 41 1B 1B 1B 03 gives a count of 1 and stops. In 41 1B 1B 03,
            // the count is 0, the pair is an escaped data byte, and reading continues.
            if (rd == ETX && prev == DLE) {
                if (prePrev != DLE)
                    break;
                else {
                    byte[] temp = response.getBuffer();
                    int DLECNT = 0;

                    for (int i = temp.length - 4; temp[i] == DLE; i--)
                        DLECNT++;
                    if ((DLECNT % 2) != 0)
                        break;
                }
            }
        } while (true);
        byte[] bytes = response.getBuffer();
        if (bytes.length == 0) {
            return null;
        } else
            return bytes;
    }

    /**
     * The third byte is a length L, and the method reads exactly L + 4 bytes in all. Tracing
     * count: 3, 2, 1, then it becomes L + 2 and is decremented to L + 1. So L = 5 yields 9 bytes.
     */
    public byte[] receiveFromContactCard() throws Exception {

        ByteBuffer response = new ByteBuffer();
        byte temp;
        int count = 3, temp1;
        boolean isFirst = true;
        do {
            temp = (byte) in.read();
            response.appendByte(temp);
            // the third byte holds the length of the remaining data
            if (count == 1 && isFirst) {
                temp1 = temp & 0xff;
                count = count + temp1 + 1;
                isFirst = false;
            }
            count--;
        } while (count > 0);
        byte[] bytes = response.getBuffer();
        return bytes;
    }

    /**
     * Applies only the first framing sequence. Exceptions from the full overload are logged, and
     * the device is disconnected.
     */
    public byte[] send(String modmsg, byte[] data, byte resLen,
                        boolean format, boolean smartCard) {
        byte[] res = null;

        try {
            res = send(modmsg, data, resLen, format, smartCard, false, false);
        } catch (Exception e) {
            FPSManager.DisconnectFPSDevice();
            Log.addLog("BluetoothHandler-->receiveFromContactCard()", ":Exc in Sending:"+e);
            returnMsg[msgIndex++] = "Exception in Sending "+e;

        }
        return res;
    }

    /**
     * Applies either or both framers; with both enabled, the already-framed bytes are wrapped a
     * second time. Pending input is discarded before writing, and exactly resLen bytes are read
     * afterward. Because resLen is a byte, at most 127 bytes can be requested, and zero or a
     * negative value returns null without reading.
     */
    public byte[] send(String modmsg, byte[] data, byte resLen,
                        boolean format1, boolean smartCard1, boolean format2,
                        boolean smartCard2) {
        if (format1 || smartCard1) {
            data = makeCommandFormat(data);
        }
        if (format2 || smartCard2) {
            data = makeCommandFormat1(data);
        }
        ByteBuffer bytebuffer = new ByteBuffer();
        byte[] res = null;
        try {
            int nos = in.available();
            in.skip(nos);
            clearBuffer();

            os.write(data);
            os.flush();

            Log.addLog("BluetoothHandler-->send()",
                    "Sent: " + HexString.bufferToHex(data));

            if (resLen > 0) {
                for (byte i = 0; i < resLen; i++) {
                    byte rd = (byte) in.read();
                    bytebuffer.appendByte(rd);
                }
                res = bytebuffer.getBuffer();
                Log.addLog("BluetoothHandler-->send()",
                        "Response: " + HexString.bufferToHex(res));
            }
        } catch (Exception e) {
            FPSManager.DisconnectFPSDevice();
            Log.addLog("BluetoothHandler-->send()",
                    ":Exc in Sending:" + e);
            returnMsg[msgIndex++] = "Exception is " + e;
        }
        return res;
    }

    /**
     * Builds the block address, control byte, length, command, and then the XOR of all the
     * preceding bytes. For example, {0x10, 0x20} with control byte 0 gives 42 00 02 10 20 70, and
     * curPCB then becomes 0x40.
     */
    public byte[] makeCommandFormat(byte[] command) {
        int size = command.length;
        protocol[0] = curNAD;
        protocol[1] = curPCB;
        protocol[2] = (byte) size;
        for (int i = 0; i < size; i++) {
            protocol[i + 3] = command[i];
        }
        protocol = findExOr(protocol, size + 3);
        if (curPCB == 0)
            curPCB = (byte) 0x40;
        else
            curPCB = (byte) 0x00;
        byte[] temp1 = new byte[(int) size + 4];
        System.arraycopy(protocol, 0, temp1, 0, size + 4);
        return temp1;
    }

    /**
     * Same block layout as makeCommandFormat, but it uses curNAD1 and its own toggling curPCB1
     * sequence.
     */
    public byte[] makeCommandFormat1(byte[] command) {
        int size = command.length;
        protocol[0] = curNAD1;
        protocol[1] = curPCB1;
        protocol[2] = (byte) size;
        for (int i = 0; i < size; i++) {
            protocol[i + 3] = command[i];
        }
        protocol = findExOr(protocol, size + 3);
        if (curPCB1 == 0)
            curPCB1 = (byte) 0x40;
        else
            curPCB1 = (byte) 0x00;
        byte[] temp1 = new byte[(int) size + 4];
        System.arraycopy(protocol, 0, temp1, 0, size + 4);
        return temp1;
    }

    /**
     * XORs bytes 0 to offset - 1, writes the result into the same array at offset, and returns
     * that array.
     */
    private static byte[] findExOr(byte[] protocol, int offset) {
        byte exORByte = 0;
        for (int i = 0; i < offset; i++)
            exORByte = (byte) (exORByte ^ protocol[i]);
        protocol[offset] = exORByte;
        return protocol;
    }

    /**
     * Reads exactly noOfBytes bytes and returns null when noOfBytes is zero or less. A failed read
     * is recorded and retried, because count only advances after a successful read.
     */
    public byte[] receive(int noOfBytes) {
        if (in == null)
            throw new RuntimeException("Device is not connected...");
        ByteBuffer response = new ByteBuffer();
        byte rd;
        int count = 0;
        while (count < noOfBytes)
            try {
                rd = (byte) in.read();
                response.appendByte(rd);
                count++;
            } catch (Exception e) {
                returnMsg[msgIndex++] = "Exception is " + e;
                returnCode = 1;
                Log.addLog("BluetoothHandler-->receive(int noOfBytes)", "Exception is "+e);
            }

        byte[] bytes = response.getBuffer();
        if (bytes.length == 0){
            return null;
        }
        Log.addLog("BluetoothHandler-->receive(int noOfBytes)", "Response:"+HexString.bufferToHex(bytes));
        return bytes;
    }

    /**
     * Returns only when the stream reports its end or a read throws. Any bytes read before an
     * exception are still returned.
     */
    public byte[] receiveAll() {
        if (in == null)
            throw new RuntimeException("Device is not connected...");
        ByteBuffer response = new ByteBuffer();
        byte rd;
        int count;
        try {
            while ((count = in.read()) != -1) {
                rd = (byte) count;
                response.appendByte(rd);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        byte[] bytes = response.getBuffer();
        Log.addLog("BluetoothHandler-->receiveAll()", "Response:"+HexString.bufferToHex(bytes));
        return bytes;

    }

    /**
     * Returns null when nothing is waiting. Otherwise it reads the count reported as available at
     * that moment, so bytes that arrive later stay for the next call. If a read throws, the result
     * is null.
     */
    public byte[] receive() {
        byte[] bytes = null;
        if (in == null)
            throw new RuntimeException("Device is not connected...");

        ByteBuffer response = new ByteBuffer();
        int count=0;

        try {
            if (in.available()==0) return null;
            Log.addLog( "BluetoothHandler-->receive()", "Available bytes is :" + in.available() );
            int nos = in.available();

            do {

                byte rd = (byte) in.read();
                response.appendByte(rd);
                count++;
            }while (count<nos);
            bytes = response.getBuffer();

        } catch (Exception e) {
            returnMsg[msgIndex++] = "Exception is " + e;
            returnCode = 1;
            Log.addLog( "BluetoothHandler-->receive()", "Exception is " + e);
        }
        Log.addLog("BluetoothHandler-->receive()", "Response:" + HexString.bufferToHex( bytes ) );

        return bytes;
    }

    /**
     * Discards the bytes available right now and returns how many there were.
     */
    public int cleanUp() throws IOException {
        int nos = in.available();
        Log.addLog("BluetoothHandler-->cleanUp()", "available :" + nos );

        in.skip(nos);
        return nos;
    }

    /**
     * Skips input until byte 0x8A and appends the next byte as a char. If that byte is 0xD0, 0xD1
     * or 0xD3, it keeps appending until 0x04 and returns the byte after it as the received check
     * value. Otherwise, or on an exception before that point, it returns -1.
     */
    public int receiveMagneticStripData(StringBuffer readBuffer) {
        if (in == null)
            throw new RuntimeException("Device is not connected...");
        int lrcRecv = -1;
        try {
            byte rd;
            int c;
            do {
                rd = (byte) readOrEnd(); // Read MSR data
            } while (rd != (byte) 0x8A);

            c = in.read();
            readBuffer.append((char) c);

            if ((c == 0xD0) || (c == 0xD1) || (c == 0xD3)) {
                do {
                    if ((c = readOrEnd()) == 0x04) {
                        lrcRecv = in.read();
                        break;
                    }
                    readBuffer.append((char) c);
                } while (true);
            }
            Log.addLog("BluetoothHandler-->receiveMagneticStripData()", "Response:"+readBuffer);
        } catch (Exception e) {
            Log.addLog("BluetoothHandler-->receiveMagneticStripData()", "Exc in receive:" + e);
            returnMsg[msgIndex++] = "Exception in receive "+e;
        }
        return lrcRecv;
    }

    public byte[] receiveACKrNACK() throws Exception {
        byte[] bytes = null;
        try {
            ByteBuffer response = new ByteBuffer();
            byte rd;
            int count = 0;

            // A third byte of 0x1B means one more byte follows, and it is read as part of the
            // reply. An exception yields null.
            do { // first 3 bytes in the response are read
                rd = (byte) in.read();
                response.appendByte(rd);
            } while (++count != 3);

            if (rd == (byte) 0x1b)
                response.appendByte((byte) in.read());

            bytes = response.getBuffer();

            if (bytes.length == 0) {
                return null;
            }
        } catch(Exception e) {
            Log.addLog("BluetoothHandler-->receiveACKrNACK()", "Exc in ACKrNAK:" + e);
            returnMsg[msgIndex++] = "Exception in receive "+e;
        }
        return bytes;
    }

    /**
     * Calls receive until it finds nothing available. Like receive, it throws when no connection
     * has been opened, and otherwise it always returns 1.
     */
    public int clearBuffer() {
        byte[] b;
        do {
            b = receive();
        } while (b != null);
        return 1;
    }

    private void delay(int milliseconds){
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
        }
    }
}
