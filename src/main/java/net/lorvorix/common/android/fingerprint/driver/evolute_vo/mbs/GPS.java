/*
 * Drives a GPS mode on a serial device. enterInternalGPSMode and enterExternalGPSMode each send a
 * fixed command, pause one second and treat a first reply byte of 0x80 as success, while
 * exitGPSMode sends its command without checking the reply. readGPSData receives a buffer through
 * dev.receive(800) and cuts the text at each "$". It keeps the latest GPGGA, GPGSV, GPGSA, GPGLL,
 * GPRMC and GPVTG sentence found, then hands each to a process method that splits it on commas
 * into the string fields the getters return. Each public command first resets the status, so
 * getReturnCode and getReturnMsg describe only the latest call.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import java.util.Vector;

import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.HexString;

public class GPS {

	/**
	 * Every command and read goes through this device, which is set once by the constructor.
	 */
	Device dev = null;
	byte[] response = null;

	/**
	 * Values of returnCode: NO_ERROR after a reset, GPS_READ_SUCCESS and NO_GPS_DATA from
	 * readGPSData, and FAILED from a rejected mode change or an interrupted delay.
	 */
	public static final int NO_ERROR = 0;
	public static final int GPS_READ_FAILED = 1;
	public static final int GPS_READ_SUCCESS = 2;

	public static final int NO_GPS_DATA = 3;

	public static final int FAILED = 10;

	public int type;
	/**
	 * Holds the reply of the last mode-entry command; readGPSData uses its own local of the same
	 * name, so reads leave this field unchanged.
	 */
	private byte[] res;
	/**
	 * Holds up to 100 status messages. resetReturnCodes replaces the array and resets msgIndex,
	 * so each call starts writing from the first slot.
	 */
	private String[] returnMsg = new String[100];
	private int msgIndex = 0;
	public int returnCode = NO_ERROR;

	/**
	 * Each *Data field holds the latest sentence of its type with the "$" and the "*" checksum
	 * removed, for example "GPGGA,123519,4807.038,N,...", and the fields after it hold its
	 * comma-separated parts. They are never cleared, so a type missing from a new read keeps the
	 * values from an earlier one.
	 */
	String gpGGAData;
	String utcTimeGGA;
	String latitudeGGA;
	String northSouthIndicatorGGA;
	String longitudeGGA;
	String eastWestIndicatorGGA;
	String positonFixIndicatorGGA;
	String satellitesUsedGGA;
	String horizantalDilutionOfPrecisionGGA;
	String mslaAltitudeGGA;

	String gpGSVData;
	String noOfMessagesGSV;
	String messageNumberGSV;
	String satellitesInViewGSV;
	String satellitesIDGSV;
	String elevationGSV;
	String azimuthGSV;
	String snrGSV;

	String gpGSAData;
	String selectionMode1GSA;
	String mode2GSA;
	String satellitesUsedGSA;
	String positionDilutionOfPrecisionGSA;
	String horizantalDilutionOfPrecisionGSA;
	String verticalDilutionOfPrecisionGSA;

	String gpGLLData;
	String utcTimeGLL;
	String latitudeGLL;
	String northSouthIndicatorGLL;
	String longitudeGLL;
	String eastWestIndicatorGLL;
	String statusGLL;

	String gpRMCData;
	String utcTimeRMC;
	String statusRMC;
	String latitudeRMC;
	String northSouthIndicatorRMC;
	String longitudeRMC;
	String eastWestIndicatorRMC;
	String speedOverGroundRMC;
	String courseOverGroundRMC;
	String dateRMC;

	String gpVTGData;
	String courseVTG;
	String referenceVTG;
	String speedInKnotsVTG;
	String speedKmPerHourVTG;

	public GPS(Device dev) {
		this.dev = dev;
	}

	public String getUTCtimeGGA() {
		return utcTimeGGA;
	}

	public String getLatitudeGGA() {
		return latitudeGGA;
	}

	public String getLongitudeGGA() {
		return longitudeGGA;
	}

	public String getNorthSouthIndicatorGGA() {
		return northSouthIndicatorGGA;
	}

	public String getEastWestIndicatorGGA() {
		return eastWestIndicatorGGA;
	}

	public String getPosFixIndicatorGGA() {
		return positonFixIndicatorGGA;
	}

	public String getSatellitesUsedGGA() {
		return satellitesUsedGGA;
	}

	public String getHorizantalDilutionOfPrecisionGGA() {
		return horizantalDilutionOfPrecisionGGA;
	}

	public String getMslAlatitudeGGA() {
		return mslaAltitudeGGA;
	}

	public String getNoOfMesagesGSV() {
		return noOfMessagesGSV;
	}

	public String getMessageNumberGSV() {
		return messageNumberGSV;
	}

	public String getSatellitesInViewGSV() {
		return satellitesInViewGSV;
	}

	public String getSatellitesIdGSV() {
		return satellitesIDGSV;
	}

	public String getElevationGSV() {
		return elevationGSV;
	}

	public String getAzimuthGSV() {
		return azimuthGSV;
	}

	public String getSnrGSV() {
		return snrGSV;
	}

	public String getCourseVTG() {
		return courseVTG;
	}

	public String getReferenceVTG() {
		return referenceVTG;
	}

	public String getSpeedInKnotsVTG() {
		return speedInKnotsVTG;
	}

	public String getSpeedKmPerHourVTG() {
		return speedKmPerHourVTG;
	}

	public String getUTCtimeGLL() {
		return utcTimeGLL;
	}

	public String getLatitudeGLL() {
		return latitudeGLL;
	}

	public String getLongitudeGLL() {
		return longitudeGLL;
	}

	public String getNorthSouthIndicatorGLL() {
		return northSouthIndicatorGLL;
	}

	public String getEastWestIndicatorGLL() {
		return eastWestIndicatorGLL;
	}

	public String getStatusGLL() {
		return statusGLL;
	}

	public String getUTCtimeRMC() {
		return utcTimeRMC;
	}

	public String getLatitudeRMC() {
		return latitudeRMC;
	}

	public String getLongitudeRMC() {
		return longitudeRMC;
	}

	public String getNorthSouthIndicatorRMC() {
		return northSouthIndicatorRMC;
	}

	public String getEastWestIndicatorRMC() {
		return eastWestIndicatorRMC;
	}

	public String getStatusRMC() {
		return statusRMC;
	}

	public String getSpeedOverGroundRMC() {
		return speedOverGroundRMC;
	}

	public String getCourseOverGorundRMC() {
		return courseOverGroundRMC;
	}

	public String getDateRMC() {
		return dateRMC;
	}

	public String getSelectionMode1GSA() {
		return selectionMode1GSA;
	}

	public String getMode2GSA() {
		return mode2GSA;
	}

	public String getSatellitesUsedGSA() {
		return satellitesUsedGSA;
	}

	public String getPositionOfDilutionPrecisionGSA() {
		return positionDilutionOfPrecisionGSA;
	}

	public String getVerticalOfDilutionPrecisionGSA() {
		return verticalDilutionOfPrecisionGSA;
	}

	public String getHorizantalOfDilutionPrecisionGSA() {
		return horizantalDilutionOfPrecisionGSA;
	}

	public int getReturnCode() {

		return returnCode;
	}

	public String[] getReturnMsg() {

		return returnMsg;
	}

	/**
	 * Replaces the message array rather than clearing it, so an array handed out earlier by
	 * getReturnMsg keeps its old messages.
	 */
	private void resetReturnCodes() {
		returnCode = NO_ERROR;
		returnMsg = new String[100];
		msgIndex = 0;
	}

	/**
	 * Clears pending input before sending, so res[0] is this command's reply; 0x80 counts as
	 * accepted, and any other value sets FAILED.
	 */
	public boolean enterInternalGPSMode() {

		resetReturnCodes();
		dev.clearBuffer();
		res = dev.send("GPS Mode", HexString.hexToBuffer("8AC9940459"), (byte) 1,
				false, false);
		// The reply is already in res at this point, so the one-second pause delays the return
		// rather than the check.
		delay(1000);
		if (res[0] == (byte) 0x80) {
			Log.addLog("GPS-->enterInternalGPSMode",
					"Entering  to Internal GPS Mode Success");
			returnMsg[msgIndex++] = "Entering GPS Mode Success";
			return true;
		} else {
			Log.addLog("GPS-->enterInternalGPSMode",
					"Entering to GPS Mode Failed");
			returnMsg[msgIndex++] = "Entering GPS Mode Failed";
			returnCode = FAILED;
			return false;
		}
	}

	/**
	 * Same pattern as enterInternalGPSMode with different command bytes.
	 */
	public boolean enterExternalGPSMode() {

		resetReturnCodes();

		res = dev.send("GPS Mode", HexString.hexToBuffer("8AC990045D"), (byte) 1,
				false, false);
		delay(1000);
		if (res[0] == (byte) 0x80) {
			Log.addLog("GPS-->enterExternalGPSMode", "Entering ");
			returnMsg[msgIndex++] = " External GPS Mode Success";
			return true;
		} else {
			Log.addLog("GPS-->enterExternalGPSMode", "Entering ");
			returnMsg[msgIndex++] = " External GPS Mode Failed";
			returnCode = FAILED;
			return false;
		}
	}

	/**
	 * Returns false only when dev.receive gives null. Otherwise it returns true even if no
	 * sentence matched, and the process calls then reparse whatever the fields held from earlier
	 * reads.
	 */
	public boolean readGPSData()
	{

		resetReturnCodes();
		returnMsg[msgIndex++] = "Reading GPS Data";

		dev.clearBuffer();
		byte[] res = dev.receive(800);
		Log.addLog("GPS-->readGPSData", "GPS data Read");

		if (res == null) {
			returnCode = NO_GPS_DATA;
			returnMsg[msgIndex++] = "No GPS Data";
			Log.addLog("GPS-->readGPSData", "No GPS Data");
			return false;
		} else {
			String readData;
			readData = HexString.hexToString(HexString.bufferToHex(res));
			Log.addLog("GPS-->readGPSData", "GPS Data READ Successfuly");
			Log.addLog("GPS-->readGPSData", "Raw data is : " + readData.toString());

			// For text "$GPGGA,...*47\r\n$GPVTG,...*4F" this gives ["", "GPGGA,...*47\r\n",
			// "GPVTG,...*4F"]; the first piece is empty when the text starts with "$".
			String[] fields = split(readData, "$");
			// The loop stops before the last piece, so the text after the final "$" is never
			// stored. In the example above, only indexes 0 and 1 are checked, and the GPVTG
			// sentence is not picked up.
			for (int j = 0; j < fields.length - 1; j++) {

				// The checks are independent ifs, so a later sentence of the same type in the
				// buffer overwrites an earlier one.
				if (fields[j].startsWith("GPGGA")) {

					// The text from "*" onward, the checksum, is dropped without being verified.
					// A sentence with no "*" is skipped.
					int i = fields[j].indexOf("*");
					if (i >= 0) gpGGAData = fields[j].substring(0, i);
				}

				if (fields[j].startsWith("GPGSV")) {

					int i = fields[j].indexOf("*");
					if (i >= 0) gpGSVData = fields[j].substring(0, i);
				}

				if (fields[j].startsWith("GPGSA")) {

					int i = fields[j].indexOf("*");
					if (i >= 0) gpGSAData = fields[j].substring(0, i);

				}

				if (fields[j].startsWith("GPGLL")) {
					int i = fields[j].indexOf("*");
					if (i >= 0) gpGLLData = fields[j].substring(0, i);
				}

				if (fields[j].startsWith("GPRMC")) {
					int i = fields[j].indexOf("*");
					if (i >= 0) gpRMCData = fields[j].substring(0, i);
				}

				if (fields[j].startsWith("GPVTG")) {
					int i = fields[j].indexOf("*");
					if (i >= 0) gpVTGData = fields[j].substring(0, i);
				}
			}
			Log.addLog("GPS-->readGPSData", "GPGGA Is : " + gpGGAData);
			Log.addLog("GPS-->readGPSData", "GPGSV Is : " + gpGSVData);
			Log.addLog("GPS-->readGPSData", "GPGSA Is : " + gpGSAData);
			Log.addLog("GPS-->readGPSData", "GPGLL Is : " + gpGLLData);
			Log.addLog("GPS-->readGPSData", "GPRMC Is : " + gpRMCData);
			Log.addLog("GPS-->readGPSData", "GPVTG Is : " + gpVTGData);
			returnCode = GPS_READ_SUCCESS;
			returnMsg[msgIndex++] = "GPS Data Read Successfully";
		}
		// Reached only after a non-null read, because the null branch has already returned. Each
		// process method touches only its own fields, so their order does not matter.
		processGPGGAData(gpGGAData);
		processGPGSVData(gpGSVData);
		processGPGLLData(gpGLLData);
		processGPGSAData(gpGSAData);
		processGPRMCData(gpRMCData);
		processGPVTGData(gpVTGData);

		return true;

	}

	/**
	 * Uses the NMEA GGA order: index 0 is the type tag, then time, latitude, N/S, longitude, E/W,
	 * fix quality, satellites, HDOP and altitude. A short sentence throws
	 * ArrayIndexOutOfBoundsException partway, which leaves the earlier fields updated and the
	 * later ones stale. A null sentence throws from split, and both cases are caught and logged
	 * here. Returns its argument unchanged.
	 */
	private String processGPGGAData(String sentence) {
		// When called from readGPSData this reassigns the field its own value.
		gpGGAData = sentence;
		Log.addLog("GPS-->processGPGGAData", "this is GPGGA");
		try {
			String fields[] = split(gpGGAData, ",");
			utcTimeGGA = fields[1].toString();
			latitudeGGA = fields[2].toString();
			northSouthIndicatorGGA = fields[3].toString();
			longitudeGGA = fields[4].toString();
			eastWestIndicatorGGA = fields[5].toString();
			positonFixIndicatorGGA = fields[6].toString();
			satellitesUsedGGA = fields[7].toString();
			horizantalDilutionOfPrecisionGGA = fields[8].toString();
			mslaAltitudeGGA = fields[9].toString();

			Log.addLog("GPS-->processGPGGAData", "UTCtime is: " + utcTimeGGA);
			Log.addLog("GPS-->processGPGGAData", "Latitude is: " + latitudeGGA);
			Log.addLog("GPS-->processGPGGAData", "NorthSouth indicator is: "
					+ northSouthIndicatorGGA);
			Log.addLog("GPS-->processGPGGAData", "Longitude is: "
					+ longitudeGGA);
			Log.addLog("GPS-->processGPGGAData", "EastWest indicator is: "
					+ eastWestIndicatorGGA);
			Log.addLog("GPS-->processGPGGAData", "Positionfix indicator is: "
					+ positonFixIndicatorGGA);
			Log.addLog("GPS-->processGPGGAData", "No of satellites used are: "
					+ satellitesUsedGGA);
			Log.addLog("GPS-->processGPGGAData", "HDOP is: "
					+ horizantalDilutionOfPrecisionGGA);
			Log.addLog("GPS-->processGPGGAData", "MSLAltitude is: "
					+ mslaAltitudeGGA);

		} catch (Exception e) {
			Log.addLog("GPS-->processGPGGAData", "Exception is :" + e);
			e.printStackTrace();
		}

		return sentence;
	}

	/**
	 * Indexes 4 to 7 are only the first satellite block. An NMEA GSV sentence can carry up to four
	 * blocks, and the rest are not read. Failures are handled as in processGPGGAData.
	 */
	private String processGPGSVData(String sentence) {
		gpGSVData = sentence;
		Log.addLog("GPS-->processGPGSVData", "this is GPGSV");
		try {
			String fields[] = split(gpGSVData, ",");
			noOfMessagesGSV = fields[1].toString();
			messageNumberGSV = fields[2].toString();
			satellitesInViewGSV = fields[3].toString();
			satellitesIDGSV = fields[4].toString();
			elevationGSV = fields[5].toString();
			azimuthGSV = fields[6].toString();
			snrGSV = fields[7].toString();

			Log.addLog("GPS-->processGPGSVData", "No of messages is: "
					+ noOfMessagesGSV);
			Log.addLog("GPS-->processGPGSVData", "message no is: "
					+ messageNumberGSV);
			Log.addLog("GPS-->processGPGSVData", "sattelite in view are: "
					+ satellitesInViewGSV);
			Log.addLog("GPS-->processGPGSVData", "sattelite id is "
					+ satellitesIDGSV);
			Log.addLog("GPS-->processGPGSVData", "elevation is"
					+ elevationGSV);
			Log.addLog("GPS-->processGPGSVData", "Azimuth is " + azimuthGSV);
			Log.addLog("GPS-->processGPGSVData", "SNR is: " + snrGSV);

		} catch (Exception e) {
			Log.addLog("GPS-->processGPGSVData", "Exception is :" + e);
			e.printStackTrace();

		}

		return sentence;
	}

	/**
	 * GLL puts the position before the time, so the indexes differ from GGA: 1 to 4 are the
	 * position, 5 is the time and 6 is the status.
	 */
	private String processGPGLLData(String sentence) {

		gpGLLData = sentence;
		Log.addLog("GPS-->processGPGLLData", "this is GPGLL");
		try {
			String fields[] = split(gpGLLData, ",");
			latitudeGLL = fields[1].toString();
			northSouthIndicatorGLL = fields[2].toString();
			longitudeGLL = fields[3].toString();
			eastWestIndicatorGLL = fields[4].toString();
			utcTimeGLL = fields[5].toString();
			statusGLL = fields[6].toString();

			Log.addLog("GPS-->processGPGLLData", "Latitude is: " + latitudeGLL);
			Log.addLog("GPS-->processGPGLLData", "North South indicator"
					+ northSouthIndicatorGLL);
			Log.addLog("GPS-->processGPGLLData", "longitude is: "
					+ longitudeGLL);
			Log.addLog("GPS-->processGPGLLData", "East West Indicator is: "
					+ eastWestIndicatorGLL);
			Log.addLog("GPS-->processGPGLLData", "UTC time is: " + utcTimeGLL);
			Log.addLog("GPS-->processGPGLLData", "Status is: " + statusGLL);

		} catch (Exception e) {
			Log.addLog("GPS-->processGPGLLData", "Exception is :" + e);
			e.printStackTrace();
		}

		return sentence;
	}

	/**
	 * RMC places the status at index 2, between time and position. Speed over ground is at 7,
	 * course at 8 and the date at 9.
	 */
	private String processGPRMCData(String sentence) {
		gpRMCData = sentence;
		Log.addLog("GPS-->method", "this is GPRMC");
		try {
			String fields[] = split(gpRMCData, ",");
			utcTimeRMC = fields[1].toString();
			statusRMC = fields[2].toString();
			latitudeRMC = fields[3].toString();
			northSouthIndicatorRMC = fields[4].toString();
			longitudeRMC = fields[5].toString();
			eastWestIndicatorRMC = fields[6].toString();
			speedOverGroundRMC = fields[7].toString();
			courseOverGroundRMC = fields[8].toString();
			dateRMC = fields[9].toString();

			Log.addLog("GPS-->processGPRMCData", "UTCtime is: " + utcTimeRMC);
			Log.addLog("GPS-->processGPRMCData", "Status is " + statusRMC);
			Log.addLog("GPS-->processGPRMCData", "Latitude is: " + latitudeRMC);
			Log.addLog("GPS-->processGPRMCData", "NorthSouth indicator is: "
					+ northSouthIndicatorRMC);
			Log.addLog("GPS-->processGPRMCData", "Longitude is: "
					+ longitudeRMC);
			Log.addLog("GPS-->processGPRMCData", "EastWest indicator is: "
					+ eastWestIndicatorRMC);
			Log.addLog("GPS-->processGPRMCData", "Speed Over Ground is: "
					+ speedOverGroundRMC);
			Log.addLog("GPS-->processGPRMCData", "Course Over Ground is: "
					+ courseOverGroundRMC);
			Log.addLog("GPS-->processGPRMCData", "Date is: " + dateRMC);

		} catch (Exception e) {

			Log.addLog("GPS-->processGPRMCData", "Exception is :" + e);
			e.printStackTrace();
		}

		return sentence;
	}

	/**
	 * Fewer than 18 comma-separated pieces throw before the dilution values are set, while the
	 * mode and satellite fields read earlier keep their new values.
	 */
	private String processGPGSAData(String sentence) {
		gpGSAData = sentence;
		Log.addLog("GPS-->method", "this is GPGSA");
		try {
			String fields[] = split(gpGSAData, ",");
			selectionMode1GSA = fields[1].toString();
			mode2GSA = fields[2].toString();
			satellitesUsedGSA = fields[3].toString();

			// Fields 3 to 14 hold the twelve satellite ID slots, so the dilution values are read
			// from 15, 16 and 17.
			positionDilutionOfPrecisionGSA = fields[15].toString();

			horizantalDilutionOfPrecisionGSA = fields[16].toString();

			verticalDilutionOfPrecisionGSA = fields[17].toString();

			Log.addLog("GPS-->processGPGSAData", "Selection mode 1 is: "
					+ selectionMode1GSA);
			Log.addLog("GPS-->processGPGSAData", "mode 2 is" + mode2GSA);
			Log.addLog("GPS-->processGPGSAData", "Satellites used are "
					+ satellitesUsedGSA);
			Log.addLog("GPS-->processGPGSAData",
					"Vertical Dilution of Precisin is"
							+ verticalDilutionOfPrecisionGSA);
			Log.addLog("GPS-->processGPGSAData",
					"Horizantal Dilution of Precisin is"
							+ horizantalDilutionOfPrecisionGGA);
			Log.addLog("GPS-->processGPGSAData",
					"Position Dilution of Precisin is"
							+ positionDilutionOfPrecisionGSA);

		}

		catch (Exception e) {
			Log.addLog("GPS-->method", "Exception is :" + e);
			e.printStackTrace();
		}
		return sentence;
	}

	/**
	 * The skipped indexes are unit letters. Index 2 is the reference letter after the course,
	 * index 5 is the speed in knots (its unit is at 6), and index 7 is the speed in km/h.
	 */
	private String processGPVTGData(String sentence) {
		gpVTGData = sentence;
		Log.addLog("GPS-->processGPVTGData", "this is GPVTG");
		try {
			String fields[] = split(gpVTGData, ",");
			courseVTG = fields[1].toString();
			referenceVTG = fields[2].toString();
			speedInKnotsVTG = fields[5].toString();
			speedKmPerHourVTG = fields[7].toString();

			Log.addLog("GPS-->processGPVTGData", "Course is: " + courseVTG);
			Log.addLog("GPS-->processGPVTGData", "Reference is " + referenceVTG);
			Log.addLog("GPS-->processGPVTGData", "Speed in knots is: "
					+ speedInKnotsVTG);
			Log.addLog("GPS-->processGPVTGData", "Speed KM per Hour is: "
					+ speedKmPerHourVTG);
		} catch (Exception e) {
			Log.addLog("GPS-->processGPVTGData", "Exception is :" + e);
			e.printStackTrace();
		}
		return sentence;
	}

	/**
	 * Splits on a literal separator, not a regex, so "$" needs no escape, and it keeps every empty
	 * piece, including trailing ones. For example, split("A,,B,", ",") gives ["A", "", "B", ""].
	 * It always returns at least one element, which is the whole string when the separator is
	 * absent, and a null original throws NullPointerException.
	 */
	private String[] split(String original, String separator) {
		Vector nodes = new Vector();
		int index = original.indexOf(separator);
		while (index >= 0) {
			nodes.addElement(original.substring(0, index));
			original = original.substring(index + separator.length());
			index = original.indexOf(separator);
		}
		nodes.addElement(original);
		String[] result = new String[nodes.size()];
		if (nodes.size() > 0) {
			for (int loop = 0; loop < nodes.size(); loop++) {
				result[loop] = (String) nodes.elementAt(loop);
			}
		}
		return result;
	}

	/**
	 * Reports success whatever the device answers; the reply of send is discarded.
	 */
	public boolean exitGPSMode() {
		resetReturnCodes();
		dev
				.send("Printer Mode", HexString.hexToBuffer("8ac992045f"),
						(byte) 0, false, false);
		Log.addLog("GPS-->exitGPSMode", "Exit from GPS Mode Success");
		returnMsg[msgIndex++] = "Exit from GPS Mode Success";
		return true;
	}

	/**
	 * The value goes straight to Thread.sleep, so it is in milliseconds: 1000 waits one second. An
	 * interruption sets FAILED and is not rethrown.
	 */
	public void delay(int secs) {
		try {
			Thread.sleep(secs);
		} catch (InterruptedException e) {
			e.printStackTrace();
			returnCode = FAILED;
		}
	}

}
