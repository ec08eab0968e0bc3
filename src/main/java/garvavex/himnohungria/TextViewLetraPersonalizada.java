/*
 * TextView that takes a font file name from the fontFile attribute in a custom XML namespace and
 * applies assets/fonts/<name> as its typeface. A static map caches each Typeface by file name, so
 * each file is loaded from assets at most once per process. When the attribute is absent, the
 * default typeface stays.
 */
package garvavex.himnohungria;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

public class TextViewLetraPersonalizada extends AppCompatTextView {

    public TextViewLetraPersonalizada(Context context) {
        // The code-only constructor reads no attribute, so it keeps the default typeface.
        super(context);
    }

    public TextViewLetraPersonalizada(Context context, AttributeSet attrs) {
        super(context, attrs);
        String fontName = attrs.getAttributeValue("http://garvavex.org/android","fontFile");
        init(fontName);
    }

    public TextViewLetraPersonalizada(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        String fontName = attrs.getAttributeValue("http://garvavex.org/android","fontFile");
        init(fontName);
    }

    /**
     * Shared by all instances; each key is the raw attribute value, for example "x.ttf" maps to
     * the Typeface built from fonts/x.ttf.
     */
    protected static HashMap<String,Typeface> typefaceCache = new HashMap<String, Typeface>();

    protected final void init(String fontName) {

        if (fontName != null) {

           Typeface typeface = typefaceCache.get(fontName);

            if (typeface == null) {

                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);

                typefaceCache.put(fontName, typeface);
            }

            setTypeface(typeface);
        }
    }
}
