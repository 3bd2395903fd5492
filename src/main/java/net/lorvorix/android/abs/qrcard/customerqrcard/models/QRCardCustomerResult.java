package net.lorvorix.android.abs.qrcard.customerqrcard.models;

/**
 * Result of the QR card request; no caller reads its fields.
 */
public class QRCardCustomerResult {
}
