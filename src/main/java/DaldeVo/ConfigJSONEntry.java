/*
 * Holds a brand configuration response: a map of per-brand maps, the default brand number and a
 * list of override settings.
 */
package DaldeVo;

import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.PArray;

import java.io.Serializable;
import java.util.Map;

public class ConfigJSONEntry extends StandardResponseEntry implements Serializable{

	private static final long serialVersionUID = 16L;
    public Map<Object, Map> brands;
    public int defaultBrand;
    public PArray overrideSettings;
}
