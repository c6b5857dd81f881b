/*
 * Wraps every server request in one place. A single instance builds an OkHttp client and a
 * Retrofit ApiManagerService, and each public method hands one service Observable to toSubscribe.
 * Screens call getInstance(this) followed by a request method with a subscriber, and get onNext,
 * onError or onCompleted back on the main thread. The token header comes from UserService on each
 * request, so it follows the current login without rebuilding anything. JSON dates use DATE_FORMAT
 * in both directions.
 */
package com.tallavia.calligraphy.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tallavia.calligraphy.bean.Album;
import com.tallavia.calligraphy.bean.AppVersion;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.bean.HomePageData;
import com.tallavia.calligraphy.bean.LoginDto;
import com.tallavia.calligraphy.bean.LoginResult;
import com.tallavia.calligraphy.bean.Message;
import com.tallavia.calligraphy.bean.MessageNotRead;
import com.tallavia.calligraphy.bean.Product;
import com.tallavia.calligraphy.bean.ShoppingModule;
import com.tallavia.calligraphy.bean.TabCategory;
import com.tallavia.calligraphy.bean.Tribe;
import com.tallavia.calligraphy.bean.TribeUser;
import com.tallavia.calligraphy.bean.UserDetail;
import com.tallavia.calligraphy.bean.UserSetting;
import com.tallavia.calligraphy.bean.UserView;
import com.tallavia.calligraphy.service.UserService;
import com.tallavia.calligraphy.util.Constants;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求管理: each call runs on the io scheduler and answers its Subscriber on the main thread.
 * The logged-in user's token goes with every request in the "token" header.
 */
public class ApiManager {

    /**
     * Public so other code can read or write the same date strings as the server: 24-hour HH, with
     * seconds included.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Created lazily by the first getInstance call and then shared by every caller for as long as
     * the static field lives.
     */
    private static ApiManager instance;

    private ApiManagerService service;

