/*
 * Stand-in for the photo browser library's ViewPagerActivity (photobrowser.demo, not served by any
 * registry): pages through the "urls" extra starting at "index", titled "songName". Each page is
 * an ImageView loaded through the app's ImageHelper. Written from its callers only (PhotoviewUtil).
 */
package photobrowser.demo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tallavia.calligraphy.util.ImageHelper;

import java.util.ArrayList;

public class ViewPagerActivity extends Activity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PhotoviewUtil puts the list through the Serializable overload; it is an ArrayList.
        ArrayList<String> extra = getIntent().getStringArrayListExtra("urls");
        final ArrayList<String> urls = extra != null ? extra : new ArrayList<String>();
        int index = getIntent().getIntExtra("index", 0);
        String songName = getIntent().getStringExtra("songName");
        if (songName != null) {
            setTitle(songName);
        }

        viewPager = new ViewPager(this);
        viewPager.setId(ViewCompat.generateViewId());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ViewPagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageHelper.getInstance(ViewPagerActivity.this).displayNetImage(urls.get(position), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (index >= 0 && index < urls.size()) {
            viewPager.setCurrentItem(index, false);
        }
        setContentView(viewPager);
    }
}
