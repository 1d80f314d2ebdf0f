// Stand-in for the MPAndroidChart library (not served here): only what ResultActivity calls.
// It draws each entry as a slice in its data set's colour, with its label, the centre text and the
// description, and grows the slices through app.animation.PhaseAnimator when animateY is called.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.animation.PhaseAnimator;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {
    public PieData data;
    public Description description;
    public CharSequence centerText = "";
    public PhaseAnimator animator;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float centerTextSize = 24;
    public float entryLabelTextSize = 18;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    /**
     * Unlike the library, whose animateY runs the chart's own animator, this stub hands the phase
     * to app.animation.PhaseAnimator and only redraws on each update.
     */
    public void animateY(int durationMillis) {
        animator = new PhaseAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.animate(durationMillis);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only slices, entry labels, a white centre disc, the centre text and the description are
        // drawn; the library also draws a legend by default, which this stub never does.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) * 0.8f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float phase = animator == null ? 1 : animator.phaseY;
        List<PieEntry> entries = data == null ? new ArrayList<PieEntry>() : data.dataSet.entries;
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.value;
        }
        float angle = -90;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = 360 * entry.value / total * phase;
            paint.setColor(data.dataSet.colors.get(i % data.dataSet.colors.size()));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double middle = Math.toRadians(angle + sweep / 2);
            paint.setColor(Color.WHITE);
            paint.setTextSize(entryLabelTextSize);
            canvas.drawText(entry.label, cx + (float) Math.cos(middle) * radius * 0.75f,
                    cy + (float) Math.sin(middle) * radius * 0.75f, paint);
            angle += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * 0.5f, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(centerTextSize);
        String[] lines = centerText.toString().split("\n");
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], cx, cy + (i - (lines.length - 1) / 2f) * centerTextSize * 1.2f, paint);
        }
        if (description != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(entryLabelTextSize);
            canvas.drawText(description.text, getWidth() - 8, getHeight() - 8, paint);
        }
    }
}
