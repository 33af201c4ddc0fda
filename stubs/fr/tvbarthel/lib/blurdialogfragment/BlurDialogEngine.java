// Stand-in for BlurDialogFragment's BlurDialogEngine (blurs the activity behind a dialog): plain
// stand-in that draws no blur.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Activity;

public class BlurDialogEngine {

    public BlurDialogEngine(Activity holdingActivity) {
    }

    public void setBlurRadius(int radius) {
    }

    public void setDownScaleFactor(float factor) {
    }

    public void debug(boolean enable) {
    }

    public void setUseRenderScript(boolean useRenderScript) {
    }

    public void setBlurActionBar(boolean blurActionBar) {
    }

    public void onResume(boolean retainedInstance) {
    }

    public void onDismiss() {
    }

    public void onDestroy() {
    }
}
