package viewelements;

/**
 * A text that a RemoteViews action sets, such as the one setTextViewText sets.
 */
public class TextElement implements ViewElement {
    private final CharSequence text;

    public TextElement(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