    /**
     * Private so that only getInstance builds it. The context it keeps is the application context,
     * so the interceptor never holds an activity.
     */
    private ApiManager(final Context context) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                // Read on every request rather than once here, so logging in or out changes the
                // header of the next request. A null or empty token sends no header at all.
                String token = UserService.getInstance(context).getToken();
                if (!TextUtils.isEmpty(token)) {
                    builder.header("token", token);
                }
                // The request is rebuilt from a copy because OkHttp requests are immutable, and
                // the original is left unchanged.
                return chain.proceed(builder.build());
            }
        }).build();
        // Gson reads and writes Date fields with DATE_FORMAT. A server date in a different pattern
        // fails to parse, and the call then ends in onError.
        Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();
        // Relative paths in ApiManagerService resolve against Constants.WEB_URL_API.
        // RxJavaCallAdapterFactory is what lets the service methods return Observables.
        service = new Retrofit.Builder()
                .baseUrl(Constants.WEB_URL_API)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiManagerService.class);
    }

    /**
     * synchronized so that two threads calling for the first time cannot build two instances.
     * Later calls ignore the context they pass in.
     */
    public static synchronized ApiManager getInstance(Context context) {
        if (instance == null) {
            // getApplicationContext keeps this static field from holding on to the calling
            // activity.
            instance = new ApiManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
     * delivers the results there, which is why callers can touch views directly in onNext and
     * onError. The subscription happens immediately, so each request starts as soon as its public
     * method is called.
     */
    private <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Each method below pairs one service call with toSubscribe. Paged calls pass page and
     * pageSize through unchanged. Login goes out without a token when nobody is logged in, because
     * the header is added only for a non-empty token.
     */
    public void login(LoginDto loginDto, Subscriber<LoginResult> subscriber) {
        toSubscribe(service.login(loginDto), subscriber);
    }

    public void updateUserLoginTime(Subscriber<String> subscriber) {
        toSubscribe(service.updateUserLoginTime(), subscriber);
    }

    public void qiniuUptoken(Subscriber<QiniuToken> subscriber) {
        toSubscribe(service.qiniuUptoken(), subscriber);
    }

    public void getLatestVersion(Subscriber<AppVersion> subscriber) {
        toSubscribe(service.getLatestVersion(), subscriber);
    }

    public void getHomePageData(Subscriber<HomePageData> subscriber) {
        toSubscribe(service.getHomePageData(), subscriber);
    }

    public void getUserDetail(Long userId, Subscriber<UserDetail> subscriber) {
        toSubscribe(service.getUserDetail(userId), subscriber);
    }

    public void getUserViewList(Long userId, int page, int pageSize, Subscriber<Page<UserView>> subscriber) {
        toSubscribe(service.getUserViewList(userId, page, pageSize), subscriber);
    }

    public void createUserCare(Long relationUserId, Subscriber<String> subscriber) {
        toSubscribe(service.createUserCare(relationUserId), subscriber);
    }

    public void getMessages(int page, int pageSize, Subscriber<Page<Message>> subscriber) {
        toSubscribe(service.getMessages(page, pageSize), subscriber);
    }

    public void getMessageNotReadCount(Subscriber<MessageNotRead> subscriber) {
        toSubscribe(service.getMessageNotReadCount(), subscriber);
    }

    public void myUserSetting(Subscriber<UserSetting> subscriber) {
        toSubscribe(service.myUserSetting(), subscriber);
    }

    /**
     * Sends both the id and the whole setting. The subscriber receives the setting that comes
     * back.
     */
    public void editUserSetting(Long id, UserSetting userSetting, Subscriber<UserSetting> subscriber) {
        toSubscribe(service.editUserSetting(id, userSetting), subscriber);
    }

    public void getMyTribeList(Subscriber<List<Tribe>> subscriber) {
        toSubscribe(service.getMyTribeList(), subscriber);
    }

    public void getTribeList(int page, int pageSize, Subscriber<Page<Tribe>> subscriber) {
        toSubscribe(service.getTribeList(page, pageSize), subscriber);
    }

    public void getTribeBlogs(int page, int pageSize, Long tribeId, Subscriber<Page<Blog>> subscriber) {
        toSubscribe(service.getTribeBlogs(page, pageSize, tribeId), subscriber);
    }

    public void joinTribe(Long tribeId, Subscriber<TribeUser> subscriber) {
        toSubscribe(service.joinTribe(tribeId), subscriber);
    }

    public void quitTribe(Long tribeId, Subscriber<String> subscriber) {
        toSubscribe(service.quitTribe(tribeId), subscriber);
    }

    /**
     * Takes a primitive long, so a caller's -1 for a missing id is sent as is. The other id
     * parameters are Long.
     */
    public void getBlogDetail(long id, Subscriber<Blog> subscriber) {
        toSubscribe(service.getBlogDetail(id), subscriber);
    }

    public void deleteBlog(Long blogId, Subscriber<String> subscriber) {
        toSubscribe(service.deleteBlog(blogId), subscriber);
    }

    public void getAlbumDetail(Long id, Subscriber<Album> subscriber) {
        toSubscribe(service.getAlbumDetail(id), subscriber);
    }

    /**
     * type, articleType and videoType are Integer, so null from a caller is passed to the service
     * unchanged.
     */
    public void getForumBlogs(int page, int pageSize, Integer type, Subscriber<Page<Blog>> subscriber) {
        toSubscribe(service.getForumBlogs(page, pageSize, type), subscriber);
    }

    public void getArticleTypes(Subscriber<List<TabCategory>> subscriber) {
        toSubscribe(service.getArticleTypes(), subscriber);
    }

    public void getArticleList(int page, int pageSize, Integer articleType, Subscriber<Page<Blog>> subscriber) {
        toSubscribe(service.getArticleList(page, pageSize, articleType), subscriber);
    }

    public void getVideoTypes(Subscriber<List<TabCategory>> subscriber) {
        toSubscribe(service.getVideoTypes(), subscriber);
    }

    public void getVideoList(int page, int pageSize, Integer videoType, Subscriber<Page<Blog>> subscriber) {
        toSubscribe(service.getVideoList(page, pageSize, videoType), subscriber);
    }

    public void getCourseList(int page, int pageSize, Integer videoType, Subscriber<Page<Blog>> subscriber) {
        toSubscribe(service.getCourseList(page, pageSize, videoType), subscriber);
    }

    public void getCopybookListForWriter(int page, int pageSize, Long writerId, Subscriber<Page<Blog>> subscriber) {
        toSubscribe(service.getCopybookListForWriter(page, pageSize, writerId), subscriber);
    }

    /**
     * The keyword reaches the service as given. SearchActivity trims it and rejects empty text
     * before calling.
     */
    public void searchArticles(int page, int pageSize, String keyword, Subscriber<Page<Blog>> subscriber) {
        toSubscribe(service.searchArticles(page, pageSize, keyword), subscriber);
    }

    public void searchVideos(int page, int pageSize, String keyword, Subscriber<Page<Blog>> subscriber) {
        toSubscribe(service.searchVideos(page, pageSize, keyword), subscriber);
    }

    public void getShoppingModules(Subscriber<List<ShoppingModule>> subscriber) {
        toSubscribe(service.getShoppingModules(), subscriber);
    }

    public void getProducts(int page, int pageSize, String keyword, Subscriber<Page<Product>> subscriber) {
        toSubscribe(service.getProducts(page, pageSize, keyword), subscriber);
    }
}
