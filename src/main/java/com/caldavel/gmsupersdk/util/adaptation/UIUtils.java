package com.caldavel.gmsupersdk.util.adaptation;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales the SDK's views, laid out for a 1280x720 landscape design, to the screen. Sizes,
 * margins, padding and text sizes are multiplied by the smaller of the width and height ratios,
 * so the whole design fits on the screen.
 */
public class UIUtils {

    /**
     * Design size in pixels; the layouts' pixel values are taken against it.
     */
    private static final float DESIGN_WIDTH = 1280f;
    private static final float DESIGN_HEIGHT = 720f;

    private static UIUtils instance;

    /**
     * Keeps no state between calls, so the one shared instance serves every view.
     */
    public static UIUtils getInstance() {
        if (instance == null) {
            instance = new UIUtils();
        }
        return instance;
    }

    /**
     * Scales the view and all its descendants once; call it before the view is shown.
     */
    public void register(View view) {
        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        // 1920x1080 gives min(1.5, 1.5) = 1.5; 2340x1080 gives min(1.83, 1.5) = 1.5, leaving spare
        // width at the sides.
        float scale = Math.min(metrics.widthPixels / DESIGN_WIDTH, metrics.heightPixels / DESIGN_HEIGHT);
        // Scaling is not idempotent: registering the same view twice scales it twice, for example
        // 1.5 and then 2.25.
        scaleView(view, scale);
    }

    private void scaleView(View view, float scale) {
        // The root of an inflate(..., null, false) has no LayoutParams yet.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled; MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 (used
            // with weights) must stay as they are.
            if (params.width > 0) {
                // The cast truncates: 15 * 1.5 = 22.5 becomes 22.
                params.width = (int) (params.width * scale);
            }
            if (params.height > 0) {
                params.height = (int) (params.height * scale);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = (int) (margins.leftMargin * scale);
                margins.topMargin = (int) (margins.topMargin * scale);
                margins.rightMargin = (int) (margins.rightMargin * scale);
                margins.bottomMargin = (int) (margins.bottomMargin * scale);
            }
            // Setting the params again requests a new layout, so the changed values take effect.
            view.setLayoutParams(params);
        }
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is already in pixels, so the new size is set in px to avoid a second dp
            // or sp conversion.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i), scale);
            }
        }
    }
}
