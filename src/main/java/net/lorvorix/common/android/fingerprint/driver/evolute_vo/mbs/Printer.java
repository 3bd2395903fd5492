/*
 * Drives a printer through a Device: each operation sends a command with dev.send and turns the
 * first byte of the reply into a return code and a message. Text printing has two stages. addText
 * queues TextFont entries in vTextFont, then startPrinting runs handlePrint and loopToPrint, which
 * turn each entry into packets through PrinterCommands and send them with sendPrinterPackets.
 * Progress is kept in the fields bufferCount, printedPktCount and bufferPrintCompleted, so
 * continuePrinting resumes at the entry and packet where a failure stopped. Each status call
 * clears returnCode and returnMsg first, so they describe only the latest call.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.HexString;

public class Printer extends TimerTask implements PrinterConstants
{
	private static final String   SUB_TAG                    = Printer.class.getSimpleName();
	/**
	 * Passed to PrinterCommands.getPrintCommands in loopToPrint as the line count used when one
	 * queued text entry is split into packets.
	 */
	private static final byte     LINES_IN_A_RXPT_PACT       = 4;
	/**
	 * One packet builder shared by every instance, used for text packets and for next-line
	 * packets.
	 */
	private static PrinterCommands commands                   = new PrinterCommands();
	
	
	private static Timer	timer;
	private static TimerTask timerTask;
	
	private static int      TimeOut                    = 3000;
		
	/**
	 * Values stored in returnCode: 0 means no fault was recorded, and FAILED covers an
	 * unrecognised non-success reply or an exception.
	 */
	public static final int NO_ERROR                   = 0;
	public static final int PRN_PAPER_OUT              = 1;
	public static final int PRN_PLATEN_OPEN            = 2;
	public static final int PRN_IMPROPER_VOLTAGE       = 3;
	public static final int PRN_HIGH_HEADTEMP          = 4;
	public static final int PRN_LOW_HEADTEMP           = 5;
	public static final int FAILED                     = 10;
	
	/**
	 * Static, so a fault seen by one instance blocks printing on every instance until some call
	 * runs resetReturnCodes or printGraphics consumes it.
	 */
	public static boolean printerror = false;
	

	private Device dev = null;
	
	/**
	 * Messages are appended at msgIndex, and each reset replaces the array with a fresh 100-slot
	 * one.
	 */
	private String[]        returnMsg            = new String[100];
	                                                                     
	private int             msgIndex             = 0;
	public int      returnCode           = 0;
	/**
	 * First byte of the last reply read by sendPrinterPackets, which decides that method's result
	 * after its loop ends.
	 */
	byte            res1                 = 0;
	/**
	 * Packets for the text entry being printed, kept between calls so a resumed print can send the
	 * rest of them without building them again.
	 */
	private byte[][] packetsToPrint;
	/**
	 * Last font picked by addText; a font code that addText does not list leaves this value and
	 * smallfont as they were.
	 */
	private byte            FONT_TYPE;
	private boolean         smallfont;
	/**
	 * Index of the next packet to send in the current packet array; sendPrinterPackets starts from
	 * it.
	 */
	private int             printedPktCount      = 0;
	/**
	 * Index into vTextFont of the next entry to print; startPrinting sets it to 0 and loopToPrint
	 * saves its position here.
	 */
	private int             bufferCount          = 0;
	/**
	 * True when the current packet array has been sent in full, which tells loopToPrint to build
	 * packets for the next entry instead of resending.
	 */
	private boolean         bufferPrintCompleted = false;
	/**
	 * Queue of TextFont entries filled by addText and emptied only by clearText.
	 */
	private Vector     vTextFont;
	private int             attempt;
	/**
	 * Full reply of the latest single-command call such as diagnose, paperFeed, barcode or
	 * testPrint.
	 */
	byte[]                  res;
	
	private static Timer tm;
	
	static
	{
		tm = new Timer();
	}
	
	/**
	 * Only stores the device and creates the empty text queue; nothing is sent to the printer
	 * here.
	 */
	public Printer(Device device) throws Exception
	{
		
		
		dev = device;
		vTextFont = new Vector();
		
		
	}
	
	/** Returns return code
	 * 
	 * @return
	 */
	public int getReturnCode()
	{
		return returnCode;
	}
	
	/** Returns return message
	 * 
	 * @return
	 */
	public String[] getReturnMsg()
	{
		return returnMsg;
	}
	
	/**
	 * Also clears the static printerror, so any public call that resets lets later printing go
	 * ahead again.
	 */
	private void resetReturnCodes()
	{
		returnCode = NO_ERROR;
		returnMsg = new String[100];
		msgIndex = 0;
		printerror = false;

	}
	
	/** Method prints logo or image
	 * 
	 * @param logoToBePrinted
	 *            is a byte array
	 */
	
	public boolean printGraphics(byte[][] logoToBePrinted)
	{
		// The logo is always sent from its first packet; no resume position is kept between
		// printGraphics calls.
		printedPktCount = 0;
		boolean flag = true;
		try
		{
			// A fault left over from an earlier call is consumed here: this call returns false
			// without sending, and the next call proceeds.
			if (printerror)
			{
				printerror = false;
				return false;
			}
			
			flag = sendPrinterPackets(logoToBePrinted);
		}
		catch (Exception e)
		{
			
			// The message is appended after sendPrinterPackets has reset the array, so it
			// describes this call only.
			returnMsg[msgIndex++] = "Exception in printer" + e;
			returnCode = FAILED;
		}
		return flag;
	}

	/**
	 * Sends the packets in order, starting at printedPktCount, and stops at the first reply that
	 * is not SUCCESS_STATUS. The five named fault bytes set printerror, while any other
	 * non-success reply records only FAILED.
	 */
	private boolean sendPrinterPackets(byte[][] pktsToPrint)
	{
		
		resetReturnCodes();
		
		int i;
		byte[] response;
		
		
		
		// Starting here rather than at 0 lets a resumed print resend only the packet that failed
		// and the ones after it.
		i = printedPktCount;
		bufferPrintCompleted = false;
		
		for (; i < pktsToPrint.length; i++)
		{
			// The reply must contain at least one byte, since only response[0] is read.
			response = dev.send("Printer Mode", pktsToPrint[i], (byte) 1, false, false);
			
			// Kept outside the loop so the check after it sees the reply to the last packet that
			// was sent.
			res1 = response[0];
			
			if (response[0] == HeadTemperatureHigh)
			{
				printerror = true;
				returnCode = PRN_HIGH_HEADTEMP;
				returnMsg[msgIndex++] = "Printer Head Temp High";
				Log.addLog("Printer-->sendPrinterPackets", "Printer Head Temp High");
				break;
			}
			else if (response[0] == 0x44)
			{
				printerror = true;
				returnCode = PRN_LOW_HEADTEMP;
				returnMsg[msgIndex++] = "Printer Head Temp Low";
				break;
				
			}
			else if (response[0] == 0x50)
			{
				printerror = true;
				returnCode = PRN_IMPROPER_VOLTAGE;
				returnMsg[msgIndex++] = "Improper Voltage";
				break;
				
			}
			else if (response[0] == PaperOut)
			{
				printerror = true;
				returnMsg[msgIndex++] = "Paper Out";
				returnCode = PRN_PAPER_OUT;
				break;
				
			}
			
			else if (response[0] == PlatenOpen)
			{
				printerror = true;
				returnMsg[msgIndex++] = "Platen Out";
				returnCode = PRN_PLATEN_OPEN;
				break;
				
			}
			
			else if (response[0] != SUCCESS_STATUS)
			{
				returnMsg[msgIndex++] = "Printer Failed";
				returnCode = FAILED;
				break;
				
			}
			else if (response[0] == SUCCESS_STATUS){
				// Packets set to null lie before printedPktCount, so a resumed call never reads
				// them again.
				pktsToPrint[i] = null; // Printed packets are released
			}
		}
		
		// After a full pass i equals the length. After a break it is the index of the rejected
		// packet, so with 3 packets and PaperOut on the second, printedPktCount becomes 1 and a
		// resume sends packets 1 and 2.
		printedPktCount = i;
			
		// With an empty array the loop does not run, and the result depends on res1 left from an
		// earlier call.
		if (res1 == SUCCESS_STATUS)
		{
			
			Log.addLog("Printer-->sendPrinterPackets", "Printer Success");
			Log.addLog("Printer-->sendPrinterPackets", "Packetcount is " + printedPktCount);
			bufferPrintCompleted = true;
			
			return true;
			
		}
		
		return false;
	}

	/**
	 * Sends the next-line command for the given number of lines; used while
	 * printing images of more than 8 lines
	 * 
	 * @param noOfLines
	 *            - no. of lines of image
	 */
	public void getNextLine(short noOfLines)
	{
		// Skipped while a printer fault is pending. printedPktCount is set to 0 so the next-line
		// packets are sent from their first one.
		if (!printerror)
		{
			printedPktCount = 0;
			sendPrinterPackets(commands.getNextLineCommand(noOfLines));
		}
	}
	
	/**
	 * Resumes at the entry and packet where the last run stopped. It returns true whatever
	 * happens, so callers must read getReturnCode to learn the outcome.
	 */
	public boolean continuePrinting()
	{
		handlePrint();
		return true;
	}
	
	/** Method used to detect paper presence
	 * 
	 * @return
	 */
	
	public boolean checkPaper()
	{
		byte[] response;
		resetReturnCodes();
		// checkPlaten and testPrintConnection send the same command and map the reply the same
		// way. A reply outside the listed bytes returns false and leaves returnCode at NO_ERROR.
		response = dev.send("Printer Mode", HexString.hexToBuffer("8ac004"), (byte) 1, false, false);
		if (response[0] == HeadTemperatureHigh)
		{
			returnCode = PRN_HIGH_HEADTEMP;
			returnMsg[msgIndex++] = "Printer Head Temp High";
			return false;
		}
		else if (response[0] == 0x44)
		{
			returnCode = PRN_LOW_HEADTEMP;
			returnMsg[msgIndex++] = "Printer Head Temp Low";
			return false;
			
		}
		else if (response[0] == 0x50)
		{
			returnCode = PRN_IMPROPER_VOLTAGE;
			returnMsg[msgIndex++] = "Improper Voltage";
			return false;
			
		}
		else if (response[0] == PaperOut)
		{
			returnMsg[msgIndex++] = "Paper Out";
			returnCode = PRN_PAPER_OUT;
			Log.addLog("Printer-->checkPaper", "Paper Out");
			return false;
			
		}
		
		else if (response[0] == PlatenOpen)
		{
			returnMsg[msgIndex++] = "Platen Out";
			returnCode = PRN_PLATEN_OPEN;
			Log.addLog("Printer-->checkPaper", "Platen Open");
			return false;
			
		}
		
		return response[0] == SUCCESS_STATUS;
	}
	
	/** Method used to detect platen open
	 * 
	 * @return
	 */
	
	public boolean checkPlaten()
	{
		byte[] response;
		resetReturnCodes();
		// Same command and reply handling as checkPaper, so either method reports a paper fault or
		// a platen fault alike.
		response = dev.send("Printer Mode", HexString.hexToBuffer("8ac004"), (byte) 1, false, false);
		if (response[0] == HeadTemperatureHigh)
		{
			returnCode = PRN_HIGH_HEADTEMP;
			returnMsg[msgIndex++] = "Printer Head Temp High";
			return false;
		}
		else if (response[0] == 0x44)
		{
			returnCode = PRN_LOW_HEADTEMP;
			returnMsg[msgIndex++] = "Printer Head Temp Low";
			return false;
			
		}
		else if (response[0] == 0x50)
		{
			returnCode = PRN_IMPROPER_VOLTAGE;
			returnMsg[msgIndex++] = "Improper Voltage";
			return false;
			
		}
		else if (response[0] == PaperOut)
		{
			returnMsg[msgIndex++] = "Paper Out";
			returnCode = PRN_PAPER_OUT;
			Log.addLog("Printer-->checkPlaten", "Paper Out");
			return false;
			
		}
		
		else if ( response[0] == PlatenOpen)
		{
			returnMsg[msgIndex++] = "Platen Out";
			returnCode = PRN_PLATEN_OPEN;
			Log.addLog("Printer-->checkPlaten", "Platen Open");
			return false;
			
		}
		
		return response[0] == SUCCESS_STATUS;
	}
	
	/** Method used for printing text This method can be used to add text before
	 * Start print is called. Text can be of any size.
	 * 
	 * @param font
	 *            of type byte
	 * @param textData
	 * @return
	 */
	public boolean addText(byte font, String textData)
	{
		// Only queues the text; nothing is sent until startPrinting. Font codes 1 to 9 and 16 to
		// 22 are mapped, and any other code reuses the previous font, which is 0 and not small
		// before any mapped call. Always returns true.
		resetReturnCodes();
		
		if (font == 1)
		{
			smallfont = false;
			FONT_TYPE = BOLD_SMALL;
		}
		else if (font == 2)
		{
			smallfont = false;
			FONT_TYPE = BoldLarge;
		}
		else if (font == 3)
		{
			smallfont = true;
			FONT_TYPE = NormalSmall;
		}
		else if (font == 4)
		{
			smallfont = true;
			FONT_TYPE = NormalLarge;
		}
		else if (font == 5)
		{
			smallfont = false;
			FONT_TYPE = -108;
		}
		else if (font == 6)
		{
			smallfont = false;
			FONT_TYPE = -107;
		}
		else if (font == 7)
		{
			smallfont = true;
			FONT_TYPE = -106;
		}
		else if (font == 8)
		{
			smallfont = true;
			FONT_TYPE = -105;
		}
		else if (font == 9)
		{
			smallfont = false;
			FONT_TYPE = -48;
		}
		else if (font == 16)
		{
			smallfont = false;
			FONT_TYPE = -47;
		}
		else if (font == 17)
		{
			smallfont = true;
			FONT_TYPE = -46;
		}
		else if (font == 18)
		{
			smallfont = true;
			FONT_TYPE = -45;
		}else if (font == 19)
		{
			smallfont = false;
			FONT_TYPE = -44;
		}else if (font == 20)
		{
			smallfont = false;
			FONT_TYPE = -43;
		}else if (font == 21)
		{
			smallfont = true;
			FONT_TYPE = -42;
		}else if (font == 22)
		{
			smallfont = true;
			FONT_TYPE = -41;
		}
		
		// Each entry keeps its own font and size flag, so later addText calls do not change text
		// already queued.
		TextFont tempPrintingTextFont = new TextFont();
		tempPrintingTextFont.font = FONT_TYPE;
		tempPrintingTextFont.textData = textData;
		tempPrintingTextFont.smallfont = smallfont;
		vTextFont.addElement(tempPrintingTextFont);
		// textData must not be null, because formatText calls startsWith on it after the entry is
		// already queued.
		Log.addLog("Printer-->addText", "" + formatText(tempPrintingTextFont.textData));
		return true;
	}

	/*
	 * This method is responsible for formatting the text for the log: replaces
	 * spaces with underscores if the text starts with a space, otherwise pads
	 * it with underscores if its length is less than 42
	 */
	
	private String formatText(String textToBeFormatted)
	{
		// Used only for the log. For example, "ab" becomes "ab" followed by 40 underscores, " a b"
		// becomes "_a_b", and text of 42 or more characters without a leading space is left
		// unchanged.
		if (textToBeFormatted.startsWith(" "))
		{
			textToBeFormatted = textToBeFormatted.replace(" ", "_");
		}
		else if (textToBeFormatted.length() < 42)
		{
			int i = textToBeFormatted.length();
			String wholeSpace = "";
			while (i < 42)
			{
				wholeSpace = wholeSpace + "_";
				i++;
				
			}
			textToBeFormatted = textToBeFormatted + wholeSpace;
		}
		return textToBeFormatted;
	}

	/*
	 * This function represents the handshaking between Firmware and Application
	 * Handshaking is done for every 4 line Prints 4 lines in one go and waits
	 * for response from FW
	 */
	
	private void loopToPrint()
	{
		
		// Prints the queued entries from bufferCount on, one sendPrinterPackets call per entry. It
		// stops at the first entry that fails, and that entry is not counted as done.
		int totalSize = vTextFont.size();
		
		// Cleared so a fault from an earlier run does not stop this run before its first send.
		printerror = false;
		int index = bufferCount;
		try
		{
			while (index < totalSize)
			{
				
				if (printerror)
				{
					break;
				}
				
				// When the previous entry finished, or on the first pass after startPrinting, the
				// packets are built fresh. Otherwise the remaining packets of the interrupted
				// entry are sent again from printedPktCount.
				if (bufferPrintCompleted)
				{
					Log.addLog("Printer-->method", "going to getPrintCommands");
					TextFont temp = (TextFont) vTextFont.elementAt(index);
					packetsToPrint = commands.getPrintCommands(temp.textData, temp.font, LINES_IN_A_RXPT_PACT, temp.smallfont);
					printedPktCount = 0;
				}
				
				Log.addLog("Printer-->loopToPrint", "buffercount is " + bufferCount);
				
				// index moves forward only after every packet of the entry has been accepted.
				if (sendPrinterPackets(packetsToPrint))
				{
					index++;
				}
				else
				{
					break;
				}
				
			}
		}
		catch (Exception e)
		{
			returnMsg[msgIndex++] = "Exception in printer" + e;
			returnCode = FAILED;
			Log.addLog("Printer-->loopToPrint", "Exception is in loopToPrint" + e);
		}
		// Saved even after a failure or an exception, so continuePrinting restarts at the entry
		// that did not finish.
		bufferCount = index;
	}

	/** Call-back for print handling */
	private boolean handlePrint()
	{
	
		// Clears returnCode and printerror first, so the result reflects only this run; with an
		// empty queue the run succeeds.
		resetReturnCodes();
		
		Log.addLog("Printer-->handlePrint", "Inside handle Printing");
		loopToPrint();
		getReturnCode();
		getReturnMsg();
		Log.addLog("Printer-->handlePrint", "return message from printer " + getReturnCode());
		String[] returnMessages = getReturnMsg();
		// handlePrint returns true only when no error code was recorded; callers can read
		// getReturnCode to learn why printing failed.
		if (returnMessages != null && returnCode == NO_ERROR)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * This function is to be called when contents of Print buffer (added text
	 * etc.) need to be printed
	 */
	public boolean startPrinting()
	{
		// Restarting at the first entry with fresh packets means repeated calls print the same
		// queued text again until clearText empties the queue.
		bufferPrintCompleted = true;
		bufferCount = 0;
		
		boolean flag = handlePrint();
		
		return flag;
		
	}
	
	/** Method used to clear previously added text
	 * 
	 * @return
	 */
	public boolean clearText()
	{
		resetReturnCodes();
		// Makes the next print build packets anew instead of resuming stale packetsToPrint.
		// bufferCount is not reset here, but startPrinting resets it.
		bufferPrintCompleted = true;
		vTextFont.removeAllElements();
		return true;
	}

	/** Method sends the diagnostic command, returns true on success
	 * 
	 * @return
	 */
	public boolean diagnose()
	{
		// Unlike most calls here, this one records a message on success as well as on failure.
		resetReturnCodes();
		byte[] response;
		
		response = dev.send("Diagnose", PrinterConstants.DiagnosticCommand, (byte) 1, false, false);
		res = response;
		
		if (response[0] == HeadTemperatureHigh)
		{
			returnCode = PRN_HIGH_HEADTEMP;
			returnMsg[msgIndex++] = "Printer Head Temp High";
			return false;
		}
		else if (response[0] == 0x44)
		{
			returnCode = PRN_LOW_HEADTEMP;
			returnMsg[msgIndex++] = "Printer Head Temp Low";
			return false;
			
		}
		else if (response[0] == 0x50)
		{
			returnCode = PRN_IMPROPER_VOLTAGE;
			returnMsg[msgIndex++] = "Improper Voltage";
			return false;
			
		}
		else if (response[0] == PaperOut)
		{
			returnMsg[msgIndex++] = "Paper Out";
			returnCode = PRN_PAPER_OUT;
			Log.addLog("Printer-->diagnose", "Paper Out");
			return false;
			
		}
		
		else if (response[0] == PlatenOpen)
		{
			returnMsg[msgIndex++] = "Platen Out";
			returnCode = PRN_PLATEN_OPEN;
			Log.addLog("Printer-->diagnose", "Platen Open");
			return false;
			
		}
		
		else if (response[0] == SUCCESS_STATUS)
		{
			returnMsg[msgIndex++] = "Diagnose Success";
			return true;
		}
		else
		{
			returnMsg[msgIndex++] = "Diagnose Failed";
			return false;
		}
	}
	
	/** Method used to feed paper upto defined point
	 * 
	 * @return
	 */
	public boolean paperFeed()
	{
		resetReturnCodes();
		// Calls dev.clearBuffer before sending, as barcode does too.
		dev.clearBuffer();
		byte[] response;
		
		
		response = dev.send("paperFeed", PrinterConstants.PaperFeedCommand, (byte) 1, false, false);
		res = response;
		
		if (response[0] == HeadTemperatureHigh)
		{
			returnCode = PRN_HIGH_HEADTEMP;
			returnMsg[msgIndex++] = "Printer Head Temp High";
			return false;
		}
		else if (response[0] == 0x44)
		{
			returnCode = PRN_LOW_HEADTEMP;
			returnMsg[msgIndex++] = "Printer Head Temp Low";
			return false;
			
		}
		else if (response[0] == 0x50)
		{
			returnCode = PRN_IMPROPER_VOLTAGE;
			returnMsg[msgIndex++] = "Improper Voltage";
			return false;
			
		}
		else if (response[0] == PaperOut)
		{
			returnMsg[msgIndex++] = "Paper Out";
			returnCode = PRN_PAPER_OUT;
			Log.addLog("Printer-->paperFeed", "Paper Out");
			return false;
			
		}
		
		else if ( response[0] == PlatenOpen)
		{
			returnMsg[msgIndex++] = "Platen Out";
			returnCode = PRN_PLATEN_OPEN;
			Log.addLog("Printer-->paperFeed", "Platen Open");
			return false;
			
		}
		
		else if (response[0] == SUCCESS_STATUS){
			returnMsg[msgIndex++] = "PaperFeed Success";
			return true;
		}
		
		else{
			returnMsg[msgIndex++] = "PaperFeed Failed";
			return false;
		}
	}
	
	/** Method used to print barcode of given barcodetype
	 * 
	 * @param barcodeType
	 * @param barcodeValue
	 * @return
	 */
	public boolean barcode(byte barcodeType, String barcodeValue)
	{
		// Types 1 to 5 each pick a fixed command prefix. The value is hex-encoded with
		// HexString.stringToHex and framed with a closing "04". A fault reply returns early; any
		// other reply reaches the final check. For another type nothing is sent, and the result
		// comes from res as left by an earlier call.
		resetReturnCodes();
		dev.clearBuffer();
		if (barcodeType == 1)
		{
			res = dev.send("3of9 Comp", HexString.hexToBuffer("8AC490" + HexString.stringToHex(barcodeValue) + "04"), (byte) 1, false, false);
			if (res[0] == HeadTemperatureHigh)
			{
				returnCode = PRN_HIGH_HEADTEMP;
				returnMsg[msgIndex++] = "Printer Head Temp High";
				return false;
			}
			else if (res[0] == 0x44)
			{
				returnCode = PRN_LOW_HEADTEMP;
				returnMsg[msgIndex++] = "Printer Head Temp Low";
				return false;
				
			}
			else if (res[0] == 0x50)
			{
				returnCode = PRN_IMPROPER_VOLTAGE;
				returnMsg[msgIndex++] = "Improper Voltage";
				return false;
				
			}
			else if (res[0] == PaperOut)
			{
				returnMsg[msgIndex++] = "Paper Out";
				returnCode = PRN_PAPER_OUT;
				Log.addLog("Printer-->barcode", "Paper Out");
				return false;
				
			}
			
			else if ( res[0] == PlatenOpen)
			{
				returnMsg[msgIndex++] = "Platen Out";
				returnCode = PRN_PLATEN_OPEN;
				Log.addLog("Printer-->barcode", "Platen Open");
				return false;
				
			}
			
		}
		else if (barcodeType == 2)
		{
			res = dev.send("3of9 UnComp", HexString.hexToBuffer("8AC491" + HexString.stringToHex(barcodeValue) + "04"), (byte) 1, false, false);
			if (res[0] == HeadTemperatureHigh)
			{
				returnCode = PRN_HIGH_HEADTEMP;
				returnMsg[msgIndex++] = "Printer Head Temp High";
				return false;
			}
			else if (res[0] == 0x44)
			{
				returnCode = PRN_LOW_HEADTEMP;
				returnMsg[msgIndex++] = "Printer Head Temp Low";
				return false;
				
			}
			else if (res[0] == 0x50)
			{
				returnCode = PRN_IMPROPER_VOLTAGE;
				returnMsg[msgIndex++] = "Improper Voltage";
				return false;
				
			}
			else if (res[0] == PaperOut)
			{
				returnMsg[msgIndex++] = "Paper Out";
				returnCode = PRN_PAPER_OUT;
				Log.addLog("Printer-->barcode", "Paper Out");
				return false;
				
			}
			
			else if ( res[0] == PlatenOpen)
			{
				returnMsg[msgIndex++] = "Platen Out";
				returnCode = PRN_PLATEN_OPEN;
				Log.addLog("Printer-->barcode", "Platen Open");
				return false;
				
			}
		}
		else if (barcodeType == 3)
		{
			res = dev.send("2of5 Comp", HexString.hexToBuffer("8AC492" + HexString.stringToHex(barcodeValue) + "04"), (byte) 1, false, false);
			if (res[0] == HeadTemperatureHigh)
			{
				returnCode = PRN_HIGH_HEADTEMP;
				returnMsg[msgIndex++] = "Printer Head Temp High";
				return false;
			}
			else if (res[0] == 0x44)
			{
				returnCode = PRN_LOW_HEADTEMP;
				returnMsg[msgIndex++] = "Printer Head Temp Low";
				return false;
				
			}
			else if (res[0] == 0x50)
			{
				returnCode = PRN_IMPROPER_VOLTAGE;
				returnMsg[msgIndex++] = "Improper Voltage";
				return false;
				
			}
			else if (res[0] == PaperOut)
			{
				returnMsg[msgIndex++] = "Paper Out";
				returnCode = PRN_PAPER_OUT;
				Log.addLog("Printer-->barcode", "Paper Out");
				return false;
				
			}
			
			else if (res[0] == PlatenOpen)
			{
				returnMsg[msgIndex++] = "Platen Out";
				returnCode = PRN_PLATEN_OPEN;
				Log.addLog("Printer-->barcode", "Platen Open");
				return false;
			}
			
		}
		else if (barcodeType == 4)
		{
			res = dev.send("2of5 UnComp", HexString.hexToBuffer("8AC493" + HexString.stringToHex(barcodeValue) + "04"), (byte) 1, false, false);
			if (res[0] == HeadTemperatureHigh)
			{
				returnCode = PRN_HIGH_HEADTEMP;
				returnMsg[msgIndex++] = "Printer Head Temp High";
				return false;
			}
			else if (res[0] == 0x44)
			{
				returnCode = PRN_LOW_HEADTEMP;
				returnMsg[msgIndex++] = "Printer Head Temp Low";
				return false;
				
			}
			else if (res[0] == 0x50)
			{
				returnCode = PRN_IMPROPER_VOLTAGE;
				returnMsg[msgIndex++] = "Improper Voltage";
				return false;
				
			}
			else if (res[0] == PaperOut)
			{
				returnMsg[msgIndex++] = "Paper Out";
				returnCode = PRN_PAPER_OUT;
				Log.addLog("Printer-->barcode", "Paper Out");
				return false;
				
			}
			
			else if ( res[0] == PlatenOpen)
			{
				returnMsg[msgIndex++] = "Platen Out";
				returnCode = PRN_PLATEN_OPEN;
				Log.addLog("Printer-->barcode", "Platen Open");
				return false;
				
			}
			
		}
		else if (barcodeType == 5)
		{
			res = dev.send("EAN13 Standard", HexString.hexToBuffer("8AC494" + HexString.stringToHex(barcodeValue) + "04"), (byte) 1, false, false);
			if (res[0] == HeadTemperatureHigh)
			{
				returnCode = PRN_HIGH_HEADTEMP;
				returnMsg[msgIndex++] = "Printer Head Temp High";
				return false;
			}
			else if (res[0] == 0x44)
			{
				returnCode = PRN_LOW_HEADTEMP;
				returnMsg[msgIndex++] = "Printer Head Temp Low";
				return false;
				
			}
			else if (res[0] == 0x50)
			{
				returnCode = PRN_IMPROPER_VOLTAGE;
				returnMsg[msgIndex++] = "Improper Voltage";
				return false;
				
			}
			else if (res[0] == PaperOut)
			{
				returnMsg[msgIndex++] = "Paper Out";
				returnCode = PRN_PAPER_OUT;
				Log.addLog("Printer-->barcode", "Paper Out");
				return false;
				
			}
			
			else if ( res[0] == PlatenOpen)
			{
				returnMsg[msgIndex++] = "Platen Out";
				returnCode = PRN_PLATEN_OPEN;
				Log.addLog("Printer-->barcode", "Platen Open");
				return false;
				
			}
			
		}
		// Reached after a send whose reply was not one of the five named faults; only
		// SUCCESS_STATUS gives true.
		if (res[0] == SUCCESS_STATUS)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/** Method queries the printer status and returns the resulting return code */
	public int testPrintConnection()
	{
		// Reports the status as a code instead of a boolean. A reply outside the five named
		// faults, whether success or not, returns NO_ERROR.
		resetReturnCodes();
		byte[] response;
		
		response = dev.send("Printer Mode", HexString.hexToBuffer("8ac004"), (byte) 1, false, false);
		res = response;
		
		if (response[0] == HeadTemperatureHigh)
		{
			returnCode = PRN_HIGH_HEADTEMP;
			returnMsg[msgIndex++] = "Printer Head Temp High";
		}
		else if (response[0] == 0x44)
		{
			returnCode = PRN_LOW_HEADTEMP;
			returnMsg[msgIndex++] = "Printer Head Temp Low";
			
		}
		else if (response[0] == 0x50)
		{
			returnCode = PRN_IMPROPER_VOLTAGE;
			returnMsg[msgIndex++] = "Improper Voltage";
			
		}
		else if (response[0] == PaperOut)
		{
			returnMsg[msgIndex++] = "Paper Out";
			returnCode = PRN_PAPER_OUT;
			Log.addLog("Printer-->testPrint", "Paper Out");
			
		}
		
		else if ( response[0] == PlatenOpen)
		{
			returnMsg[msgIndex++] = "Platen Out";
			returnCode = PRN_PLATEN_OPEN;
			Log.addLog("Printer-->testPrint", "Platen Open");
			
		}
		
		return returnCode;
	}
	
	/** Method used to print pre-fixed text
	 * 
	 * @return
	 */
	public boolean testPrint()
	{
		resetReturnCodes();
		byte[] response;
		
		// Sends the fixed test-print command with an empty label; the reply is mapped the same way
		// as in diagnose, minus the messages.
		response = dev.send("", PrinterConstants.TestPrintCommand, (byte) 1, false, false);
		res = response;
		if (response[0] == HeadTemperatureHigh)
		{
			returnCode = PRN_HIGH_HEADTEMP;
			returnMsg[msgIndex++] = "Printer Head Temp High";
			return false;
		}
		else if (response[0] == 0x44)
		{
			returnCode = PRN_LOW_HEADTEMP;
			returnMsg[msgIndex++] = "Printer Head Temp Low";
			return false;
			
		}
		else if (response[0] == 0x50)
		{
			returnCode = PRN_IMPROPER_VOLTAGE;
			returnMsg[msgIndex++] = "Improper Voltage";
			return false;
			
		}
		else if (response[0] == PaperOut)
		{
			returnMsg[msgIndex++] = "Paper Out";
			returnCode = PRN_PAPER_OUT;
			Log.addLog("Printer-->testPrint", "Paper Out");
			return false;
			
		}
		
		else if ( response[0] == PlatenOpen)
		{
			returnMsg[msgIndex++] = "Platen Out";
			returnCode = PRN_PLATEN_OPEN;
			Log.addLog("Printer-->testPrint", "Platen Open");
			return false;
			
		}
		
		else if (response[0] == SUCCESS_STATUS)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	/**
	 * The body is empty, so scheduling this TimerTask has no effect.
	 */
	@Override
	public void run()
	{}
	
	/**
	 * Blocks the calling thread for time milliseconds; an interrupt ends the wait early and
	 * records FAILED.
	 */
	public void delay(int time)
	{
		try
		{
			Thread.sleep(time);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			returnCode = FAILED;
		}
	}

}
