package net.lorvorix.android.abs.home.models;

/**
 * Body of the get-by-request-id response; no caller reads its fields.
 */
public class GetByRequestIdResponseBody {
}
