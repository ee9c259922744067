/*
 * Link handling for a TextView that lets a listener take link clicks instead of the span itself;
 * touches on a link are consumed here, and all others go to LinkMovementMethod.
 */
package com.jalderio.android.ubt;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class UbtLinkMovementMethod extends LinkMovementMethod {

    private UbtLinkMovementMethod.OnClickListener listener;

    public interface OnClickListener {
        void onClick(ClickableSpan span, View widget);
    }

    public void setOnClickListener(UbtLinkMovementMethod.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            // Converts the touch point into text layout coordinates; for example, with left
            // padding 10 and horizontal scroll 30, a touch at x=50 becomes 50-10+30=70.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Spans covering the character under the touch; only the first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    if (listener != null) {
                        listener.onClick(link[0], widget);
                    } else {
                        link[0].onClick(widget);
                    }
                } else {
                    // On press, the link text is selected to show it as active; the click itself
                    // fires on release.
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        // Touches off a link, and all actions other than press and release, go to the superclass.
        return super.onTouchEvent(widget, buffer, event);
    }
}
