/*
 * Colours white every case-insensitive occurrence of any whitespace-separated word of a search
 * string in a text, returning a new Spannable; a null search leaves the text unmarked.
 */
package com.aldalia.searchspinner;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Highlighter {

    private Context context;

    public Highlighter(Context context) {
        this.context = context;
    }

    public Spannable highlight(final String originalText, final String search) {
        // ignore case, match any word of the search text
        Spannable spannable = Spannable.Factory.getInstance()
                .newSpannable(originalText);

        if (search == null) {
            return spannable;
        }

        // search words are taken literally, not as regex syntax
        StringBuilder words = new StringBuilder();
        // Trimming first keeps split from yielding an empty first word from leading spaces, so "
        // red  car" gives just red and car.
        for (String word : search.trim().split("\\s+")) {
            if (words.length() > 0) {
                words.append("|");
            }
            words.append(Pattern.quote(word));
        }
        // Find resumes after each match, so spans never overlap: for "Red car" and search "car
        // red", both words get a span.
        Pattern p = Pattern.compile("(?i)(" + words + ")");
        Matcher m = p.matcher(originalText);
        while (m.find()){
            ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            // Exclusive-exclusive means text later typed at either edge of a span is not coloured.
            spannable.setSpan(color, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
