/*
 * Holds one nominee's serial number, name, relation and share percent as unchecked strings; the
 * explicit toString renders compact Gson JSON, and Lombok's @Data leaves it in place.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.google.gson.GsonBuilder;

import lombok.Data;

@Data
public class Nominee {

    private String slno;
    private String nomineeName;
    private String nomRelation;
    private String sharePercent;

    @Override
    public String toString() {
        return new GsonBuilder().create().toJson(this);
    }

}
