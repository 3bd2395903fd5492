/*
 * Adds no behaviour of its own: the listener interface only renames the parent's, so a host
 * implementing it passes the parent's onAttach check, which tests for
 * OnRoutingNumberFragmentInteractionListener.
 */
package net.lorvorix.android.abs.transaction.beftn.fragments;

import net.lorvorix.android.abs.transaction.rtgs.fragments.FragmentRoutingNumberInput;

/**
 * Receiver bank page of the BEFTN input by routing number: the RTGS routing number page, its host
 * listening as a BeftnRoutingNumberListener (the same four callbacks). BeftnInputActivity builds its
 * bank page with the bank lists (which = 1), so it does not show this page.
 */
public class FragmentBeftnRoutingNumberInput extends FragmentRoutingNumberInput {

    public interface BeftnRoutingNumberListener extends FragmentRoutingNumberInput.OnRoutingNumberFragmentInteractionListener {
    }
}
