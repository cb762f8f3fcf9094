/*
 * Stand-in for Toothpick's smoothie-androidx SmoothieApplicationModule (not served by Maven Central):
 * binds the Application and its Resources, the two Android types the app's scope resolves.
 */
package toothpick.smoothie.module;

import android.app.Application;
import android.content.res.Resources;

import toothpick.config.Module;

public class SmoothieApplicationModule extends Module {

    public SmoothieApplicationModule(Application application) {
        bind(Application.class).toInstance(application);
        bind(Resources.class).toInstance(application.getResources());
    }
}
