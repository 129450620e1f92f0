package data.sostec.so.saldaaddata.Utils;

import android.content.Context;

/**
 * Reads the saved prices (price0..price8) and bundle sizes (value0..value8) from the
 * SharedPreferences file "MyPref". A missing key gives "".
 */
public class Helper {

    public String getPrice(String key, Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(key, "");
    }

    public String getValue(String key, Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(key, "");
    }
}
