/*
 * A TableRow that styles its background from the brand style data, using its unique ID first and
 * the shared layout entry second. The constructors resolve the brand index. applyStyle reads a
 * state colour and a per-state colour list, applies a pressed/focused/normal background, and then
 * re-runs any stored setBackground call. After a non-empty colour list loads, backgrounds passed
 * to setBackgroundDrawable are ignored and only the layered background drawn through the
 * superclass remains. Styled children are styled as they are added.
 */
package BradeVik;

import DaldeVo.StateColor;
import DaldeVo.StyledTextViewData;
import DaldeVo.StyledViewData;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.LayeredButton;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StyledViewUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class StyledTableRow extends TableRow implements StyledViewInterface {
    /**
     * Survives repeated applyStyle calls and is overwritten only when the style data carries a
     * background colour.
     */
    public StateColor backColor;
    /**
     * The three arrays share one length and indexing, each filled from the same colour entry.
     */
    public int[] normalColours;
    public int[] focusColours;
    public int[] pressColours;

    private String viewId;
    private int brandIndex;

    /**
     * Stored by setBackground so applyStyle can redraw the layered background once colours are
     * available.
     */
    private int layerStyle;
    private int[] layerColours;
    private String layerTag;
    private Action action;

    public StyledTableRow(String viewId, Context context) {
        this(viewId, -1, context);
    }

    /**
     * A brandIndex of -1 selects the default brand when brand styles are loaded, and 0 otherwise.
     */
    public StyledTableRow(String viewId, Integer brandIndex, Context context) {
        super(context);

        Action action = null;
        if(context instanceof StandardActivity) {
            action = ((StandardActivity)context).thisAction;
        }

        // Uses the hosting StandardActivity's action as the parent when there is one, and null
        // otherwise.
        this.action = new Action(viewId, action, context);

        if (brandIndex == -1) {
            brandIndex = 0;
            if (GlobalVars.brandStyles != null)
                brandIndex = GlobalVars.brandStyles.defaultBrand;
        }

        this.viewId = viewId;
        this.brandIndex = brandIndex;
    }

    /**
     * XML inflation path: only a fixed ID is set, leaving brandIndex at 0 and action null.
     */
    public StyledTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewId = "tablerow";
    }

    @Override
    public String getID() {
        return this.viewId;
    }

    @Override
    public void applyStyle() {
        applyStyle(this.brandIndex);
    }

    public void applyStyle(Integer brandIndex) {
        UIUtils.logID(StyledViewUtils.getUniqueID(this) + " layout ");

        StyledViewData data;
        // Without an ID or loaded brand styles, the row keeps whatever look it already has.
        if (!VerifyFields.isNull(this.viewId) && (GlobalVars.brandStyles != null)) {
            data = UIUtils.getData(brandIndex, StyledViewUtils.getUniqueID(this));
            if(data == null)
                data = (StyledTextViewData)UIUtils.getData(brandIndex, "defaultlayout");

            if(data != null) {
                if(data.backgroundColor != null) {
                    backColor = data.backgroundColor;
                }

                if (data.colours != null) {
                    this.normalColours = new int[data.colours.length];
                    this.focusColours = new int[data.colours.length];
                    this.pressColours = new int[data.colours.length];
                    for (int i = 0; i < data.colours.length; i++) {
                        this.normalColours[i] = data.colours[i].normal;
                        this.focusColours[i] = data.colours[i].focused;
                        this.pressColours[i] = data.colours[i].pressed;
                    }
                }

                // The order matters because the first matching state is used, and the wildcard
                // matches everything; this drawable is dropped by the override if a colour list
                // was loaded.
                if (backColor != null) {
                    StateListDrawable bg = new StateListDrawable();
                    bg.addState(View.PRESSED_ENABLED_STATE_SET, new ColorDrawable(backColor.pressed));
                    bg.addState(View.FOCUSED_STATE_SET,         new ColorDrawable(backColor.focused));
                    bg.addState(StateSet.WILD_CARD,             new ColorDrawable(backColor.normal));

                    this.setBackgroundDrawable(bg);
                }

                // Placed after the colour arrays are built, so a setBackground that arrived before
                // styling is finally drawn.
                if(layerColours != null){
                    setBackground(layerColours, layerStyle, getContext(), layerTag);
                }
            }
        }
    }

    @Override
    public void addView(View child){
        // Styling after attachment means the child already has this row as its parent.
        super.addView(child);

        if(child instanceof  StyledViewInterface){
            ((StyledViewInterface)child).applyStyle();
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams layoutParams){
        super.addView(child, layoutParams);

        if(child instanceof StyledViewInterface){
            ((StyledViewInterface)child).applyStyle();
        }
    }

    /**
     * Records the arguments every time but builds the layers only when normalColours is set, going
     * through super to avoid the blocking override.
     */
    public void setBackground(int[] colours, int style, Context context, String screen){
        this.layerColours = colours;
        this.layerStyle = style;
        this.layerTag = screen;

        if(this.normalColours != null) {
            super.setBackgroundDrawable(LayeredButton.createImageLayers(colours, style, normalColours, focusColours, pressColours, null, context, this.layerTag, action));
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background){
        // Example: with a loaded colour list of length 2, outside backgrounds are discarded; a
        // null or empty list lets them through.
        if((this.normalColours == null) || (this.normalColours.length == 0))
            super.setBackgroundDrawable(background);
    }
}
