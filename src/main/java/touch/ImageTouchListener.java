package touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.norsalix.app.autocutpaste.AppContent.activity.EditActivity;

/**
 * Drags a view with one finger and scales it with two, through its translation and scale; a first
 * touch also clears the edit screen's selection.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    private Context context;
    private int mode = MODE_NONE;
    private float lastX, lastY, lastSpacing;

    /**
     * Without a context, touches never clear the selection.
     */
    public ImageTouchListener() {
    }

    public ImageTouchListener(Context context) {
        this.context = context;
    }

    // Finger spacing in screen pixels; the event coordinates are in the view's scaled space.
    private float spacing(MotionEvent event, View view) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        // At scale 2, fingers 100 view units apart are 200 px apart on screen.
        return (float) Math.hypot(dx, dy) * view.getScaleX();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The context must be an EditActivity whose deselectListener is set.
                if (context != null) {
                    ((EditActivity) context).deselectListener.deselect();
                }
                // Raw coordinates do not move with the view, so the deltas stay steady while dragging.
                lastX = event.getRawX();
                lastY = event.getRawY();
                mode = MODE_DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Taken when the second finger lands, so zooming starts from the current gap and
                // dragging stops.
                lastSpacing = spacing(event, view);
                mode = MODE_ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else if (mode == MODE_ZOOM && event.getPointerCount() > 1) {
                    float spacing = spacing(event, view);
                    // Two fingers on the same spot give no usable ratio.
                    if (lastSpacing > 0 && spacing > 0) {
                        // Consecutive gaps of 200 and 220 px scale by 1.1, compounding over the
                        // gesture.
                        float scale = spacing / lastSpacing;
                        view.setScaleX(view.getScaleX() * scale);
                        view.setScaleY(view.getScaleY() * scale);
                    }
                    // Kept even when no scale was applied, so the next ratio starts from the
                    // latest gap.
                    lastSpacing = spacing;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging resumes only with a new touch; lifting one of two fingers stops here.
                mode = MODE_NONE;
                break;
        }
        return true;
    }
}
