package model;

/**
 * A background entry: the drawable shown in the list and the one set behind the picture.
 */
public class FrameItem {
    private final int drawableId;
    private final int drawableRes;

    /**
     * Both are drawable resource ids: the list thumbnail, then the background.
     */
    public FrameItem(int drawableId, int drawableRes) {
        this.drawableId = drawableId;
        this.drawableRes = drawableRes;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
