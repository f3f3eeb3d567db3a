/*
 * Holds one immutable drawer entry: an int id, an int icon, a name and a selected flag, fixed by
 * the constructor; a change of selection needs a new item.
 */
package com.solrenor.Models;

/** An entry of MainActivity's drawer. */
public class DrawerItem {
    private final int id;
    private final int icon;
    private final String name;
    private final boolean selected;

    public DrawerItem(int id, int icon, String name, boolean selected) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.selected = selected;
    }

    public int getId() { return id; }
    public int getIcon() { return icon; }
    public String getName() { return name; }
    public boolean isSelected() { return selected; }
}
