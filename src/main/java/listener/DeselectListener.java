/*
 * A single callback. ImageTouchListener calls it on the edit screen at the start of each touch on
 * its view.
 */
package listener;

public interface DeselectListener {
    void deselect();
}
