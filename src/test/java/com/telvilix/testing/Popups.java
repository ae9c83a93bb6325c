/*
 * Picks a popup menu item by its title. pick reads the framework's list of window root views
 * through reflection and uses findList to find the first ListView in each root, depth first. It
 * then clicks the first visible row in which hasText finds the title, and fails if no root has
 * such a row.
 */
package com.telvilix.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

/** Picks an item of the popup menu that is showing (a window of its own), as a tap on it would. */
public final class Popups {
    private Popups() { }

    @SuppressWarnings("unchecked")
    public static void pick(CharSequence title) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(instance);
        // Roots are searched from the end of the list, so the window added last is tried first.
        for (int r = roots.size() - 1; r >= 0; r--) {
            ListView list = findList(roots.get(r));
            if (list == null) continue;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), title)) {
                    // performItemClick runs the list's item click listener as a tap would, with
                    // the child index passed as the position.
                    list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                    return;
                }
            }
        }
        // Failing with the title names the missing item in the test report.
        throw new AssertionError("no popup item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private static boolean hasText(View view, CharSequence title) {
        // Texts are compared as strings, so a styled title matches a plain one.
        if (view instanceof TextView && title.toString().equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasText(((ViewGroup) view).getChildAt(i), title)) return true;
        return false;
    }
}
