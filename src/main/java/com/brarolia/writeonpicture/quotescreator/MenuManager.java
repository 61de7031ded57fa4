/*
 * Builds the editor's horizontal menus from comma-separated label strings. Each label becomes one
 * MenuItem in order, so an item's position is its index in the string, e.g. Close is position 4 of
 * the background menu and Back is position 7 of the text background menu. Every item gets the
 * generic menu icon except the one labelled Center.
 */
package com.brarolia.writeonpicture.quotescreator;

import com.darwindeveloper.horizontalscrollmenulibrary.extras.MenuItem;

import java.util.ArrayList;
import java.util.List;

/** The editor's bottom menus: one item per position that its click method reads. */
public class MenuManager {

    /**
     * The split does no trimming, so a space beside a comma would become part of a label. A new
     * list is built on every call, so callers never share items.
     */
    private static List<MenuItem> menu(String labels) {
        List<MenuItem> items = new ArrayList<>();
        for (String label : labels.split(","))
            items.add(new MenuItem(label, label.equals("Center")
                    ? R.drawable.ic_format_align_center_black_24dp : R.drawable.ic_menu_item));
        return items;
    }

    public static List<MenuItem> getBackgroundMenuItems() {
        return menu("Scale,Filters,Blur,Reset,Close");
    }

    public static List<MenuItem> getTextMenuItems() {
        return menu("Font,Edit,Background,Color,Shadow,Stroke,Stroke Color,Spacing,Opacity,Center,Front,Close");
    }

    public static List<MenuItem> getStickerMenuItems() {
        return menu("Opacity,Multiply,Tint,Front,Reset,Close");
    }

    public static List<MenuItem> getBackgroundMenu() {
        return menu("Camera,Gallery,Pictures,Gradient,Color,Edit,Close");
    }

    public static List<MenuItem> getTextBackgroundMenu() {
        return menu("Fill,Fill Opacity,Width,Height,Corners,Border,Border Color,Back");
    }

    public static List<MenuItem> getTextShadowMenu() {
        return menu("Blur,Color,X,Y,Remove,Back");
    }
}
