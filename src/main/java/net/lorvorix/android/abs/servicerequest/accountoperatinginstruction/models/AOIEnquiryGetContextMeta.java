/*
 * Declares an empty class with no fields or methods, so an instance carries no data.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models;

public class AOIEnquiryGetContextMeta {

}
