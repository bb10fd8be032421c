package org.elrolix.elrolix.helper;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Colours a Snackbar for the kind of message it carries.
 */
public class ColoredSnackbar {

    private static final int WARNING = Color.parseColor("#FF9800");

    /**
     * Gives the snackbar an orange warning background and returns the same snackbar, so the
     * caller can chain show().
     */
    public static Snackbar warning(Snackbar snackbar) {
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(WARNING);
        return snackbar;
    }
}
