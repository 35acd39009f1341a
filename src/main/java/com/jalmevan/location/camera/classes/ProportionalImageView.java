package com.jalmevan.location.camera.classes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProportionalImageView extends ImageView {
    public ProportionalImageView(Context context) {
        super(context);
    }

    public ProportionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sizes the view to the image's aspect ratio, driven by the width for landscape and square
     * images and by the height for portrait ones, unless the height is left open (as in a
     * scrolling list), where the width drives it too.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();

        if (drawable != null) {
            int originalWidth = drawable.getIntrinsicWidth();
            int originalHeight = drawable.getIntrinsicHeight();

            if (originalWidth > originalHeight || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                // Landscape, or any image under an open height
                int width = MeasureSpec.getSize(widthMeasureSpec);

                // For example, a 400x200 image with a 1000 px width spec measures 1000x500.
                // Integer division truncates.
                int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                setMeasuredDimension(width, height);
            } else if (originalWidth < originalHeight) {
                // Portrait
                int height = MeasureSpec.getSize(heightMeasureSpec);

                // For example, a 300x600 image with a 900 px height spec measures 450x900.
                int width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                setMeasuredDimension(width, height);
            } else if (originalWidth == originalHeight) {
                // Square
                int width = MeasureSpec.getSize(widthMeasureSpec);

                // Square images take the full width on both sides.
                setMeasuredDimension(width, width);
            }
        } else {
            // Without a drawable, ImageView's normal measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
