/*
 * Package-private class with no fields or methods, so it carries no data.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

class  GetCustomerByPhotoIDResultMeta{
}
