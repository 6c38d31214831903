/*
 * A bare View subclass that adds no drawing, measuring or state.
 */
package com.example.luhe.fydclient.view;

import android.content.Context;
import android.view.View;

public class MFSStrengthScoreView extends View {

    public MFSStrengthScoreView(Context context) {
        super(context);
    }
}
