/*
 * Checks that the clear-icon field, built with a null attribute set, caps its height at the clear
 * icon's intrinsic height and has a right-hand drawable only while it holds text.
 */
package com.aldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.aldalia.mis.R;
import com.aldalia.utility.MyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search field with a clear icon (utility/MyEditText), built as a layout would build it. */
@RunWith(RobolectricTestRunner.class)
public class MyEditTextTest {

    @Test
    public void theFieldIsAsTallAsItsIconAndTheClearIconShowsWhileThereIsText() {
        MyEditText field = new MyEditText(RuntimeEnvironment.getApplication(), null);
        assertEquals(field.getResources().getDrawable(R.drawable.closeicon).getIntrinsicHeight(), field.getMaxHeight());
        // getCompoundDrawables is ordered left, top, right, bottom, so index 2 is the clear icon
        // and index 0 the left icon.
        assertNull(field.getCompoundDrawables()[2]);
        field.setText("ab");
        assertNotNull(field.getCompoundDrawables()[2]);
        assertNotNull(field.getCompoundDrawables()[0]);
        // Going back to empty text must remove the icon again.
        field.setText("");
        assertNull(field.getCompoundDrawables()[2]);
    }
}
