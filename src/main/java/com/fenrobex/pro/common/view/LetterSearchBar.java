/*
 * Both constructors install one listener that looks the touched letter up in alphaIndexer, first
 * as given and then lower-cased, and selects that row in the sibling ListView. The map is held by
 * reference as passed to setAlphaIndexer.
 */
package com.fenrobex.pro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

/**
 * Letter index bar that scrolls the list next to it (the first ListView of the same parent) to
 * the first row of the touched letter, using the letter-to-position map the list adapter gives.
 */
public class LetterSearchBar extends SideBar {

    /**
     * Never null, because the setter replaces null with an empty map; a missing letter is just a
     * miss.
     */
    private Map<String, Integer> alphaIndexer = new HashMap<String, Integer>();

    public LetterSearchBar(Context context) {
        super(context);
        listen();
    }

    public LetterSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        listen();
    }

    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer == null ? new HashMap<String, Integer>() : alphaIndexer;
    }

    private void listen() {
        setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                Integer position = alphaIndexer.get(s);
                // Lets an upper-case letter match a map keyed in lower case, so "A" finds "a".
                if (position == null) {
                    position = alphaIndexer.get(s.toLowerCase());
                }
                ListView list = findList();
                if (position != null && list != null) {
                    // Header rows come before the adapter rows, so map position 4 with one header
                    // selects list row 5.
                    list.setSelection(position + list.getHeaderViewsCount());
                }
            }
        });
    }

    /**
     * The list is searched on every touch, so it may be added or replaced after this bar. The
     * first ListView child is used, and null means no scrolling.
     */
    private ListView findList() {
        if (!(getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
        }
        return null;
    }
}
