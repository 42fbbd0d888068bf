/*
 * Gives tests a text view of the screen. windows lists the visible window roots from
 * WindowManagerGlobal, and find looks up a view by id name from the newest window to the oldest.
 * describe walks each root's shown views and writes one line per text, input, check box, button or
 * described image.
 */
package com.braronix.game;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What the player sees under Robolectric: every window on screen (activities, dialogs, popups,
 * the float ball) and its visible texts, to print, and views to find by their id name.
 */
public class Screens {

    /** The root views of the windows on screen, oldest first. */
    public static List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            // A root that is null or not VISIBLE is left out, so find and describe never see it.
            if (root != null && root.getVisibility() == View.VISIBLE) {
                roots.add(root);
            }
        }
        return roots;
    }

    /** The view with that id name in the newest window that has one, or null. */
    public static View find(String idName) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            // getIdentifier returns 0 when no id of that name exists in the window's package, and
            // then that window is skipped.
            int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The visible texts of every window, one line each, as the player reads them. */
    public static String describe() {
        StringBuilder text = new StringBuilder();
        int number = 1;
        for (View root : windows()) {
            text.append("window ").append(number++).append(": ").append(root.getClass().getSimpleName()).append('\n');
            describe(root, "  ", text);
        }
        return text.toString();
    }

    private static void describe(View view, String indent, StringBuilder text) {
        // A hidden view ends the walk for its whole subtree, since its children are not shown
        // either.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView label = (TextView) view;
            // The kind is chosen in this order: an EditText is input, any CompoundButton such as a
            // CheckBox is check, a clickable TextView is button, and anything else is text.
            String kind = view instanceof EditText ? "input" : view instanceof CompoundButton ? "check"
                    : view.isClickable() ? "button" : "text";
            String shown = label.getText().length() > 0 ? label.getText().toString() : "";
            // An empty input shows its hint in parentheses, and a check gets [x] or [ ]. A checked
            // box labelled Agree prints check: [x] Agree.
            if (view instanceof EditText && shown.isEmpty() && label.getHint() != null) {
                shown = "(" + label.getHint() + ")";
            }
            if (view instanceof CompoundButton) {
                shown = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + shown;
            }
            // Views with nothing to show are left out, and newlines become spaces so each view
            // stays on one line.
            if (!shown.isEmpty()) {
                text.append(indent).append(kind).append(": ").append(shown.replace('\n', ' ')).append('\n');
            }
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            text.append(indent).append("image: ").append(view.getContentDescription()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent, text);
            }
        }
    }
}
