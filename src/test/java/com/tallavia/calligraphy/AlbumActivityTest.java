package com.tallavia.calligraphy;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tallavia.calligraphy.activity.AlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class AlbumActivityTest extends AppTestCase {

    private AlbumActivity start(long albumId) {
        Intent intent = new Intent(app, AlbumActivity.class).putExtra("albumId", albumId);
        return Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAlbumWithItsBlogs() throws Exception {
        server.table("blogs").add(row("id", 201, "kind", "copybook", "type", 1, "title", "勤礼碑",
                "userId", 2, "createDate", "2024-05-01 10:00:00"));
        server.table("blogs").add(row("id", 202, "kind", "copybook", "type", 1, "title", "九成宫",
                "userId", 2, "createDate", "2024-05-02 10:00:00"));
        JsonObject album = row("id", 7, "title", "唐楷名帖", "description", "颜欧楷书两种。");
        JsonArray blogIds = new JsonArray();
        blogIds.add(202);
        blogIds.add(201);
        album.add("blogIds", blogIds);
        server.table("albums").add(album);

        AlbumActivity activity = start(7);
        waitForText(activity.findViewById(R.id.recyclerView), R.id.titleTv, "勤礼碑");

        assertEquals("唐楷名帖", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(Arrays.asList("颜欧楷书两种。"), texts(activity.findViewById(R.id.recyclerView), R.id.descriptionTv));
        assertEquals(Arrays.asList("九成宫", "勤礼碑"), texts(activity.findViewById(R.id.recyclerView), R.id.titleTv));
    }

    @Test
    public void unknownAlbumShowsTheServerError() throws Exception {
        start(999);
        waitFor("error toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "专题不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
