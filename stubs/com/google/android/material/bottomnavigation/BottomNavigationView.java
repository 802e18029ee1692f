// Stand-in for material's BottomNavigationView: a row of buttons, one per item of the menu its layout names (app:menu); a tap goes through MultiCallback to the item-selected listener.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import app.ui.MultiCallback;
import menu.MenuCallback;
import navigation.ItemSelectedListener;

public class BottomNavigationView extends LinearLayout {
    public static int f;
    public ItemSelectedListener selectedListener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Menu menu = new PopupMenu(context, this).getMenu();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        MenuCallback callback = new MultiCallback(0, this);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // An item's view carries the item's id, as in the library.
            Button button = new Button(context);
            button.setId(item.getItemId());
            button.setText(item.getTitle());
            button.setOnClickListener(v -> callback.onMenuItemSelected(null, item));
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
