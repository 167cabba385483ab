/*
 * Shows a single rewards row as a bordered card of bold field names over their values, with
 * optional header text above and footer text below. The row comes from the "FieldRow" intent extra
 * in onCreate, or from the saved-state bundle in createScreenSpecific. Both paths then call
 * fillScreen, which rebuilds the whole scroll view from thisRow. callback is empty and only
 * satisfies the Callback interface.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.FieldRowEntry;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

/**
 * Shows the fields of a single rewards row, with optional header and footer text.
 */
public class RewardsDetailsScreen extends StandardActivity implements Callback {

    Handler mHandler;
    /**
     * The row being shown. It must be set before fillScreen runs, because fillScreen reads title,
     * header, fields and footer from it.
     */
    FieldRowEntry thisRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        topLayout.setBackgroundResource(R.drawable.toptabs_bg);
        topLayout.setWillNotDraw(false);
        addTabs();

        // Expects a serialized FieldRowEntry under "FieldRow"; the row's title becomes the screen
        // title.
        thisRow = (FieldRowEntry) getIntent().getSerializableExtra("FieldRow");
        topLayout.setTitle(thisRow.title, "RewardDetailsScreen", brand);
        fillScreen();
    }

    @Override
    protected void createScreenSpecific(Bundle savedInstanceState, Action action) {
        // Restore path: reads the row from the bundle under the same "FieldRow" key used for the
        // intent extra, then rebuilds the layout.
        thisRow = (FieldRowEntry) savedInstanceState.getSerializable("FieldRow");
        fillScreen();
    }

    @Override
    public String getID() {
        return "RewardsDetailsScreen";
    }

    public void fillScreen() {
        // Cleared first so a second call rebuilds the content instead of appending a duplicate
        // card.
        scrolly.removeAllViews();
        StandardLinearLayout container = UIUtils.addLinearToLayout(false, "rewarddetails_super", brand, scrolly,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), this);
        // A 10 dp spacing unit in pixels; at density 2.0 px is 20. It is used for card, header and
        // footer margins.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        // The header is added only when VerifyFields says it is set, so a missing header leaves no
        // empty gap.
        if (!VerifyFields.isNull(thisRow.header)) {
            TextView headerText = UIUtils.addTextToLayout(thisRow.header, "header", brand, container, this);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            p.setMargins(px, px, px, px);
            headerText.setLayoutParams(p);

        }

        // The bordered card holding the fields, inset by px on the left and right only.
        StyledLinearLayout base = UIUtils.addLinearToLayout(false, "inside", brand, container, this);
        base.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_rounded_border));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(px, 0, px, 0);
        base.setLayoutParams(lp);

        // Each field adds a bold 18-size name, then a 14-size dark grey value. An empty fields
        // array leaves the bordered card with nothing in it.
        for (int i = 0; i < thisRow.fields.length; i++) {
            StandardTextView rowName = new StandardTextView("rowname", brand, this);
            rowName.setDefaultText(thisRow.fields[i].name);
            rowName.setTextSize(18);
            rowName.setTypeface(null, Typeface.BOLD);
            LayoutParams row = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            row.setMargins(px, 0, px, 0);
            rowName.setLayoutParams(row);
            base.addView(rowName);
            StandardTextView rowValue = new StandardTextView("rowvalue", brand, this);
            rowValue.setDefaultText(thisRow.fields[i].value);
            rowValue.setTextSize(14);
            rowValue.setTextColor(0xff333333);
            LayoutParams row2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Half the spacing unit below each value; with px 20 that is 10 px before the next
            // divider or the card edge.
            row2.setMargins(px, 0, px, px / 2);
            rowValue.setLayoutParams(row2);
            base.addView(rowValue);
            // Divider between rows, not after the last one
            if (i < thisRow.fields.length - 1) {
                ImageView thisDivider = new ImageView(this);
                thisDivider.setBackgroundColor(this.getResources().getColor(R.color.line_divider));
                LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                                .getDisplayMetrics()));
                thisDivider.setLayoutParams(divider);
                base.addView(thisDivider);
            }
        }

        // The footer is added to the outer container after the card, so it appears below the
        // border.
        if (!VerifyFields.isNull(thisRow.footer)) {
            TextView footerText = UIUtils.addTextToLayout(thisRow.footer, "footer", brand, container, this);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            p.setMargins(px, px, px, px);
            footerText.setLayoutParams(p);
        }

    }

    /**
     * No background work reports to this screen, so the callback has nothing to do.
     */
    @Override
    public void callback(int code) {

    }

}
