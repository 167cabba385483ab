/*
 * Stand-in for jim.h.common.android.lib.zxing.integrator.IntentResult of the zxing
 * integration library jim.h.common.android.lib.zxing, which no registry serves.
 */
package jim.h.common.android.lib.zxing.integrator;

/** A scan result: the code's contents and the name of its format (both null if cancelled). */
public final class IntentResult {
	private final String contents;
	private final String formatName;

	IntentResult(String contents, String formatName) {
		this.contents = contents;
		this.formatName = formatName;
	}

	public String getContents() {
		return contents;
	}

	public String getFormatName() {
		return formatName;
	}
}
