/*
 * Declares the app's REST endpoints for Retrofit. Each method becomes one HTTP request whose verb
 * and relative path come from its annotation: @Query values are appended to the URL, @Path values
 * are substituted into braces, and @Body objects are serialized as the request body. Every method
 * returns an RxJava Observable, and the request runs when it is subscribed. List endpoints mostly
 * take a page number and a pageSize and return a Page of items, while some return a plain List.
 */
package com.tallavia.calligraphy.api;

import com.tallavia.calligraphy.bean.AdvConfig;
import com.tallavia.calligraphy.bean.Album;
import com.tallavia.calligraphy.bean.AppVersion;
import com.tallavia.calligraphy.bean.Banner;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.bean.BlogCollect;
import com.tallavia.calligraphy.bean.BlogComment;
import com.tallavia.calligraphy.bean.BlogPraise;
import com.tallavia.calligraphy.bean.Feedback;
import com.tallavia.calligraphy.bean.ForgetResetPasswordDto;
import com.tallavia.calligraphy.bean.ForgetValidateRequestDto;
import com.tallavia.calligraphy.bean.ForgetValidateReturnDto;
import com.tallavia.calligraphy.bean.FunctionSwitch;
import com.tallavia.calligraphy.bean.HomePageData;
import com.tallavia.calligraphy.bean.LoginDto;
import com.tallavia.calligraphy.bean.LoginResult;
import com.tallavia.calligraphy.bean.Message;
import com.tallavia.calligraphy.bean.MessageNotRead;
import com.tallavia.calligraphy.bean.Product;
import com.tallavia.calligraphy.bean.QQLoginDto;
import com.tallavia.calligraphy.bean.RelationType;
import com.tallavia.calligraphy.bean.SendCaptchaDto;
import com.tallavia.calligraphy.bean.ShoppingModule;
import com.tallavia.calligraphy.bean.Singer;
import com.tallavia.calligraphy.bean.Song;
import com.tallavia.calligraphy.bean.TabCategory;
import com.tallavia.calligraphy.bean.Tribe;
import com.tallavia.calligraphy.bean.TribeUser;
import com.tallavia.calligraphy.bean.UserDetail;
import com.tallavia.calligraphy.bean.UserEditDto;
import com.tallavia.calligraphy.bean.UserSetting;
import com.tallavia.calligraphy.bean.UserSociality;
import com.tallavia.calligraphy.bean.UserView;
import com.tallavia.calligraphy.bean.Writer;
import com.tallavia.calligraphy.bean.WritersDto;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Api接口
 */

public interface ApiManagerService {

    /**
     * Requests a token for the given user; a null userId leaves the parameter out of the URL.
     */
    @GET("v1/core/rongcloud-token")
    Observable<RongCloudToken> getRongCloudToken(@Query("userId")Long userId);

    /**
     * The id replaces {id} in the path, so banner 7 is requested at v1/banner/7.
     */
    @GET("v1/banner/{id}")
    Observable<Banner> bannerDetail(@Path("id")long id);


