/*
 * Serializable brand configuration with per-brand maps, a default brand number and override
 * settings, but without the response fields.
 */
package DaldeVo;

import com.solbetor.finder.utils.PArray;

import java.io.Serializable;
import java.util.Map;

public class Configs implements Serializable{

	private static final long serialVersionUID = 17L;
    public Map<Object, Map> brands;
    public int defaultBrand;
    public PArray overrideSettings;
}
