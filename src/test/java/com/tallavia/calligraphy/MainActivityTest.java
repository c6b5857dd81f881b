/*
 * Checks MainActivity's first screen: HomeFragment sits in the content container, the home tab
 * icon is enabled while the blog tab's is not, and unselected icons share one colour.
 */
package com.tallavia.calligraphy;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallavia.calligraphy.activity.MainActivity;
import com.tallavia.calligraphy.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startsOnTheHomeTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);
        LinearLayout home = (LinearLayout) activity.findViewById(R.id.homeLayout);
        LinearLayout blog = (LinearLayout) activity.findViewById(R.id.blogLayout);
        assertTrue(home.getChildAt(0).isEnabled());
        assertFalse(blog.getChildAt(0).isEnabled());
        // The shop tab, which MainActivity never recolours, starts in the unselected colour.
        ImageView blogIcon = (ImageView) blog.getChildAt(0);
        ImageView shopIcon = (ImageView) ((LinearLayout) activity.findViewById(R.id.shoppingLayout)).getChildAt(0);
        // The disabled blog icon's current state is a GradientDrawable whose default colour must
        // equal the shop icon's plain ColorDrawable colour, so both unselected tabs look the same.
        assertEquals(((GradientDrawable) blogIcon.getDrawable().getCurrent()).getColor().getDefaultColor(),
                ((ColorDrawable) shopIcon.getDrawable()).getColor());
    }
}
