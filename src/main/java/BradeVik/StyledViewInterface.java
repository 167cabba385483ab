/*
 * Contract for views that restyle themselves and expose their parent.
 */
package BradeVik;

import android.view.ViewParent;

public interface StyledViewInterface extends IDView {
    public void applyStyle();
    public ViewParent getParent();
}
