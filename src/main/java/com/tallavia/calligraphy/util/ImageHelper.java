/*
 * Wraps one Universal Image Loader instance, configured on the first getInstance call, and routes
 * every image display request through it. Absolute http or https URLs are loaded as given.
 * Relative paths get Constants.WEB_URL_FILE_DOMAIN in front of them. They may also get a query or
 * style suffix that asks the file server to crop, re-encode or grab a video frame. The prefixed
 * URL is then passed back into displayNetImage. User avatars pick an uploaded header first, then a
 * QQ header, then a bundled default drawable.
 */
package com.tallavia.calligraphy.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.bean.UserDetail;

import java.io.File;

public class ImageHelper {


    /**
     * Lazily created singleton; only the context from the first call is kept, and later contexts
     * are ignored.
     */
    private static ImageHelper instance;
    private ImageLoader loader;
    private Context context;
    private ImageHelper(Context context) {
        this.context = context;
        String root = null;
        // The disk cache root is the app cache dir when there is no SD card, otherwise the
        // external storage root.
        if (!CommonUtil.hasSDCard()) {
            root = context.getCacheDir().getAbsolutePath();
        } else {
            root = Environment.getExternalStorageDirectory().toString();
        }
        // Up to three loader threads run just below normal priority and take tasks in FIFO order.
        // The disk cache lives in a fixed subfolder of root, with file names taken from URL hash
        // codes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                .memoryCacheSize(10*1024*1024)
                .memoryCacheSizePercentage(13)
                .diskCache(
                        new UnlimitedDiskCache(new File(root + "/.guitarmusic2/imageLoader")))
                .diskCacheSize(300 * 1024 * 1024).diskCacheFileCount(500)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs().build();
        // ImageLoader is the library's own process-wide singleton, so this helper's config is the
        // one it uses.
        loader = ImageLoader.getInstance();
        loader.init(config);
    }

    public static ImageHelper getInstance(Context context){
        if(instance == null){
            instance = new ImageHelper(context);
        }
        return instance;
    }

    public ImageLoader getLoader(){return loader;}

    /**
     * 加载网络图片
     *
     * @param url
     * @param imageView
     */
    public void displayNetImageCompletly(String url, ImageView imageView,
                                         ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
        //如果地址是空,则不显示内容
        if(url == null){
            // A null URL does nothing, so the view keeps whatever it showed before.
            return;
        }
        //缓存配置
        BitmapFactory.Options option = new BitmapFactory.Options();
        // Decodes at full size (sample 1, no scaling) and skips the memory cache. RGB_565 uses 2
        // bytes per pixel instead of 4 for ARGB_8888.
        option.inSampleSize = 1;  // 设置采样率
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(option)
                .build();
        loader.displayImage(url, imageView, options, loadingListener, progressListener);
    }


    public void displayImage(String url, ImageView imgview) {
        // Only http(s) URLs are shown here; a relative path is ignored, unlike in displayNetImage,
        // which would expand it.
        if (url.startsWith("http") || url.startsWith("https")) {
            displayNetImage(url, imgview);
        }
    }


    /**
     * 加载网络图片
     *
     * @param url
     * @param imageView
     */
    @SuppressLint("NewApi")
    public void displayNetImage(String url, ImageView imageView) {
        //如果地址是空,则不显示内容
        if(url == null){
            return;
        }

        //如果地址没有http打头的,则采用七牛图片地址拼接
        if (!url.startsWith("http") && !url.startsWith("https")) {
            // The expanded URL starts with the http domain prefix, so the call back into this
            // method loads it directly and the loop ends after one step.
            disPlayQiniuImage(url, imageView);
            return;
        }

        //缓存配置
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        loader.displayImage(url, imageView,options);
    }

    public void disPlayQiniuImage(String url,ImageView imageView){
        //如果七牛地址没有http打头的，则采用拼接路径
        if (!url.startsWith("http") && !url.startsWith("https")) {
            // A relative path becomes WEB_URL_FILE_DOMAIN + path, and an absolute URL is passed on
            // unchanged.
            url = Constants.WEB_URL_FILE_DOMAIN + url;
            displayNetImage(url,imageView);
        }else{
            displayNetImage(url,imageView);
        }
    }

    /**
     * 开始自动裁剪 裁剪大小为指定的大小
     * @param uri
     * @param imageView
     * @param width
     * @param height
     */
    public void disPlayQiniuImage(String uri,ImageView imageView,int width,int height){
        //如果七牛地址没有http打头的，则采用拼接路径
        if (!uri.startsWith("http") && !uri.startsWith("https")) {
            uri = Constants.WEB_URL_FILE_DOMAIN + uri;

            //拼接地址
            uri += "?imageView2/1/w/" + width + "/h/" + height + "/format/jpg/q/70";
            displayNetImage(uri,imageView);
        }else{
            displayNetImage(uri,imageView);
        }
    }

