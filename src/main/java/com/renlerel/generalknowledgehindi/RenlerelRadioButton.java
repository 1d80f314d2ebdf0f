/*
 * Radio button that can switch its current typeface between bold and normal.
 */
package com.renlerel.generalknowledgehindi;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RenlerelRadioButton extends RadioButton {

    public RenlerelRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBold(boolean bold) {
        // Derives from the current typeface, so the family is kept and only the style changes.
        setTypeface(Typeface.create(getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
    }
}
