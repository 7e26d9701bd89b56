// Stand-in for the Go game runtime's game view (not had here): a plain dark blue surface that
// records whether the game is suspended.
package com.fenroren.runtime.mobile;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class EbitenView extends View {
    private boolean suspended;

    public EbitenView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(16, 32, 96));
    }

    public void suspendGame() {
        suspended = true;
    }

    public void resumeGame() {
        suspended = false;
    }

    public boolean isSuspended() {
        return suspended;
    }
}
