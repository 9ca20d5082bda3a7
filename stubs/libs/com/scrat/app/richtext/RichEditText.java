/*
 * Stand-in for RichEditText (com.scrat.app.richtext.RichEditText), which no registry here serves.
 * An EditText that sets or clears bold, italic, underline and strike-through on the selection, and
 * bullets and quotes on the selected paragraphs, inserts images, and turns its text to and from
 * HTML with android.text.Html. Remote images are fetched in the background and replace their
 * placeholder.
 */
package com.scrat.app.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.InputStream;
import java.net.URL;

public class RichEditText extends EditText {

    public static final int FORMAT_BOLD = 1;
    public static final int FORMAT_ITALIC = 2;
    public static final int FORMAT_UNDERLINED = 3;
    public static final int FORMAT_STRIKETHROUGH = 4;
    public static final int FORMAT_BULLET = 5;
    public static final int FORMAT_QUOTE = 6;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bold(boolean valid) {
        setCharacterStyle(FORMAT_BOLD, valid);
    }

    public void italic(boolean valid) {
        setCharacterStyle(FORMAT_ITALIC, valid);
    }

    public void underline(boolean valid) {
        setCharacterStyle(FORMAT_UNDERLINED, valid);
    }

    public void strikethrough(boolean valid) {
        setCharacterStyle(FORMAT_STRIKETHROUGH, valid);
    }

    public void bullet(boolean valid) {
        setParagraphStyle(FORMAT_BULLET, valid);
    }

    public void quote(boolean valid) {
        setParagraphStyle(FORMAT_QUOTE, valid);
    }

    /** Whether the whole selection (or the character before the cursor) has the format. */
    public boolean contains(int format) {
        Editable text = getEditableText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (format == FORMAT_BULLET || format == FORMAT_QUOTE) {
            Class<?> type = format == FORMAT_BULLET ? BulletSpan.class : QuoteSpan.class;
            int[] paragraph = paragraphAt(text, start);
            while (true) {
                if (text.getSpans(paragraph[0], Math.max(paragraph[0] + 1, paragraph[1]), type).length == 0) {
                    return false;
                }
                if (paragraph[1] >= end || paragraph[1] >= text.length()) {
                    return true;
                }
                paragraph = paragraphAt(text, paragraph[1] + 1);
            }
        }
        if (start == end) {
            if (start == 0) {
                return false;
            }
            start--;
        }
        for (int i = start; i < end; i++) {
            boolean covered = false;
            for (CharacterStyle span : text.getSpans(i, i + 1, CharacterStyle.class)) {
                if (matches(span, format) && text.getSpanStart(span) <= i && text.getSpanEnd(span) > i) {
                    covered = true;
                    break;
                }
            }
            if (!covered) {
                return false;
            }
        }
        return true;
    }

    public String toHtml() {
        return Html.toHtml(getEditableText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
    }

    public void fromHtml(String html) {
        final int width = Math.max(1, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html,
                Html.FROM_HTML_MODE_COMPACT, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        load(source, width);
                        return placeholder(width);
                    }
                }, null));
        // The closing paragraph's newline is dropped so that opening and saving keeps the text.
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text.delete(text.length() - 1, text.length());
        }
        setText(text);
    }

    /** Inserts the image at the cursor, at most maxWidth pixels wide. */
    public void image(Uri uri, int maxWidth) {
        int width = Math.max(1, maxWidth);
        String source = uri.toString();
        int at = Math.max(0, getSelectionStart());
        getEditableText().insert(at, "\uFFFC");
        getEditableText().setSpan(new ImageSpan(placeholder(width), source), at, at + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        load(source, width);
    }

    private Drawable placeholder(int width) {
        Drawable drawable = new ColorDrawable(0xFFDDDDDD);
        drawable.setBounds(0, 0, width, width / 2);
        return drawable;
    }

    /** Reads the image in the background and puts it in place of its placeholder. */
    private void load(final String source, final int maxWidth) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    Uri uri = Uri.parse(source);
                    String scheme = uri.getScheme();
                    InputStream in = "http".equals(scheme) || "https".equals(scheme)
                            ? new URL(source).openStream()
                            : getContext().getContentResolver().openInputStream(uri);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    // The placeholder stays.
                }
                if (bitmap == null) {
                    return;
                }
                final Bitmap image = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showImage(source, image, maxWidth);
                    }
                });
            }
        }).start();
    }

    private void showImage(String source, Bitmap bitmap, int maxWidth) {
        Editable text = getEditableText();
        int width = Math.min(maxWidth, bitmap.getWidth());
        int height = bitmap.getHeight() * width / Math.max(1, bitmap.getWidth());
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            if (source.equals(span.getSource())) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                drawable.setBounds(0, 0, width, height);
                text.removeSpan(span);
                text.setSpan(new ImageSpan(drawable, source), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static boolean matches(Object span, int format) {
        switch (format) {
            case FORMAT_BOLD:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == android.graphics.Typeface.BOLD;
            case FORMAT_ITALIC:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == android.graphics.Typeface.ITALIC;
            case FORMAT_UNDERLINED:
                return span instanceof UnderlineSpan;
            case FORMAT_STRIKETHROUGH:
                return span instanceof StrikethroughSpan;
            default:
                return false;
        }
    }

    private static Object newSpan(int format) {
        switch (format) {
            case FORMAT_BOLD:
                return new StyleSpan(android.graphics.Typeface.BOLD);
            case FORMAT_ITALIC:
                return new StyleSpan(android.graphics.Typeface.ITALIC);
            case FORMAT_UNDERLINED:
                return new UnderlineSpan();
            case FORMAT_STRIKETHROUGH:
                return new StrikethroughSpan();
            case FORMAT_BULLET:
                return new BulletSpan();
            default:
                return new QuoteSpan();
        }
    }

    /** Sets or clears a character format over the selection; parts outside it keep their format. */
    private void setCharacterStyle(int format, boolean valid) {
        Editable text = getEditableText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start >= end) {
            return;
        }
        for (CharacterStyle span : text.getSpans(start, end, CharacterStyle.class)) {
            if (!matches(span, format)) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(newSpan(format), spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(newSpan(format), end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        if (valid) {
            text.setSpan(newSpan(format), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /** Sets or clears a paragraph format on every paragraph the selection touches. */
    private void setParagraphStyle(int format, boolean valid) {
        Editable text = getEditableText();
        Class<?> type = format == FORMAT_BULLET ? BulletSpan.class : QuoteSpan.class;
        int end = getSelectionEnd();
        int[] paragraph = paragraphAt(text, getSelectionStart());
        while (true) {
            for (Object span : text.getSpans(paragraph[0], paragraph[1], type)) {
                text.removeSpan(span);
            }
            if (valid && paragraph[1] > paragraph[0]) {
                text.setSpan(newSpan(format), paragraph[0], paragraph[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (paragraph[1] >= end || paragraph[1] >= text.length()) {
                return;
            }
            paragraph = paragraphAt(text, paragraph[1] + 1);
        }
    }

    /** Start and end (the newline or the text's end) of the paragraph holding the offset. */
    private static int[] paragraphAt(CharSequence text, int offset) {
        int start = Math.max(0, Math.min(offset, text.length()));
        while (start > 0 && text.charAt(start - 1) != '\n') {
            start--;
        }
        int end = start;
        while (end < text.length() && text.charAt(end) != '\n') {
            end++;
        }
        return new int[]{start, end};
    }
}
