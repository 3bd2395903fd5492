/*
 * One row of the daily summary, with every field held as text. Lombok supplies the accessors, and
 * toString is replaced with indented JSON of the four fields.
 */
package net.lorvorix.android.abs.reports.dailytransactions.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import lombok.Data;

@Data
public class TransactionListData {
    private String seq;
    private String transType;
    private String transTotal;
    private String transAmount;

    @Override
    public String toString() {
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();

        return gson.toJson(this);
    }
}
