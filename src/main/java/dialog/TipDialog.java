/*
 * A plain dialog with a centred message above a row of two equal-width buttons, cancel on the left
 * and confirm on the right. Buttons are created up front so callers can set their text and
 * handlers before the dialog is shown, while the layout itself is built only in onCreate.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with a confirm and a cancel button; each button also closes the dialog.
 */
public class TipDialog extends Dialog {
    public String message;
    public TextView messageView;
    public Button confirmButton;
    public Button cancelButton;

    public TipDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before any content is set, which is why it
        // happens here rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The buttons exist from construction on, so setConfirmButton and setCancelButton work
        // before show() runs onCreate.
        confirmButton = new Button(context);
        cancelButton = new Button(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp turned into pixels; at density 2.0 this is 32 px on every side.
        int padding = Math.round(16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        messageView = new TextView(getContext());
        // The message is read only once, when the dialog is created, so it must be set before the
        // first show; later changes to the field are not displayed.
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(getContext());
        // A width of 0 with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    public void setConfirmButton(int textId, View.OnClickListener listener) {
        setButton(confirmButton, textId, listener);
    }

    public void setCancelButton(int textId, View.OnClickListener listener) {
        setButton(cancelButton, textId, listener);
    }

    public void setButton(Button button, int textId, View.OnClickListener listener) {
        button.setText(textId);
        // The dialog is dismissed first, and only then is the caller's listener run.
        button.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }
}
