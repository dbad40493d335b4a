/*
 * A spinner type for the calculator layout that adds nothing to AppCompatSpinner; its two-argument
 * constructor lets the layout inflater create it from XML.
 */
package com.iioannou.dofcalculator.misc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The spinner of the calculator layout.
 */
public class CustomSpinner extends AppCompatSpinner {

    public CustomSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
