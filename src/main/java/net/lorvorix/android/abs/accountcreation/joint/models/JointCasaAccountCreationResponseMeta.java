/*
 * Empty package-private class with no fields or methods.
 */
package net.lorvorix.android.abs.accountcreation.joint.models;

class JointCasaAccountCreationResponseMeta {}
