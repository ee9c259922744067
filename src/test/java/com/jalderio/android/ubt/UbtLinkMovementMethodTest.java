/*
 * Tests UbtLinkMovementMethod's touch handling on a laid-out TextView whose first four characters,
 * "link", carry a ClickableSpan. A down touch on the link selects the span's range, and an up
 * touch clicks it. The click goes through the method's own listener when one is set, otherwise
 * through the span. A touch away from the link clears the selection. Both click routes write to
 * one list, so the assertions show which one ran.
 */
package com.jalderio.android.ubt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Link clicks. */
@RunWith(RobolectricTestRunner.class)
public class UbtLinkMovementMethodTest {

    private final List<String> clicks = new ArrayList<>();
    private final UbtLinkMovementMethod method = new UbtLinkMovementMethod();
    private TextView view;
    private Spannable text;

    @Before
    public void layOutLink() {
        SpannableString link = new SpannableString("link and plain text");
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicks.add("span");
            }
        }, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view = new TextView(RuntimeEnvironment.getApplication());
        // Measuring and laying out at an exact 1000 by 100 gives the TextView a Layout to map
        // touch coordinates onto text offsets.
        view.setLayoutParams(new ViewGroup.LayoutParams(1000, 100));
        view.setText(link, TextView.BufferType.SPANNABLE);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 100);
        // Reads back the text the view holds, the object that the method and Selection act on.
        text = (Spannable) view.getText();
    }

    private boolean touch(int action, float x) {
        // Builds an event at x with y 1, in the first line, with down time, event time and meta
        // state all 0.
        return method.onTouchEvent(view, text, MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    @Test
    public void downSelectsTheLinkAndUpClicksItThroughTheListener() {
        method.setOnClickListener((span, widget) -> clicks.add("listener"));

        // x 1 falls on the first letter of the link, so the down touch selects offsets 0 to 4.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 1));
        assertEquals(0, Selection.getSelectionStart(text));
        assertEquals(4, Selection.getSelectionEnd(text));
        assertTrue(touch(MotionEvent.ACTION_UP, 1));

        // Only "listener" is recorded, so with a listener set the span's own onClick is not
        // called.
        assertEquals(Collections.singletonList("listener"), clicks);
    }

    @Test
    public void upWithoutListenerClicksTheSpanAndATouchElsewhereClearsTheSelection() {
        touch(MotionEvent.ACTION_DOWN, 1);
        touch(MotionEvent.ACTION_UP, 1);
        // x 900 lies far right of the text, so the down touch clears the selection and start reads
        // -1.
        touch(MotionEvent.ACTION_DOWN, 900);

        assertEquals(Collections.singletonList("span"), clicks);
        assertEquals(-1, Selection.getSelectionStart(text));
    }
}
