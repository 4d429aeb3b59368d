/*
 * Adapts an InsetsApplier and one of its targets to View's insets listener, so attaching this to a
 * view routes each insets dispatch to that target.
 */
package lifecycle;

import android.view.View;
import android.view.WindowInsets;

import com.raldador.templatesdk.view.InsetsApplier;

/**
 * Applies new window insets to one target.
 */
public class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final InsetsApplier applier;
    public final InsetsApplier.InsetsTarget target;

    public InsetsListener(InsetsApplier applier, InsetsApplier.InsetsTarget target) {
        this.applier = applier;
        this.target = target;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // The result of dispatchInsets is returned as is, so the applier decides what insets the
        // view passes on.
        return InsetsApplier.dispatchInsets(applier, target, view, insets);
    }
}