    /**
     * Paged banner list, with page and pageSize sent as query parameters.
     */
    @GET("v1/banner")
    Observable<Page<Banner>> getBanners(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Takes no arguments and returns a single AppVersion record.
     */
    @GET("v1/app-version/info")
    Observable<AppVersion> getLatestVersion();

    @GET("v1/core/qiniu-uptoken")
    Observable<QiniuToken> qiniuUptoken();

    /**
     * The credentials travel in the request body, not in the URL.
     */
    @POST("v1/user/login")
    Observable<LoginResult> login(@Body LoginDto loginDto);

    /**
     * Returns the ad configuration as a plain list, not a Page.
     */
    @GET("v1/adv-config")
    Observable<List<AdvConfig>> getAdvConfigList();

    /**
     * Platform and version select which switches come back; a null version is left out of the
     * query.
     */
    @GET("v1/functionswitch")
    Observable<List<FunctionSwitch>> getFunctionSwitch(@Query("platform")String platform,
                                                       @Query("version")Long version);    //获取功能开关

    /**
     * Returns the same LoginResult type as the password login and registration calls.
     */
    @POST("v1/user/login-qq")
    Observable<LoginResult> loginByQq(@Body QQLoginDto qqLoginDto);

    @GET("v1/user/update-login-time")
    Observable<String> updateUserLoginTime();

    /**
     * Registration reuses LoginDto as its body and returns a LoginResult, just like login.
     */
    @POST("v1/user/register")
    Observable<LoginResult> register(@Body LoginDto loginDto);

    /**
     * Uses the same SendCaptchaDto body as sendForgetPwdCaptcha, but on the registration path.
     */
    @POST("v1/user/register/register-captcha-sms")
    Observable<String> sendRegisterCaptcha(@Body SendCaptchaDto dto);

    @POST("v1/user/forget/forget-captcha-sms")
    Observable<String> sendForgetPwdCaptcha(@Body SendCaptchaDto dto);

    /**
     * Returns a ForgetValidateReturnDto, while the other password-recovery calls return a String.
     */
    @POST("v1/user/forget/validate")
    Observable<ForgetValidateReturnDto> validateForgetPwdCaptcha(@Body ForgetValidateRequestDto dto);

    @POST("v1/user/forget/reset-password")
    Observable<String> forgetResetPassword(@Body ForgetResetPasswordDto dto);

    /**
     * Paged visit records for a user; each UserView is what UserViewItemHolder displays.
     */
    @GET("v1/user/user-view-record")
    Observable<Page<UserView>> getUserViewList(@Query("userId")Long userId,
                                               @Query("page") int page,
                                               @Query("pageSize") int pageSize);

    /**
     *获取消息列表
     */
    @GET("v1/message/mine")
    Observable<Page<Message>> getMessages(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 获取未读消息数
     */
    @GET("v1/message/notread-count")
    Observable<MessageNotRead> getMessageNotReadCount();

    /**
     * 获取我的部落的列表
     */
    @GET("v1/tribe/mytribes")
    Observable<List<Tribe>> getMyTribeList();

    /**
     * 获取部落列表
     */
    @GET("v1/tribe/list")
    Observable<Page<Tribe>> getTribeList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 获取部落的博文
     */
    @GET("v1/blog/tribe-blog-list")
    Observable<Page<Blog>> getTribeBlogs(@Query("page") int page, @Query("pageSize") int pageSize, @Query("tribeId") Long tribeId);

    /**
     * 用户加入部落
     */
    @POST("v1/tribe/join")
    Observable<TribeUser> joinTribe(@Query("tribeId") Long tribeId);

    /**
     * 用户退出部落
     */
    @DELETE("v1/tribe/quit")
    Observable<String> quitTribe(@Query("tribeId") Long tribeId);

    /**
     * 博客点赞
     */
    @POST("v1/blog/create-praise")
    Observable<BlogPraise> createBlogPraise(@Query("blogId") Long blogId);

    /**
     * 获取博客点赞用户列表
     *
     * @param blogId
     * @param page
     * @param pageSize
     * @return 点赞列表
     */
    @GET("v1/blog/praise-list")
    Observable<Page<BlogPraise>> blogPraiseList(@Query("blogId") Long blogId, @Query("page") int page,
                                                @Query("pageSize") int pageSize);

    /**
     * 创建博客评论
     *
     * @param blogComment
     */
    @POST("v1/blog/create-comment")
    Observable<BlogComment> createBlogComments(@Body BlogComment blogComment);

    /**
     * 获取博客评论列表
     *
     * @param blogId
     * @param page
     * @param pageSize
     * @return 评论列表
     */
    @GET("v1/blog/blog-comment-list")
    Observable<Page<BlogComment>> getBlogComments(@Query("page") int page, @Query("pageSize") int pageSize,
                                                  @Query("blogId") Long blogId);

    /**
     * 根据评论Id获取对话
     *
     * @param baseCommentId
     * @param page
     * @param pageSize
     */
    @GET("v1/blog/comment-conversation")
    Observable<Page<BlogComment>> getCommentConversation(@Query("page") int page, @Query("pageSize") int pageSize,
                                                         @Query("baseCommentId") String baseCommentId);

    /**
     * 根据博客id获取博客
     */
    @GET("v1/blog/{id}/detail")
    Observable<Blog> getBlogDetail(@Path("id")long id);

    /**
     * 取消收藏
     */
    @DELETE("v1/blog/cancel-collect")
    Observable<String> cancelBlogCollect(@Query("blogId") Long blogId);

    /**
     * 添加收藏
     */
    @POST("v1/blog/create-collect")
    Observable<BlogCollect> createBlogCollect(@Query("blogId") Long blogId);

    /**
     * Paged list of blogs collected by the given user.
     */
    @GET("v1/blog/user-collect")
    Observable<Page<BlogCollect>> getUserCollectBlogs(@Query("userId") Long userId, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 获取精彩视频列表
     */
    @GET("v1/blog/video-list")
    Observable<Page<Blog>> getVideoList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("videoType")Integer videoType);

    /**
     * 获取视频类型列表
     */
    @GET("v1//blog/video-type")
    Observable<List<TabCategory>> getVideoTypes();

    /**
     * 获取精彩教程列表
     */
    @GET("v1/blog/course-list")
    Observable<Page<Blog>> getCourseList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("videoType")Integer videoType);

    /**
     * 获取教程类型列表
     */
    @GET("v1//blog/course-type")
    Observable<List<TabCategory>> getCourseTypes();

    /**
     * 获取字帖列表
     */
    @GET("v1/blog/copybook")
    Observable<Page<Blog>> getCopybookList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("type")Integer type);

