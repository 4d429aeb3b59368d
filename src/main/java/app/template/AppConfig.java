/*
 * Static settings store: session category, renderer, duration and a weakly held Application, most
 * kept on the INSTANCE singleton. init ignores a null application; otherwise it stores it, turns
 * debug mode off and attaches the SDK context to the application context.
 */
package app.template;

import android.app.Application;

import java.lang.ref.WeakReference;

import app.impl.DefaultRendererFactory;
import app.sdk.Debugger;
import app.sdk.SdkContext;
import app.session.Session;
import com.raldador.templatesdk.category.Category;

public class AppConfig {

    public static void configure(int category) {
        // The int code is mapped to a Category on the shared session.
        Session.getInstance().category = Category.fromCode(category);
    }

    public static void init(Application application) {
        if (application == null) {
            return;
        }
        setApplication(application);
        Debugger.setDebugMode(false);
        SdkContext.attach(application.getApplicationContext());
    }

    public static void setRenderer(TemplateRenderer renderer) {
        INSTANCE.renderer = renderer;
    }

    public static void setDuration(int duration) {
        AppConfig.duration = duration;
    }

    public static void setApplication(Application application) {
        INSTANCE.appRef = new WeakReference<>(application);
    }

    public static Application getApplication() {
        WeakReference<Application> weak = INSTANCE.appRef;
        // Null before setApplication runs or once the application has been collected, since only a
        // weak reference is kept.
        return weak == null ? null : weak.get();
    }

    public static RendererFactory newRenderFactory() {
        // Each call returns a new DefaultRendererFactory.
        return new DefaultRendererFactory();
    }

    public static TemplateRenderer getRenderer() {
        return INSTANCE.renderer;
    }

    public static int getDuration() {
        return duration;
    }

    public static final AppConfig INSTANCE = new AppConfig();
    public static int duration = 5 * 100;

    public TemplateRenderer renderer;
    public WeakReference<Application> appRef;
}
