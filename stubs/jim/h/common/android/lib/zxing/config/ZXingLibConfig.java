/*
 * Stand-in for jim.h.common.android.lib.zxing.config.ZXingLibConfig of the zxing integration
 * library jim.h.common.android.lib.zxing, which no registry serves: the scanner settings the
 * app sets, passed to CaptureActivity (which has no camera, so it does not use them).
 */
package jim.h.common.android.lib.zxing.config;

import java.io.Serializable;

public class ZXingLibConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Turn the camera light on while scanning. */
	public boolean useFrontLight;
}
