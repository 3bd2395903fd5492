/*
 * Pairs a destination name with its id, set by the constructor or the setters with no checks.
 * FragmentSelection reads only the name, to fill its list.
 */
package net.lorvorix.android.collector.paribahan.models;

public class Destination {

    public void setDestiantionId(String destiantionId) {
        this.destiantionId = destiantionId;
    }

    public void setDestiantionName(String destiantionName) {
        this.destiantionName = destiantionName;
    }

    private String destiantionName;
    private String destiantionId;

    public Destination(String destiantionName, String destiantionId) {
        this.destiantionName = destiantionName;
        this.destiantionId = destiantionId;
    }

    public String getDestiantionName() {
        return destiantionName;
    }

    public String getDestiantionId() {
        return destiantionId;
    }
}
