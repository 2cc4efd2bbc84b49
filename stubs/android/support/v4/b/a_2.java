/*
 * Stand-in for the support library's ContextCompat under its shrunk name: it hands on to the
 * platform's Context.
 */
package android.support.v4.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {

    /** getDrawable */
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
