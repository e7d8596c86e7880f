/*
 * A ConstraintLayout view that inflates the scoreboard_view layout into itself when created from
 * XML and adds no other behaviour.
 */
package com.garrinex.onetapmemorygame;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

public class ScoreboardItem extends ConstraintLayout {

    private Context mContext;

    public ScoreboardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        inflate(mContext, R.layout.scoreboard_view, this);

    }
}
