package viewelements;

import android.graphics.Bitmap;

/**
 * A bitmap that a RemoteViews action sets, such as the one setImageViewBitmap sets.
 */
public class BitmapElement implements ViewElement {
    private final Bitmap bitmap;

    public BitmapElement(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