    /**
     * 获取某个名家的字帖列表
     */
    @GET("v1/blog/copybook-writer")
    Observable<Page<Blog>> getCopybookListForWriter(@Query("page") int page, @Query("pageSize") int pageSize, @Query("writerId")Long writerId);

    /**
     * 获取美文列表
     */
    @GET("v1/blog/article-list")
    Observable<Page<Blog>> getArticleList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("articleType")Integer articleType);

    /**
     * 获取美文类别
     */
    @GET("v1//blog/article-type")
    Observable<List<TabCategory>> getArticleTypes();

    /**
     * 获取首页数据
     */
    @GET("v1/home/home-data")
    Observable<HomePageData> getHomePageData();

    /**
     * 根据昵称查找用户
     */
    @GET("v1/user/search")
    Observable<Page<UserDetail>> searchUsers(@Query("page") int page, @Query("pageSize") int pageSize, @Query("keyword")String nickname);

    /**
     * Song search by keyword, paged; a null keyword is omitted from the query.
     */
    @GET("v1/song/search")
    Observable<Page<Song>> songSearch(@Query("page") int page, @Query("pageSize") int pageSize, @Query("keyword")String keyword);

    /**
     * Paged songs; a null singerId leaves that filter off the request.
     */
    @GET("v1/song")
    Observable<Page<Song>> getSongs(@Query("page") int page, @Query("pageSize") int pageSize, @Query("singerId") Long singerId);

    /**
     * Paged list of singers, with no filter.
     */
    @GET("v1/singer")
    Observable<Page<Singer>> getSingers(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * The album id is inserted into the path.
     */
    @GET("v1/album/{id}")
    Observable<Album> getAlbumDetail(@Path("id") Long id);

    /**
     * The query key here is lowercase blogid, unlike the blogId key of the blog endpoints, and the
     * server sees exactly this spelling.
     */
    @GET("v1/song/blog-song")
    Observable<Song> getSongByBlogId(@Query("blogid") long blogId);

    /**
     * Reads the current user's settings; no user id is passed.
     */
    @GET("v1/setting/mine")
    Observable<UserSetting> myUserSetting();

    /**
     * The setting id goes into the path and the edited settings into the request body.
     */
    @PUT("v1/setting/{id}/edit")
    Observable<UserSetting> editUserSetting(@Path("id")Long id,@Body UserSetting userSetting);

    /**
     * Paged relations of a user, filtered by the RelationType value, which Retrofit turns into a
     * string for the query.
     */
    @GET("v1/sociality/list")
    Observable<Page<UserSociality>> getUserSocialityList(@Query("page") int page, @Query("pageSize") int pageSize,@Query("userId") Long userId,@Query("relationType")RelationType relationType);

    /**
     * Creates a care relation to relationUserId; cancelUserCare below removes it with the same
     * parameter.
     */
    @POST("v1/sociality/create")
    Observable<String> createUserCare(@Query("relationUserId")Long relationUserId);

    @DELETE("v1/sociality/cancel")
    Observable<String> cancelUserCare(@Query("relationUserId")Long relationUserId);

    /**
     * PUT to the current user's own record; it returns the updated UserDetail.
     */
    @PUT("v1/user/mine")
    Observable<UserDetail> editUserInfo(@Body UserEditDto userEditDto);

    /**
     * Looks up any user's profile by the userId query parameter.
     */
    @GET("v1/user/user-info")
    Observable<UserDetail> getUserDetail(@Query("userId")Long userId);

    /**
     * The whole Blog object is sent as the body, and the created Blog comes back.
     */
    @POST("v1/blog/create")
    Observable<Blog> createBlog(@Body Blog dto);

    /**
     * Paged blogs written by the given user.
     */
    @GET("v1/blog/user-blogs")
    Observable<Page<Blog>> getBlogsForUser(@Query("page") int page, @Query("pageSize") int pageSize, @Query("userId") Long userId);

    /**
     * The Feedback object is sent as the request body.
     */
    @POST("v1/feedback/commit-feedback")
    Observable<String> feedback(@Body Feedback feedback);

    /**
     * The Java parameter is named id but is sent as writerId.
     */
    @GET("v1/writer/detail")
    Observable<Writer> getWriterDetail(@Query("writerId")Long id);

    /**
     * Returns writers already grouped, one WritersDto per group, which WriterListAdapter flattens
     * into rows.
     */
    @GET("v1/writer")
    Observable<List<WritersDto>> getWritersList();

    /**
     * The blog id goes into the path of a DELETE request.
     */
    @DELETE("v1/blog/delete/{id}")
    Observable<String> deleteBlog(@Path("id") Long blogId);

    /**
     * Hot search keywords come back as plain strings.
     */
    @GET("v1/search/keywords-hot")
    Observable<List<String>> getHotKeywords();

    /**
     * A single recommended keyword, returned as a String.
     */
    @GET("v1/search/keyword-recommend")
    Observable<String> getRecommendKeyword();

    /**
     * The video, course, copybook and article searches share one shape: page, pageSize and a
     * keyword, each returning a Page of Blog.
     */
    @GET("v1/blog/video-search")
    Observable<Page<Blog>> searchVideos(@Query("page")int page,
                                        @Query("pageSize")int pageSize,
                                        @Query("keyword")String keyword);

    @GET("v1/blog/course-search")
    Observable<Page<Blog>> searchCourses(@Query("page")int page,
                                        @Query("pageSize")int pageSize,
                                        @Query("keyword")String keyword);

    @GET("v1/blog/copybook-search")
    Observable<Page<Blog>> searchCopybooks(@Query("page")int page,
                                         @Query("pageSize")int pageSize,
                                         @Query("keyword")String keyword);

    @GET("v1/blog/article-search")
    Observable<Page<Blog>> searchArticles(@Query("page")int page,
                                           @Query("pageSize")int pageSize,
                                           @Query("keyword")String keyword);

    @GET("v1//blog/forum-type")
    Observable<List<TabCategory>> getForumTypes();

    /**
     * Forum blogs filtered by type; a null type leaves the filter off.
     */
    @GET("v1/blog/forum-list")
    Observable<Page<Blog>> getForumBlogs(@Query("page") int page, @Query("pageSize") int pageSize, @Query("type")Integer type);

    /**
     * Same page, pageSize and keyword shape as the other blog searches.
     */
    @GET("v1/blog/forum-blog-search")
    Observable<Page<Blog>> searchForumBlogs(@Query("page")int page,
                                          @Query("pageSize")int pageSize,
                                          @Query("keyword")String keyword);

    /**
     * Same path as getHotKeywords, so product search gets the same hot words.
     */
    @GET("v1/search/keywords-hot")
    Observable<List<String>> getHotKeywordsForProduct();

    /**
     * Shopping modules as a plain list, not paged.
     */
    @GET("v1/product/modules")
    Observable<List<ShoppingModule>> getShoppingModules();

    /**
     * Paged products, optionally filtered by keyword; a null keyword is omitted.
     */
    @GET("v1/product/product-list")
    Observable<Page<Product>> getProducts(@Query("page") int page,
                                          @Query("pageSize") int pageSize,
                                          @Query("keyword") String keyword);

    /**
     * A POST with the product id in the path and no body, recording one view of that product.
     */
    @POST("v1/product/{id}/view")
    Observable<String> viewProduct(@Path("id") Long id);
}
