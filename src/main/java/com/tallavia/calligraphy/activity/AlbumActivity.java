/*
 * Shows one album. onCreate reads the album id from the launching intent, sets up the list over
 * blogList and requests the album detail. When the request delivers an album, showData fills the
 * title, appends the album's blogs to the list and adds a header with the cover and description.
 * Completion or an error hides the loading layout.
 */
package com.tallavia.calligraphy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.adapter.AlbumBlogAdapter;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.Album;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.util.ImageHelper;
import com.tallavia.calligraphy.util.LRecylerViewUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 专辑详情页
 */
public class AlbumActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Created empty so the adapter can be built before the album arrives; showData later appends
     * the album's blogs to this same list.
     */
    private List<Blog> blogList = new ArrayList<>();

    private View backImage;
    private TextView titleTv;
    private View loadingLayout;
    private LRecyclerViewAdapter recyclerViewAdapter;
    private AlbumBlogAdapter blogAdapter;
    private LRecyclerView recyclerView;
    private ImageView coverImage;
    private TextView descriptionTv;

    private Album album;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing this gives -1, and that value is still passed to loadAlbum,
        // where it is boxed to Long.
        long albumId = getIntent().getLongExtra("albumId", -1);
        setContentView(R.layout.activity_album);
        loadingLayout = findViewById(R.id.loadingLayout);
        backImage = findViewById(R.id.backImage);
        backImage.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.titleTv);
        blogAdapter = new AlbumBlogAdapter(this, blogList);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        // This must run before any album arrives, because showData casts recyclerView.getAdapter()
        // to LRecyclerViewAdapter to add its header.
        LRecylerViewUtil.initRecylerView(this, recyclerView, blogAdapter, null, null);
        loadAlbum(albumId);
    }

    /**
     * Called from onNext, so it runs once for each album delivered; each call appends that album's
     * blogs and adds another header.
     */
    private void showData() {
        titleTv.setText(album.getTitle());
        blogList.addAll(album.getBlogList());
        View headerLayout = LayoutInflater.from(this).inflate(R.layout.activity_album_header,null);
        ((LRecyclerViewAdapter) recyclerView.getAdapter()).addHeaderView(headerLayout);
        coverImage = (ImageView) headerLayout.findViewById(R.id.coverImage);
        // An album without an image leaves the layout's default cover in place.
        if(album.getImage()!=null){
            ImageHelper.getInstance(this).disPlayQiniuImage(album.getImage().getPath(),coverImage);
        }
        descriptionTv = (TextView) headerLayout.findViewById(R.id.descriptionTv);
        descriptionTv.setText(album.getDescription());
    }

    private void loadAlbum(Long albumId) {
        ApiManager.getInstance(this).getAlbumDetail(albumId, new Subscriber<Album>() {
            @Override
            public void onCompleted() {
                loadingLayout.setVisibility(View.GONE);
            }
            @Override
            public void onError(Throwable e) {
                // The loading layout is hidden on both completion and error, so it goes away
                // whether or not an album arrived.
                loadingLayout.setVisibility(View.GONE);
                ApiHandleUtil.httpException(e,AlbumActivity.this,true);
            }
            @Override
            public void onNext(Album album) {
                // Stored before showData, because showData reads this field rather than taking a
                // parameter.
                AlbumActivity.this.album = album;
                showData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only backImage is registered with this listener, so other views never reach this method.
        if(v==backImage){
            finish();
        }
    }
}
