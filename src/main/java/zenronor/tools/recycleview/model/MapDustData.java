/*
 * Serializable result of one dust query: the pollutant code (default pm10), the server time text,
 * the fetch time in epoch milliseconds, and a map from region to value.
 */
package zenronor.tools.recycleview.model;

import java.io.Serializable;
import java.util.HashMap;

public class MapDustData implements Serializable {
    private static final long serialVersionUID = 2941143786543211181L;

    public String dustType = "pm10";
    public String serverTime = "";

    public long updateTime = 0;

    public HashMap<String,String> local_value = new HashMap<String, String>();
}
