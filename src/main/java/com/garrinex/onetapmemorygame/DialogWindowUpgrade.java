/*
 * A compound view that inflates its own layout into itself and reports taps on its two controls
 * through one listener. initButton gives both controls the same click path and binds an enum value
 * to each, so the listener learns which control was tapped. show only makes the view visible;
 * hiding it is left to whoever listens.
 */
package com.garrinex.onetapmemorygame;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * The upgrade window over the start screen, with an Upgrade and a Close control. It tells its
 * listener which one was tapped.
 */
public class DialogWindowUpgrade extends ConstraintLayout {

    public enum DialogUpgradeWindowButton {
        UPGRADE,
        CLOSE
    }

    public interface UpgradeWindowListener {
        void onUpgradeButtonTapped(DialogUpgradeWindowButton upgradeButton);
    }

    private UpgradeWindowListener mUpgradeWindowListener;

    public DialogWindowUpgrade(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the root adds the layout's views as children, which must happen
        // before initButton looks them up by id.
        inflate(context, R.layout.dialog_window_upgrade, this);

        initButton(R.id.btUpgradeUpgrade, DialogUpgradeWindowButton.UPGRADE);
        initButton(R.id.btUpgradeClose, DialogUpgradeWindowButton.CLOSE);
    }

    private void initButton(int viewId, final DialogUpgradeWindowButton upgradeButton) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The listener must already have been set with setUpgradeWindowListener when a tap
                // reaches here.
                mUpgradeWindowListener.onUpgradeButtonTapped(upgradeButton);
            }
        });
    }

    public void setUpgradeWindowListener(UpgradeWindowListener upgradeWindowListener) {
        mUpgradeWindowListener = upgradeWindowListener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
