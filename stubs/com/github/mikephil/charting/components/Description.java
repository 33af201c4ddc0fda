// Stand-in for MPAndroidChart 3.0.x Description: only its enabled flag and text settings are
// kept; the stand-in chart draws no description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
