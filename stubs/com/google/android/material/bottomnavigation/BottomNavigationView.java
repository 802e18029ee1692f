// Stand-in for material's BottomNavigationView: a framework FrameLayout holding its item-selected listener.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import navigation.ItemSelectedListener;

public class BottomNavigationView extends FrameLayout {
    public static int f;
    public ItemSelectedListener e;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
