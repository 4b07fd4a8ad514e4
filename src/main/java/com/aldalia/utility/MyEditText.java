/*
 * Custom EditText whose constructor wires all behavior: it sets the compound drawables, then
 * installs an editor-action listener, a touch listener and a text watcher. The watcher shows or
 * hides the clear icon as the text becomes non-empty or empty. The touch listener acts only while
 * that icon is present and empties the field when it is hit. Both clearing through the icon and
 * truncation in afterTextChanged call setText, which re-enters the watcher, so the icon state and
 * length limit are re-applied on that second pass.
 */
package com.aldalia.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalia.mis.R;

/**
 * EditText with a search icon on the left and a clear icon on the right
 * that empties the field when touched. Input is limited to MAX_LENGTH
 * characters.
 */
public class MyEditText extends EditText {

    private static final int MAX_LENGTH = 10;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Below API 14 the standard edit_text background resource is set explicitly.
        if (Build.VERSION.SDK_INT < 14) {
            setBackgroundResource(android.R.drawable.edit_text);
        }

        /*
         * This listener consumes the ENTER key press.
         */
        this.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // Consumes the key-down of ENTER so it goes no further; a null event or any other key
            // returns false and falls through to default handling.
            @Override
            synchronized public boolean onEditorAction(TextView v, int actionId,
                                                       KeyEvent event) {
                // If event is KeyDown and key is ENTER/RETURN
                if (event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    return true;
                }
                return false;
            }
        });

        /*
         * my drawable for clearing the text field
         */
        Drawable closeIcon = getResources().getDrawable(
                R.drawable.closeicon);
        // Sets the field's height to the clear icon's intrinsic height, so the icon fixes the row
        // height.
        this.setHeight(closeIcon.getIntrinsicHeight());
        closeIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(), closeIcon
                .getIntrinsicHeight());

        // With these values the "editing" branch runs and, since drawableExtra is empty,
        // myDrawable stays null, so the field starts with no clear icon.
        String drawableDispWhen = "editing";
        String drawableExtra = "";
        Drawable myDrawable = null;
        if (!drawableDispWhen.equals("never")) {
            if (drawableDispWhen.equals("always")) {
                myDrawable = closeIcon;
            } else if (drawableDispWhen.equals("editing")) {
                myDrawable = ("".equals(drawableExtra)) ? null
                        : closeIcon;
            } else if (drawableDispWhen.equals("unlessEditing")) {
                myDrawable = ("".equals(drawableExtra)) ? closeIcon
                        : null;
            } else {
                myDrawable = null;
            }
        }

        /*
         * Search icon for initial drawable in the edit text
         */
        Drawable searchIcon = getResources().getDrawable(
                android.R.drawable.ic_search_category_default);
        // The search icon is given the clear icon's dimensions so both sides match.
        searchIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(), closeIcon
                .getIntrinsicHeight());

        // The comparison is always true, so myRight is always myDrawable.
        Drawable myRight = "right".equals("right") ? myDrawable
                : null;

        setCompoundDrawables(searchIcon, /* Top */
                null, /* Bottom */
                myRight, null);

        // Returns false in every case, so the touch still reaches EditText's own handling even
        // when it clears the text.
        this.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /*
                 * Ignore touches when no clear icon is shown
                 */
                if (getCompoundDrawables()["right"
                        .equals("left") ? 0
                        : 2] == null) {
                    return false;
                }

                // Only the finger-up event clears, and the position tested is where the finger
                // lifts.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                boolean clearPressed = false;
                if ("right".equals("left")) {
                    if (event.getX() < getPaddingLeft()
                            + closeIcon.getIntrinsicWidth()) {
                        clearPressed = true;
                    }
                }

                // The hit zone is an icon-wide strip inside the right padding, with only x
                // checked: with width 400, right padding 10 and a 48-pixel icon, x above 342
                // counts as a press.
                if ("right".equals("right")) {
                    if (event.getX() > getWidth() - getPaddingRight()
                            - closeIcon.getIntrinsicWidth()) {
                        clearPressed = true;
                    }
                }

                if (clearPressed) {
                    /*
                     * determine whether "show when editing" is true, and if
                     * so then don't display the image
                     */
                    String drawableDispWhen = "editing";
                    Drawable myDrawable = null;
                    if (!drawableDispWhen.equals("never")) {
                        if (drawableDispWhen.equals("always")) {
                            myDrawable = closeIcon;
                        } else if (drawableDispWhen.equals("editing")) {
                            myDrawable = null;
                        } else if (drawableDispWhen.equals("unlessEditing")) {
                            myDrawable = closeIcon;
                        } else {
                            myDrawable = null;
                        }
                    }
                    // setText("") also fires onTextChanged, which with empty text sets the right
                    // drawable to null as well.
                    MyEditText.this.setText("");
                    Drawable myRight = "right"
                            .equals("right") ? myDrawable : null;

                    // keep the search icon on the left
                    setCompoundDrawables(searchIcon, /* Top */
                            null, /* Bottom */
                            myRight, null);
                }
                return false;
            }
        });

        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Recomputed on every change: under "editing" the clear icon shows exactly when
                // the text is non-empty.
                Drawable myDrawable = null;
                String drawableDispWhen = "editing";

                if (!drawableDispWhen.equals("never")) {
                    if (drawableDispWhen.equals("always")) {
                        myDrawable = closeIcon;
                    } else if (drawableDispWhen.equals("editing")) {
                        myDrawable = ("".equals(MyEditText.this.getText()
                                .toString())) ? null : closeIcon;
                    } else if (drawableDispWhen.equals("unlessEditing")) {
                        myDrawable = ("".equals(MyEditText.this.getText()
                                .toString())) ? closeIcon : null;
                    } else {
                        myDrawable = null;
                    }
                }
                // keep the search icon on the left
                setCompoundDrawables(searchIcon, null, myDrawable, null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Truncates to MAX_LENGTH and puts the cursor at the end, e.g. pasting 13
                // characters keeps the first 10 with the cursor at 10. The setText call re-enters
                // this watcher, which then sees length 10 and stops.
                if (editable != null && editable.length() > MAX_LENGTH) {
                    MyEditText.this.setText(editable.subSequence(0,
                            MAX_LENGTH));
                    MyEditText.this.setSelection(MAX_LENGTH);
                }
            }
        });
    }

}
