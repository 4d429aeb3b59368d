/*
 * Produces a blurred copy of a bitmap with RenderScript's intrinsic blur, leaving the source
 * bitmap unchanged. On any exception it returns a fully transparent bitmap of the same size
 * instead.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public abstract class BlurUtils {
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        RenderScript renderScript = null;
        try {
            // Output is always ARGB_8888 and matches the source dimensions, whatever the source's
            // config.
            Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            renderScript = RenderScript.create(context);
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
            Allocation output = Allocation.createFromBitmap(renderScript, outputBitmap);

            // Radius is in pixels; ScriptIntrinsicBlur accepts values above 0 up to 25, so 15
            // gives a moderate blur.
            scriptIntrinsicBlur.setRadius(15.0F);
            scriptIntrinsicBlur.setInput(input);
            scriptIntrinsicBlur.forEach(output);
            // Copying back is required, since forEach writes only into the output allocation.
            output.copyTo(outputBitmap);

            renderScript.destroy();
            input.destroy();
            output.destroy();
            scriptIntrinsicBlur.destroy();

            return outputBitmap;
        } catch (Exception e) {
            // Destroying the context releases the script and allocations made in it.
            if (renderScript != null) {
                renderScript.destroy();
            }
            Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            outputBitmap.eraseColor(Color.argb(0, 0, 0, 0));
            return outputBitmap;
        }
    }
}
