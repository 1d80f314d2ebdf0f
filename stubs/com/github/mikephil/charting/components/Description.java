// Stand-in for the MPAndroidChart library (not served here): only what ResultActivity calls.
package com.github.mikephil.charting.components;

public class Description {
    public String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
