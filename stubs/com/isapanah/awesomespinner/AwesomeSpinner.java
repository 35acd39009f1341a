/* Stand-in for the AwesomeSpinner library (com.isapanah.awesomespinner), which is not served here: a
 * working replacement with only the members this app calls. It shows a hint until an item is
 * chosen; a tap lists the adapter's items, and choosing one shows it and tells the listener. */
package com.isapanah.awesomespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AwesomeSpinner extends LinearLayout {
    private final TextView label;
    private final TextView arrow;
    private ArrayAdapter<?> adapter;
    private onSpinnerItemClickListener listener;
    private int selectedItemColor = Color.BLACK;

    public AwesomeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        label = new TextView(context);
        arrow = new TextView(context);
        arrow.setText("\u25BC");
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(arrow);
        setOnClickListener(v -> showItems());
    }

    public <T> void setAdapter(ArrayAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setSpinnerHint(String hint) {
        label.setHint(hint);
    }

    public void setHintTextColor(int color) {
        label.setHintTextColor(color);
    }

    public void setDownArrowTintColor(int color) {
        arrow.setTextColor(color);
    }

    public void setSelectedItemHintColor(int color) {
        selectedItemColor = color;
    }

    public <T> void setOnSpinnerItemClickListener(onSpinnerItemClickListener<T> listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    private void showItems() {
        new AlertDialog.Builder(getContext()).setAdapter(adapter, (dialog, position) -> {
            Object item = adapter.getItem(position);
            label.setText(String.valueOf(item));
            label.setTextColor(selectedItemColor);
            if (listener != null) {
                listener.onItemSelected(position, item);
            }
        }).show();
    }

    public interface onSpinnerItemClickListener<T> {
        void onItemSelected(int position, T itemAtPosition);
    }
}
