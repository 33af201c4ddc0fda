// Stand-in for BlurDialogFragment's BlurDialogEngine (blurs the activity behind a dialog): plain
// stand-in that keeps its settings and whether the blur is shown; it draws no blur.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Activity;

public class BlurDialogEngine {
    private Activity holdingActivity;
    private int blurRadius;
    private float downScaleFactor;
    private boolean debug;
    private boolean useRenderScript;
    private boolean blurActionBar;
    private boolean shown;

    public BlurDialogEngine(Activity holdingActivity) {
        this.holdingActivity = holdingActivity;
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
    }

    public void setDownScaleFactor(float factor) {
        downScaleFactor = factor;
    }

    public void debug(boolean enable) {
        debug = enable;
    }

    public void setUseRenderScript(boolean useRenderScript) {
        this.useRenderScript = useRenderScript;
    }

    public void setBlurActionBar(boolean blurActionBar) {
        this.blurActionBar = blurActionBar;
    }

    /** Called from the dialog's onResume: the blur is (re)shown behind it. */
    public void onResume(boolean retainedInstance) {
        shown = holdingActivity != null;
    }

    /** Called from the dialog's onDismiss: the blur is removed. */
    public void onDismiss() {
        shown = false;
    }

    /** Called from the dialog's onDestroy: the engine lets go of the activity. */
    public void onDestroy() {
        shown = false;
        holdingActivity = null;
    }
}
