/*
 * Looks up resources by name at run time: each typed getter passes a resource type to
 * getResourceId, which asks Resources.getIdentifier in the app's own package. getString2 resolves
 * a string through that id, and findStyleableArray reads a styleable int array from the package's
 * R$styleable class by reflection.
 */
package sylanix.sdk;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceUtils {

    public static int getAnimResource(Context context, String animResName) {
        return getResourceId(context, animResName, "anim");
    }

    public static int getColorResource(Context context, String name) {
        return getResourceId(context, name, "color");
    }

    public static int getDimenResource(Context context, String name) {
        return getResourceId(context, name, "dimen");
    }

    public static int getDrawableResource(Context context, String drawableResName) {
        return getResourceId(context, drawableResName, "drawable");
    }

    public static int getIdResource(Context context, String idResName) {
        return getResourceId(context, idResName, "id");
    }

    public static int getLayoutResource(Context context, String layoutResName) {
        return getResourceId(context, layoutResName, "layout");
    }

    public static int getResourceId(Context context, String resName, String resType) {
        // -1 is returned only when the lookup throws; getIdentifier itself returns 0 for a name it
        // cannot find.
        int result = -1;
        try {
            result = context.getResources().getIdentifier(resName, resType, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int getStringResource(Context context, String stringResName) {
        return getResourceId(context, stringResName, "string");
    }

    public static String getString2(Context context, String stringResName) {
        // A null context gives null; a name that is not found gives id 0, and getString then
        // throws Resources.NotFoundException.
        return context == null ? null : context.getResources().getString(ResourceUtils.getStringResource(context, stringResName));
    }

    public static int getStyleResource(Context context, String styleResName) {
        return getResourceId(context, styleResName, "style");
    }

    public static int[] getStyleableArray(Context context, String styleableResName) {
        return findStyleableArray(context, styleableResName);
    }

    public static final int[] findStyleableArray(Context context, String resourceName) {
        try {
            // Assumes the R class sits in the package named by getPackageName.
            Class<?> klass = Class.forName(context.getPackageName() + ".R$styleable");
            Field[] fields = klass.getFields();
            for (Field field : fields) {
                if (field.getName().equals(resourceName))
                    return (int[]) field.get(null);
            }
        } catch (Throwable e) {
        }
        // Reached when no field matches or when any Throwable was swallowed above, so callers
        // cannot tell the two cases apart.
        return null;
    }

}
