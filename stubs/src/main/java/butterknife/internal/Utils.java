// Stands in for ButterKnife 8.x's internal.Utils, used by the committed _ViewBinding classes.
package butterknife.internal;

import android.view.View;

/**
 * View look-ups with the same messages as ButterKnife's.
 */
public final class Utils {

    private Utils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null) {
            return view;
        }
        String name = getResourceEntryName(source, id);
        throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
                + " was not found. If this view is optional add '@Nullable' (fields) or '@Optional'"
                + " (methods) annotation.");
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        View view = findRequiredView(source, id, who);
        return castView(view, id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            String name = getResourceEntryName(view, id);
            throw new IllegalStateException("View '" + name + "' with ID " + id + " for " + who
                    + " was of the wrong type. See cause for more info.", e);
        }
    }

    static String getResourceEntryName(View view, int id) {
        // There is no edit-mode check: ButterKnife returns a placeholder name for a view in edit
        // mode, while here the resources are always asked.
        return view.getContext().getResources().getResourceEntryName(id);
    }
}
