/*
 * Reads the texts used to share the app by email or SMS, each staying null until its key appears.
 */
package DaldeVo;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;

import java.util.Map;

public class ExternalShareObject extends StandardResponseEntry {
    public String shareAppEmailSubject = null;
    public String shareAppEmailBody = null;
    public String shareAppSmsBody = null;

    @Override
    public void useOtherValues(Map map, Context context){
        super.useOtherValues(map, context);
        // containsKey is used, so a key present with a null value sets the field to null, and a
        // non-String value throws ClassCastException.
        if (map.containsKey("ShareAppEmailSubject")){
            shareAppEmailSubject = (String) map.get("ShareAppEmailSubject");
        }
        if (map.containsKey("ShareAppEmailBody")){
            shareAppEmailBody = (String) map.get("ShareAppEmailBody");
        }
        if (map.containsKey("ShareAppSmsBody")){
            shareAppSmsBody = (String) map.get("ShareAppSmsBody");
        }
    }
}
