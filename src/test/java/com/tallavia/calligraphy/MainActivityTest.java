package com.tallavia.calligraphy;

import android.widget.LinearLayout;

import com.tallavia.calligraphy.activity.MainActivity;
import com.tallavia.calligraphy.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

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
    }
}
