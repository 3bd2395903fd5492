/*
 * Byte values of the printer protocol: frame markers, reply status bytes, font codes and command
 * opcodes. Printer compares the first reply byte with some of the status bytes, and addText
 * assigns the font codes. Composed commands wrap one opcode between STX and ETX, and the barcode
 * arrays hold STX, a barcode opcode and a type byte.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

public interface PrinterConstants
{
	/** Printer specific constants */
	public final static byte   STX                     = (byte) 0x8A;
	public final static byte   ETX                     = (byte) 0x04;
	public final static byte   PRNT_ID                 = (byte) 0x33;
	/**
	 * Status bytes that can arrive as the first byte of a reply; Printer tests PaperOut,
	 * PlatenOpen, HeadTemperatureHigh and SUCCESS_STATUS by name.
	 */
	public final static byte   PaperOut                = (byte) 0x41;
	public final static byte   PlatenOpen              = (byte) 0x42;
	public final static byte   ImproperVoltage         = (byte) 0x60;
	public final static byte   HeadTemperatureHigh     = (byte) 0x48;
	public final static byte   HeadTemperatureLow      = (byte) 0x50;
	public final static byte   SUCCESS_STATUS          = (byte) 0x80;
	/**
	 * Font codes stored as FONT_TYPE by addText for font arguments 1 to 4.
	 */
	public final static byte   BOLD_SMALL              = (byte) 0x90;
	public final static byte   BoldLarge               = (byte) 0x91;
	public final static byte   NormalSmall             = (byte) 0x92;
	public final static byte   NormalLarge             = (byte) 0x93;
	public final static byte   Reserved1               = (byte) 0xF4;
	public final static byte   Reserved2               = (byte) 0xF5;
	
	/**
	 * Opcodes that go between STX and ETX in the three-byte commands below.
	 */
	public final static byte   START_PRINT             = (byte) 0xC3;
	public final static byte   StopPrint               = (byte) 0xC5;
	public final static byte   PaperFeed               = (byte) 0xC2;
	public final static byte   Diagnostic              = (byte) 0xC0;
	public final static byte   TestPrint               = (byte) 0xC1;
	
	public final static byte[] LogoPrint               =
	                                                           {
	        (byte) 0xC6,
	        (byte) 0x94, };
	
	/**
	 * Each barcode prefix differs only in its last byte, the barcode type.
	 */
	public final static byte[] barcode3Of9comp         =
	                                                           {(byte) 0x8A, (byte) 0xC4, (byte) 0x90,};
	
	public final static byte[] barcode3Of9uncomp       =
	                                                           {(byte) 0x8A, (byte) 0xC4, (byte) 0x91,};
	
	public final static byte[] barcode2Of5comp         =
	                                                           {(byte) 0x8A, (byte) 0xC4, (byte) 0x92,};
	
	public final static byte[] barcode2Of5uncomp       =
	                                                           {(byte) 0x8A, (byte) 0xC4, (byte) 0x93,};
	
	public final static byte[] barcodeEAN13Standard    =
	                                                           {(byte) 0x8A, (byte) 0xC4, (byte) 0x94,};
	
	/**
	 * Three-byte frame made of STX, the Diagnostic opcode and ETX; the three commands after it
	 * follow the same layout.
	 */
	public final static byte[] DiagnosticCommand       =
	(new byte[]
	{
	        PrinterConstants.STX,
	        PrinterConstants.Diagnostic,
	        PrinterConstants.ETX,
	});
	
	public final static byte[] StopPrintCommand        =
	(new byte[]
	{
	        PrinterConstants.STX,
	        PrinterConstants.StopPrint,
	        PrinterConstants.ETX,
	});
	
	public final static byte[] PaperFeedCommand        =
	(new byte[]
	{
	        PrinterConstants.STX,
	        PrinterConstants.PaperFeed,
	        PrinterConstants.ETX,
	});
	
	public final static byte[] TestPrintCommand        =
	(new byte[]
	{
	        PrinterConstants.STX,
	        PrinterConstants.TestPrint,
	        PrinterConstants.ETX,
	});
	
}
