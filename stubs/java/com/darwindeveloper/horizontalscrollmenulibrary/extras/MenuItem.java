// Stand-in for the HorizontalScrollMenu library: a menu item.
package com.darwindeveloper.horizontalscrollmenulibrary.extras;

public class MenuItem {
    public String text;
    public int icon;

    public MenuItem(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }
}
