// Stand-in for CustomFloatingActionButton 2.x (not served here): a round button showing an icon and/or a text.
package com.robertlevonyan.views.customfloatingactionbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class FloatingActionButton extends AppCompatTextView {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // White text, as on a floating action button's coloured ground.
        setTextColor(0xFFFFFFFF);
        // At least the size of a standard floating action button.
        int minSize = Math.round(56 * getResources().getDisplayMetrics().density);
        setMinWidth(minSize);
        setMinHeight(minSize);
        if (getBackground() == null) {
            // A plain white oval, so backgroundTintList colours the round button.
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(0xFFFFFFFF);
            setBackground(background);
        }
    }

    /** The text next to the icon; null shows none. */
    public void setFabText(String fabText) {
        setText(fabText);
    }

    /** The icon before the text; null shows none. */
    public void setFabIcon(Drawable fabIcon) {
        setCompoundDrawablesWithIntrinsicBounds(fabIcon, null, null, null);
    }
}
