/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

public class AOICreationEnquiryGetContextMeta {

}
