package app.file.util;

import android.app.Application;
import android.content.Context;

/**
 * The application context the SDK classes read in their initializers. Set by
 * Matrix.initInApplication; before that the running application is looked up.
 */
public class AppContext {
    private static Context sContext;

    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        if (sContext == null) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    sContext = app;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sContext;
    }
}
