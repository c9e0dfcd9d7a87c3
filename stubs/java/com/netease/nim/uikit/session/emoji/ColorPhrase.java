// Stand-in for the ColorPhrase helper shipped inside the NetEase UIKit: colours the parts of a text
// written between '{' and '}' with the inner colour and the rest with the outer colour, dropping
// the braces. Example: from("合计{:12元}") shows "合计:12元" with ":12元" in the inner colour.
package com.netease.nim.uikit.session.emoji;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class ColorPhrase {

    private final CharSequence pattern;
    private int innerColor = 0xFFE6454A;
    private int outerColor = 0xFF666666;
    private char separatorHead = '{';
    private char separatorTail = '}';

    private ColorPhrase(CharSequence pattern) {
        this.pattern = pattern == null ? "" : pattern;
    }

    public static ColorPhrase from(CharSequence pattern) {
        return new ColorPhrase(pattern);
    }

    public ColorPhrase withSeparator(String separator) {
        if (separator != null && separator.length() == 2) {
            separatorHead = separator.charAt(0);
            separatorTail = separator.charAt(1);
        }
        return this;
    }

    public ColorPhrase innerColor(int color) {
        this.innerColor = color;
        return this;
    }

    public ColorPhrase outerColor(int color) {
        this.outerColor = color;
        return this;
    }

    public CharSequence format() {
        SpannableStringBuilder out = new SpannableStringBuilder();
        StringBuilder part = new StringBuilder();
        boolean inner = false;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (!inner && c == separatorHead) {
                append(out, part, outerColor);
                inner = true;
            } else if (inner && c == separatorTail) {
                append(out, part, innerColor);
                inner = false;
            } else {
                part.append(c);
            }
        }
        // An unclosed '{' keeps its text coloured as inner text.
        append(out, part, inner ? innerColor : outerColor);
        return out;
    }

    private static void append(SpannableStringBuilder out, StringBuilder part, int color) {
        if (part.length() == 0) {
            return;
        }
        int start = out.length();
        out.append(part);
        out.setSpan(new ForegroundColorSpan(color), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        part.setLength(0);
    }
}
