/*
 * Opens ViewPagerActivity to browse a list of image URLs, starting at a given index. The extras go
 * under the keys urls, index and songName.
 */
package com.tallavia.calligraphy.util;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import photobrowser.demo.ViewPagerActivity;

public class PhotoviewUtil {

    /**
     * 开始浏览图片
     * @param context
     * @param position
     * @param urlList
     */
    public static void startImageBrower(Context context,int position, ArrayList<String> urlList,boolean old){
        // The short overload passes "__" as the song name.
        startImageBrower(context,position,urlList,"__",old);
    }

    public static void startImageBrower(Context context,int position, ArrayList<String> urlList,String songName,boolean old){
        Intent intent = new Intent(context, ViewPagerActivity.class);
        intent.putExtra("urls",urlList);//list
        intent.putExtra("index",position);//当前第几个
        intent.putExtra("songName", songName);
        context.startActivity(intent);
    }
}
