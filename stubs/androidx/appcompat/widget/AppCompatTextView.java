// Stand-in for androidx.appcompat's AppCompatTextView: appcompat is an AAR whose classes need its
// own R, which this build can't make (see ../shared/BUILD.md). A TextView with the constructors
// the project calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.TextView;

public class AppCompatTextView extends TextView {
    public AppCompatTextView(Context context) {
        super(context);
    }
}