    /**
     * 开始自动裁剪 裁剪大小为指定的大小
     * @param uri
     * @param imageView
     * @param width
     * @param height
     * @param quality 生成质量
     */
    public void disPlayQiniuImage(String uri,ImageView imageView,int width,int height,int quality){
        //如果七牛地址没有http打头的，则采用拼接路径
        if (!uri.startsWith("http") && !uri.startsWith("https")) {
            uri = Constants.WEB_URL_FILE_DOMAIN + uri;

            //拼接地址
            uri += "?imageView2/1/w/" + width + "/h/" + height + "/format/jpg/q/" + quality;
            displayNetImage(uri,imageView);
        }else{
            displayNetImage(uri,imageView);
        }
    }

    public void disPlayQiniuImageWithImageStyle(String uri,ImageView imageView,String imageStyle){
        if (!uri.startsWith("http") && !uri.startsWith("https")) {
            uri = Constants.WEB_URL_FILE_DOMAIN + uri;

            //拼接地址
            uri += "-" + imageStyle;
            displayNetImage(uri,imageView);
        }else{
            displayNetImage(uri,imageView);
        }
    }

    public void disPlayUserHeader(UserDetail userDetail, ImageView headerImg){
        // Avatars are requested at 120 by 120 by default.
        disPlayUserHeader(userDetail,headerImg,120,120);
    }

    public void disPlayUserHeaderFitView(UserDetail userDetail, ImageView headerImg){
        // A view that has not been laid out yet reports 0 here, so calling this too early asks the
        // server for a 0 by 0 crop.
        int width = headerImg.getWidth();
        int height = headerImg.getHeight();
        disPlayUserHeader(userDetail,headerImg,width,height);
    }

    public void disPlayUserHeader(UserDetail user, ImageView imageView,int width,int height){
        // A null user leaves the view untouched.
        if(user != null){
            if(!TextUtils.isEmpty(user.getHeader())){
                //本地头像
                disPlayQiniuImage(user.getHeader(),imageView,width,height);
            }else if(!TextUtils.isEmpty(user.getQqHeader())){
                //加载qq头像
                displayNetImage(user.getQqHeader(),imageView);
            }else{
                //使用默认头像
                imageView.setImageResource(R.drawable.header_default);
            }
        }
    }

    /**
     * 获得视频的第一帧作为封面
     * @param filePath
     */
    public void disPlayQiniuVidoImage(String filePath,ImageView imageView,int width,int height){
        // There is no http check here, so filePath must be relative; an absolute URL would get the
        // domain prefixed a second time.
        String uri = Constants.WEB_URL_FILE_DOMAIN + filePath;
        // Example: width 200 and height 100 add "?vframe/png/offset/1/w/200/h/100", which requests
        // a PNG frame at offset 1.
        uri += "?vframe/png/offset/1/w/" + width + "/h/" + height;

        displayNetImage(uri,imageView);
    }

    /**
     * 获得播放视频封面
     * @param filePath
     * @param imageView
     */
    public void disPlayQiniuVidoImage(String filePath,ImageView imageView){
        String uri = Constants.WEB_URL_FILE_DOMAIN + filePath;
        uri += "?vframe/png/offset/1";
        displayNetImage(uri,imageView);
    }

    /**
     * 获取适合当前view的大小，用七牛接口显示出来
     * @param filePath 路径
     * @param imageView
     */
    public void disPlayQiniuImageFitView(String filePath, final ImageView imageView){
        // Null or empty paths do nothing.
        if(!TextUtils.isEmpty(filePath)){
            //如果是网络地址，直接显示
            if(filePath.startsWith("http") || filePath.startsWith("https")){
                displayNetImage(filePath,imageView);
            }else{
                // Relative paths are cropped to the view's current size at quality 60; before
                // layout, both sizes are 0.
                int width = imageView.getWidth();
                int height = imageView.getHeight();

                String uri = Constants.WEB_URL_FILE_DOMAIN + filePath;
                uri += "?imageView2/1/w/" + width + "/h/" + height + "/format/jpg/q/60";
                displayNetImage(uri,imageView);
            }
        }
    }

    /**
     * 加载本地图片
     *
     * @param path
     * @param img
     */
    public void displayLocalImage(String path, ImageView img) {
        loader.displayImage("file://" + path, img);
    }
}
