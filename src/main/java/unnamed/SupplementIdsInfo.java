/*
 * Holds one identifier lookup result. Ids that are null or 2 characters or shorter are stored as
 * empty strings, so no id field is null after construction.
 */
package unnamed;

import androidx.annotation.NonNull;

public class SupplementIdsInfo {
    public boolean isSupport;//当前设备是否支持OAID
    public String oaid;
    public String vaid;
    public String aaid;

    public SupplementIdsInfo(boolean isSupported, String theOaid, String theVaid, String theAaid) {
        isSupport = isSupported;
        oaid = "";
        vaid = "";
        aaid = "";
        // Example: an id of length 2 becomes "", while one of length 3 is kept.
        if (theOaid != null && theOaid.length() > 2)
            oaid = theOaid;
        if (theVaid != null && theVaid.length() > 2)
            vaid = theVaid;

        if (theAaid != null && theAaid.length() > 2)
            aaid = theAaid;
    }


    @NonNull
    @Override
    public String toString() {
        return "SupplementIdsInfo{" +
                "isSupport=" + isSupport +
                ", oaid='" + oaid + '\'' +
                ", vaid='" + vaid + '\'' +
                ", aaid='" + aaid + '\'' +
                '}';
    }
}
