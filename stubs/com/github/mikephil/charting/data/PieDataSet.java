// Stand-in for the MPAndroidChart library (not served here): only what ResultActivity calls.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class PieDataSet {
    public final List<PieEntry> entries;
    public final String label;
    public List<Integer> colors = Arrays.asList(0xFF888888);

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }
}
