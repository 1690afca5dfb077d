// Stand-in for the SmileRating view (not served by the registries here): five faces in a row,
// from 1 (worst) to 5 (best); a tap picks one, marks it and tells the listener.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {
    private static final String[] FACES = {">:(", ":(", ":|", ":)", ":D"};

    private OnRatingSelectedListener listener;
    private int selected = 0;

    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < FACES.length; i++) {
            final int level = i + 1;
            TextView face = new TextView(context);
            face.setText(FACES[i]);
            face.setTextSize(22);
            face.setTextColor(Color.BLACK);
            face.setGravity(Gravity.CENTER);
            face.setPadding(12, 8, 12, 8);
            face.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(level);
                }
            });
            addView(face);
        }
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int level) {
        boolean reselected = level == selected;
        selected = level;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i + 1 == level ? Color.parseColor("#FFD54F") : Color.TRANSPARENT);
        }
        if (listener != null) {
            listener.onRatingSelected(level, reselected);
        }
    }
}
