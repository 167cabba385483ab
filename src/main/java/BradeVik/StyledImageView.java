/*
 * An ImageView whose background is a layered drawable built by LayeredButton from brand state
 * colours. applyStyle loads the normal, focused and pressed colour arrays, falling back to the
 * "GBView" key, then replays stored layer parameters. setBackground takes one of three paths,
 * depending on whether setArrays supplied a layer array and whether that array is empty. Once
 * colours are loaded, setBackgroundDrawable drops outside backgrounds unless it is called with
 * override true.
 */
package BradeVik;

import DaldeVo.StateColor;
import DaldeVo.StyledViewData;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.LayeredButton;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.StyledViewUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class StyledImageView extends ImageView implements StyledViewInterface {

	private int brand;

	public String id;
	public StateColor backColor;	
	public int[] normalColours, focusColours, pressColours;
	private int layerResId;
	private int[] layerColours;
	private String layerName;
	private PArray layerArray;
	private PArray layerArrayAlt;	

	public StyledImageView(String id, Context context) {
		this(id, -1, context);		
	}

	public StyledImageView(String id, Integer brand, Context context) {
		super(context);

		// -1 means the global default brand, or 0 when no brand styles exist. A null brand would
		// fail on unboxing.
		if (brand == -1) {
			brand = 0;			
			if (GlobalVars.brandStyles != null) {
				brand = GlobalVars.brandStyles.defaultBrand;
			}
		}

		this.id = id;
		this.brand = brand;
	} 

	public StyledImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StyledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setArgs(String... args) {

	}

	public String getID() {
		return this.id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setArrays(PArray layerArray, PArray layerArrayAlt) {
		this.layerArray = layerArray;
		this.layerArrayAlt = layerArrayAlt;
	}

	public void applyStyle() {

		applyStyle(brand);
		UIUtils.logID(StyledViewUtils.getUniqueID(this) + " imageview ");

	}

	public void	applyStyle(Integer brand) {	

		// Styling is skipped when the id check fails or no brand styles are loaded.
		if (!VerifyFields.isNull(id) && GlobalVars.brandStyles != null) {

			UIUtils.logID(StyledViewUtils.getUniqueID(this));

			StyledViewData styleData = UIUtils.getData(brand, StyledViewUtils.getUniqueID(this));
			if (styleData == null) {
				styleData = UIUtils.getData(brand, "GBView");
			}

			if (styleData != null) {


				// The three arrays are parallel, one slot per colour entry, and are filled from
				// that entry's normal, focused and pressed values.
				if (styleData.colours != null) {

					normalColours = new int[styleData.colours.length];
					focusColours = new int[styleData.colours.length];
					pressColours = new int[styleData.colours.length];

					for (int i = 0; i < styleData.colours.length; i++) { 

						normalColours[i] = styleData.colours[i].normal;
						focusColours[i] = styleData.colours[i].focused;
						pressColours[i] = styleData.colours[i].pressed;

					}
				}

				// Replays the last setBackground call so its layers use the colours loaded above.
				if (layerColours != null) {

					setBackground(layerColours, layerResId, this.getContext(), layerName);
				}
			}
		}
	}

	public void setBackground(int[] layerColours, int layerResId, Context context, String layerName) {

		// The parameters are kept even when normalColours is null, so the next applyStyle can
		// build the background.
		this.layerColours = layerColours;
		this.layerResId = layerResId;
		this.layerName = layerName;

		if (normalColours != null) {

			Action thisAction = null;
			if (context instanceof StandardActivity) {
				thisAction = ((StandardActivity) context).thisAction;
			}

			Drawable background;

			// With a non-empty layerArray, the background comes straight from the arrays. With an
			// empty one, the colour-based overload is called with both arrays, and the background
			// is then built from the arrays. Without arrays, it is built from the colours alone.
			if (layerArray != null) {

				if (layerArray.getLength() != 0) {

					background = LayeredButton.createImageLayers(layerArray, layerArrayAlt, thisAction, context);

				} else {

					LayeredButton.createImageLayers(layerColours, layerResId, normalColours, focusColours, pressColours, null, context, layerName, layerArray, layerArrayAlt, thisAction);
					background = LayeredButton.createImageLayers(layerArray, layerArrayAlt, thisAction, context);
				}
			} else {
				background = LayeredButton.createImageLayers(layerColours, layerResId, normalColours, focusColours, pressColours, null, context, layerName, thisAction);
			}			

			// Uses super because the guard below would reject it now that colours exist.
			super.setBackgroundDrawable(background);
		} 
	}

	public void setBackgroundDrawable(Drawable background) {
		setBackgroundDrawable(background, false);
	}

	/**
	 * override true sets the background even after style colours have loaded.
	 */
	public void setBackgroundDrawable(Drawable background, boolean override) {
		if (normalColours == null || override) {
			super.setBackgroundDrawable(background);
		}
	}

}
