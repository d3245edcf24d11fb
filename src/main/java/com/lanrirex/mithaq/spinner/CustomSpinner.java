package com.lanrirex.mithaq.spinner;

import android.content.Context;
import android.widget.Spinner;

/**
 * Has only the Context constructor. Inflating this view from XML needs a constructor that also
 * takes an AttributeSet.
 */
public class CustomSpinner extends Spinner {
    public CustomSpinner(Context context) {
        super(context);
    }


}
