/*
 * Declares an empty package-private class with no fields or methods.
 */
package net.lorvorix.android.collector.paribahan.models;

class ParibahanPaymentDetailResponseMeta {
}
