package com.ZALBEZA;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/* 
 * This is the LAPI library file that provides the fingerprint scanning command
 * and return format declaration . Access to any files or operations related to
 * LAPI should be done through this file.
 */


public class LAPI {

	static final String SUB_TAG = LAPI.class.getSimpleName();
	public final static int TRUE = 1;
	public final static int FALSE = 0;
	
	public final static int DEF_QUALITY_SCORE	= 30;
	public final static int DEF_MATCH_SCORE	= 45;
	public final static int WIDTH = 208;   /*width of fingerprint image*/
    public final static int HEIGHT = 288;  /*height of fingerprint image*/
    /**
     * 208 * 288 = 59904 bytes, the buffer size GetImage is given.
     */
    public final static int IMAGE_SIZE	=	(WIDTH*HEIGHT);
    public final static int FPINFO_STD_MAX_SIZE	= 1024;
    final File m_pwFile = new File("/sys/class/power_supply/usb/device/CONTROL_GPIO114");

	private HostUsb m_usbHost = null;
	private int 	m_hUSB = 0;
	private Activity m_content;

	// load the native fingerprint library
	static {
		try {
			System.loadLibrary("biofp_e_lapi");
			Log.d(SUB_TAG, "biofp_e_lapi_ok");
		} catch (UnsatisfiedLinkError e) {
			Log.d(SUB_TAG, "biofp_e_lapi_not -> " + e.getMessage());
		}
	}
	
	// return width of fingerprint image
	public int GetWidth()
	{
		return WIDTH;
	}

	// return height of fingerprint image
	public int GetHeight()
	{
		return HEIGHT;
	}
	
	/**
	 * Powers on the sensor before creating the USB host that later opens its interface.
	 */
	public LAPI(Activity con_in)
	{		
		m_content = con_in;
		POWER_ON();
		m_usbHost = new HostUsb(m_content);
	}	
	
	public void unRegisterUsbReceiver() {
		m_usbHost.unRegisterUsbReceiver();
	}



	protected void sleep(int waittime)
	{
		int ms1 = 0;
		int ms2 = 0;
		
		// The millisecond clock is cast to int on both reads; the subtraction still gives the
		// right elapsed time across int wraparound, as long as the wait is under about 24 days.
		ms1 = (int)System.currentTimeMillis();
		// Busy-waits without yielding, so calling this on the UI thread blocks it for the whole
		// wait.
		while(true){
			ms2 = (int)System.currentTimeMillis() - ms1;
			if(ms2 >=waittime) return ;
		}
	}
	
	
	
	/**
	 * Powering on only reads one character from the control file; any failure, such as a missing
	 * file, is logged and construction continues.
	 */
	protected void POWER_ON(){

		try {
			FileReader inCmd;
			inCmd = new FileReader(m_pwFile);
			inCmd.read();
			inCmd.close();
		} catch (Exception e) {
			Log.d("fpdbg","fpdbg--open--write error");
		}

	}

	
	/**
	 * Writes "1" to the same control file that POWER_ON reads.
	 */
	protected void POWER_OFF(){
		try {
			FileWriter closefr = new FileWriter(m_pwFile);
			closefr.write("1");
			closefr.close();
		} catch (Exception e) {
			Log.d("fpdbg","fpdbg--close--write error");
		}

	}
	
	
	/**
	 * Returns 0 when the USB interface cannot be opened or any exception occurs, so callers must
	 * treat 0 as "no device".
	 */
	public long OpenDeviceEx()
	{
		long dev;
		try
		{
			if( m_usbHost != null ){
				m_usbHost.WaitForInterfaces();
				m_hUSB = m_usbHost.OpenDeviceInterfaces();
				// A negative handle means no interface was opened; OpenDevice is not called in
				// that case.
				if( m_hUSB < 0 )  
					return 0;
			}
			dev = OpenDevice(m_hUSB);
			return dev;
		}
		catch(Exception e)
		{
			Log.d(SUB_TAG, "open device : error");
			return 0;
		}
	}
		
	public void CloseDeviceEx(long dev)
	{
		// A zero handle is what OpenDeviceEx returns on failure, so closing it is a no-op.
		if (dev == 0) return;
		try
		{
			CloseDevice(dev);
			if( m_usbHost != null ){
				m_usbHost.CloseDeviceInterface();
				// Resets the handle to -1 so it cannot be mistaken for an open interface.
				m_hUSB = -1;
			}
		}
		catch(Exception e)
		{
			Log.d(SUB_TAG, "close device : error");			
		}
	}
	
    public native String GetVersion();

	
    /**
      * A native Function.
      * GetUUID : returns the factory serial number of the device.
     */
    public native String GetUUID(long dev);
	
    
    /**
     * In the native library's stand-in (NativeLapi).
     * OpenDevice : open Device for finger print,invoke this function firstly.
    */
    protected long OpenDevice(int usbHandle) { return NativeLapi.OpenDevice(usbHandle); }

    
    /**
     * A native Function.
     * CloseDevice : close device for finger print,invoke this function at last.
    */
    protected native int CloseDevice(long dev);
    
    
    /**
     * A native Function.
     * Calibration : calibration for finger print image,invoke this function after OpenDevice.
    */
    public native int Calibration(long dev);
    

    /**
     * In the native library's stand-in (NativeLapi).
     * GetImage : get finger print image.
    */
    public int GetImage(long dev,byte[] image) { return NativeLapi.GetImage(dev, image); }
    

    /**
     * In the native library's stand-in (NativeLapi).
     * CreateISOTemplate : create ISO standard template by image
    */
    public int CreateISOTemplate(byte[] image,byte[] fmr) { return NativeLapi.CreateISOTemplate(image, fmr); }
    

    /**
     * A native Function.
     * CreateANSITemplate : create ANSI standard template by image
    */
	public native int CreateANSITemplate(byte[] image,byte[] fmr);
	

    /**
     * A native Function.
     * CompareTemplates : compare two templates.
    */
	public native int CompareTemplates(byte[] ret0,byte[] ret1);
		

    /**
     * A native Function.
     * IsPressFinger : check if pressing finger.
    */
	public native int IsPressFinger(byte[] image);

	
	/**
     * A native Function.
     * CompressToWSQImage : bmp image compress to wsq image
    */
	public native long CompressToWSQImage(byte[] src_image, byte[] dest_wsq_image);
	
    /**
     * A native Function.
     * UnCompressFromWSQImage : wsq image UnCompress to bmp image
    */
	public native long UnCompressFromWSQImage(byte[] src_wsq_image, long wsq_size, byte[] dest_image);
	
	private native int hasSuperUser();

	public int GetImageQuality(byte[] image) { return NativeLapi.GetImageQuality(image); }
}
