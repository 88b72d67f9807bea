package app.file.util;

import android.app.Application;
import android.content.Context;

/**
 * The application context the SDK classes read in their initializers. Set by
 * Matrix.initInApplication; the running application is preferred when there is one.
 */
public class AppContext {
    private static Context sContext;

    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The running application, or the context set before it runs. */
    public static Context getContext() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return app;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sContext;
    }
}
