/*
 * Chainable wrapper for showing, hiding and descending into views. findChild replaces the wrapped
 * view with the found child, so later calls act on the child, and a missing id leaves a null view
 * behind.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

public class ViewHelper {
    View view;

    public ViewHelper(View view) {
        this.view = view;
    }

    public static ViewHelper wrap(View view) {
        return new ViewHelper(view);
    }

    public ViewHelper hide() {
        view.setVisibility(View.GONE);
        return this;
    }

    public ViewHelper show() {
        view.setVisibility(View.VISIBLE);
        return this;
    }

    public ViewHelper findChild(int id) {
        view = view.findViewById(id);
        return this;
    }
}
