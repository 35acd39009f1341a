/* Stand-in for the ColorPicker library (petrov.kristiyan.colorpicker), which is not served here: a
 * working replacement with only the members this app calls. A dialog shows the given colours as
 * swatches in rows of the given column count; the default colour is outlined. OK reports the
 * tapped swatch, Cancel reports a cancel. */
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ColorPicker {
    private final Activity activity;
    private final ArrayList<View> swatches = new ArrayList<>();
    private ArrayList<String> colors = new ArrayList<>();
    private int defaultColor;
    private int columns = 5;
    private boolean round;
    private int chosen = -1;
    private OnChooseColorListener listener;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setDefaultColorButton(int color) {
        defaultColor = color;
        return this;
    }

    public ColorPicker setColors(ArrayList<String> colors) {
        this.colors = colors;
        return this;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public ColorPicker setRoundColorButton(boolean round) {
        this.round = round;
        return this;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(activity);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < colors.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(activity);
                grid.addView(row);
            }
            final int position = i;
            View swatch = new View(activity);
            swatch.setOnClickListener(v -> select(position));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            row.addView(swatch, params);
            swatches.add(swatch);
            if (Color.parseColor(colors.get(i)) == defaultColor) {
                chosen = i;
            }
        }
        select(chosen);
        new AlertDialog.Builder(activity).setView(grid)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null && chosen >= 0) {
                        listener.onChooseColor(chosen, Color.parseColor(colors.get(chosen)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /** Outlines the swatch at position, and only that one. */
    private void select(int position) {
        chosen = position;
        for (int i = 0; i < swatches.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            shape.setColor(Color.parseColor(colors.get(i)));
            shape.setStroke(i == position ? 6 : 1, Color.DKGRAY);
            swatches.get(i).setBackground(shape);
        }
    }

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }
}
