package viewparser;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import viewelements.BitmapElement;
import viewelements.TextElement;
import viewelements.ViewElement;

/**
 * Reads the texts and bitmaps that a RemoteViews sets on its views, from the platform's private
 * action list. Field names are those of android.widget.RemoteViews as of API 35: the list is
 * mActions, a reflection action holds its argument in mValue, and a bitmap action holds its
 * bitmap in mBitmap or, when that is null, as index mBitmapId into mBitmapCache.mBitmaps.
 */
public class RemoteViewParser {
    private final List<ViewElement> elements;

    private RemoteViewParser(List<ViewElement> elements) {
        this.elements = elements;
    }

    /**
     * The elements follow the order of the actions. Actions that set neither a CharSequence nor a
     * Bitmap add nothing.
     */
    public static RemoteViewParser parse(Context context, RemoteViews views)
            throws IllegalAccessException {
        List<ViewElement> elements = new ArrayList<>();
        List actions = (List) fieldValue(views, "mActions");
        if (actions != null) {
            for (Object action : actions) {
                Object value = fieldValue(action, "mValue");
                if (value == null) {
                    value = fieldValue(action, "mBitmap");
                }
                if (value == null) {
                    Object bitmapId = fieldValue(action, "mBitmapId");
                    if (bitmapId != null) {
                        value = cachedBitmap(views, (Integer) bitmapId);
                    }
                }
                if (value instanceof CharSequence) {
                    elements.add(new TextElement((CharSequence) value));
                } else if (value instanceof Bitmap) {
                    elements.add(new BitmapElement((Bitmap) value));
                }
            }
        }
        return new RemoteViewParser(elements);
    }

    public List<ViewElement> getElements() {
        return elements;
    }

    private static Bitmap cachedBitmap(RemoteViews views, int bitmapId)
            throws IllegalAccessException {
        Object cache = fieldValue(views, "mBitmapCache");
        if (cache == null) {
            return null;
        }
        List bitmaps = (List) fieldValue(cache, "mBitmaps");
        if (bitmaps == null || bitmapId < 0 || bitmapId >= bitmaps.size()) {
            return null;
        }
        return (Bitmap) bitmaps.get(bitmapId);
    }

    /**
     * The value of the field with that name, declared by the object's class or a superclass, or
     * null when there is no such field.
     */
    private static Object fieldValue(Object target, String name) throws IllegalAccessException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field.get(target);
                }
            }
        }
        return null;
    }
}
