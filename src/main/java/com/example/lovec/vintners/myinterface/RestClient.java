/*
 * Declares the app's HTTP API as annotated method signatures; AndroidAnnotations generates the
 * implementing class that builds each request and converts each response. Callers receive the
 * parsed JSON model directly, or wrapped in Result or Page. @Path arguments fill the {name}
 * placeholders in the URL templates. Methods marked @RequiresAuthentication send the credential
 * stored through setBearerAuth, and methods marked @RequiresHeader send the values stored through
 * setHeader, so those setters must be called before such requests. Several endpoints appear twice
 * with the same URL, differing only in whether a credential or header is attached, or in the model
 * the response is read into.
 */
package com.example.lovec.vintners.myinterface;

import com.example.base_library.update.CheckUpdate;
import com.example.lovec.vintners.json.Page;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.ResultQRCode;
import com.example.lovec.vintners.json.forum.ForumAllMenu;
import com.example.lovec.vintners.json.forum.ForumList;
import com.example.lovec.vintners.json.forum.ForumMneu;
import com.example.lovec.vintners.json.forum.NewClassicTypeList;
import com.example.lovec.vintners.json.forumdetailed.ForumDetailed;
import com.example.lovec.vintners.json.forumdetailed.ForumDetailsContent;
import com.example.lovec.vintners.json.menu.Menu;
import com.example.lovec.vintners.json.newlist.NewsComment;
import com.example.lovec.vintners.json.newlist.NewsPageList;
import com.example.lovec.vintners.json.newlist.SpecialList;
import com.example.lovec.vintners.json.newsdetails.NewsDateils;
import com.example.lovec.vintners.json.newsdetails.NewsLikes;
import com.example.lovec.vintners.json.relevant.NewsRelevant;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Part;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.RequiresAuthentication;
import org.androidannotations.rest.spring.annotations.RequiresHeader;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;

@Rest(converters = {GsonHttpMessageConverter.class, FormHttpMessageConverter.class, StringHttpMessageConverter.class}, rootUrl = "https://api.app-backend.example")
public interface RestClient extends RestClientErrorHandling {
    /**
     * APP版本更新
     *
     * @return
     */
    @Get("/checkUpdate/android")
    Result<CheckUpdate> checkUpdate();

    /**
     * 检测用户名是否存在
     *
     * @param userName
     * @return
     */
    @Get("/api/register/checkUsername?username={userName}")
    Result checkUserName(@Path String userName);

    /**
     * 获取注册验证码
     *
     * @param phone
     * @return
     */
    @Get("/api/captcha/register?phone={phone}")
    Result<String> getRegisterCode(@Path String phone);

    /***
     * 获取新闻标题
     *
     * @return
     */
    @Get("/api/news/type")
    Menu getMenuList();

    /***
     * 新的新闻标题
     *
     * @return
     */
    @Get("/api/news/type")
    NewClassicTypeList getMenuLists();

    /**
     * 获取新闻结果
     *
     * @param id
     * @return
     */
    @Get("/api/news/{id}")
    NewsDateils getNewsContent(@Path String id);

    /**
     * 获取新闻的内容
     *
     * @param id
     * @return
     */
    @Get("/api/news/{id}")
    @RequiresAuthentication
    NewsDateils getNewsContents(@Path String id);

    /***
     * 对新闻点赞
     *
     * @param aid
     * @return
     */
    @Post("/api/support/article/{aid}")
    @RequiresAuthentication
    Result<NewsLikes> newsLikes(@Path String aid);

    /**
     * 根据type 和page 取新闻内容
     *
     * @param id
     * @param page
     * @return
     */
    @Get("/api/news/type/{id}?page={page}&sort=dateline,desc")
    @RequiresHeader("version")
    NewsPageList getNewsList(@Path String id, @Path Integer page);

    /**
     * 发表评论
     *
     * @return
     */
    @Post("/api/comment")
    @RequiresAuthentication
    Result<String> submitComment(@Body HashMap<String, String> parameterUser);

    /**
     * 论坛发表评论，
     *
     * @return
     */
    @Post("/api/reply")
    @RequiresAuthentication
    Result<String> submitReply(@Body HashMap<String, String> parameterUser);

    // Unlike newsLikes and newsCommentLikes, which put the target id in the URL, this like request
    // sends its target in the map body. The body is serialized by the JSON converter, and the call
    // needs the stored credential.
    @Post("/api/support")
    @RequiresAuthentication
    Result<String> clickALike(@Body HashMap<String, String> data);

    /***
     * 获取文章的评论
     *
     * @param aid
     * @param page
     * @return
     */
    @Get("/api/comment/article/{aid}?page={page}")
    Result<Page<NewsComment>> getCommentArticle(@Path String aid,
                                                @Path Integer page);

    /***
     * 获取文章的评论(带auth 接口)
     *
     * @param aid
     * @param page
     * @return
     */
    @Get("/api/comment/article/{aid}?page={page}")
    @RequiresAuthentication
    Result<Page<NewsComment>> getCommentArticleAuth(@Path String aid,
                                                    @Path Integer page);

    /**
     * 用户登录之后更新用户信息
     *
     * @param parameterUser
     * @return
     */
    @Post("/api/user/detail")
    @RequiresHeader("Authorization")
    Result detail(@Body Map<String, String> parameterUser);

    /***
     * 获取专题首页的信息列表
     *
     * @param id
     * @param page
     * @return
     */
    @Get("/api/news/topic/{id}?page={page}&sort=dateline,desc")
    Result<SpecialList> getSpecial(@Path String id, @Path Integer page);

    /***
     * 给评论点赞
     *
     * @param cid
     * @return
     */
    @Post("/api/support/comment/{cid}")
    @RequiresAuthentication
    Result<NewsLikes> newsCommentLikes(@Path String cid);

    /***
     * 广告
     *
     * @return
     */
    @Get("/api/ad/search/{id}")
    Result<String> getAdvertisement(@Path String id);

    /**
     * 扫描二维码
     *
     * @param aids
     * @return
     */
    @Post("/api/qrcode/scan?aid={aids}")
    @RequiresAuthentication
    ResultQRCode submitQRCode(@Path String aids);

    /***
     * 详情页相关信息的接口
     *
     * @param id
     * @return
     */
    @Get("/api/news/{id}/relate")
    NewsRelevant getRelevant(@Path String id);

    /**
     * 获取论坛和栏目
     *
     * @return
     */
    @Get("/api/forum")
    ForumAllMenu getForumMenusAll();

    /**
     * 获取论坛热贴
     *
     * @return
     */
    @Get("/api/forum/recommend/thread?typeId=hot&page={page}")
    ForumList getForumListContent(@Path Integer page);

    /**
     * 获取论坛列表内容
     *
     * @param forumId
     * @param page
     * @return
     */

    @Get("/api/forum/recommend/thread?forumId={forumId}&typeId=zuixin&page={page}")
    ForumList getForumListContent(@Path Integer forumId, @Path Integer page);

    /**
     * 论坛发表帖子
     *
     * @return
     */
    @Post("/api/forum/thread")
    @RequiresHeader(value = {"Authorization", "Content-Type"})
    Result submitPosts(@Body LinkedMultiValueMap<String, Object> parameterUser);

    /**
     * 论坛详情
     *
     * @param fid
     */
    @Get("/api/forum?fid={fid}")
    ForumMneu getFourmMenu(@Path String fid);

    /**
     * 论坛菜单栏
     */
    @Get("/api/forum")
    ForumMneu getFourmMenu();

    /**
     * 获取请求头
     */
    String getHeader(String code);

    /**
     * 设置请求头
     *
     * @param headerName
     * @param headerValue
     */
    void setHeader(String headerName, String headerValue);

    /***
     * 获取论坛帖子
     *
     * @param page
     * @return
     */
    @Get("/api/forum/thread/{tid}?page={page}")
    ForumDetailed getForumDetailed(@Path String tid, @Path Integer page);

    /**
     * 获得帖子详情
     */
    @Get("/api/forum/thread/{tid}/detail")
    Result<ForumDetailsContent> getForumDetaileds(@Path String tid);

    /**
     * 获取论坛帖子(标签帖子)
     *
     * @return
     */
    @Get("/api/forum/recommend/thread?forumId={fid}&typeId=hot&page={page}")
    ForumList getForumPostList(@Path String fid, @Path int page);

    /**
     * 获取论坛帖子(标签帖子，带请求头)
     */
    @Get("/api/forum/recommend/thread?forumId={fid}&typeId=hot&page={page}")
    @RequiresHeader("Authorization")
    ForumList getForumPostLists(@Path String fid, @Path int page);

    /**
     * 获取论坛帖子
     *
     * @param page
     * @return
     */
    @Get("/api/forum/thread/{tid}?page={page}")
    @RequiresAuthentication
    ForumDetailed getForumDetailedSignIn(@Path String tid, @Path Integer page);

    /**
     * 上传用户头像
     */
    @Post("/api/user/avatar")
    @RequiresHeader("Authorization")
    Result upHeadObject(@Part FileSystemResource parameterUser);

    /**
     * 上传用户简历
     */
    @Post("/api/job/resumeavatar")
    @RequiresHeader("Authorization")
    Result postResumeAvatar(@Part FileSystemResource file);

    /**
     * 设置请求头(Bearer)
     *
     * @param type
     */
    void setBearerAuth(String type);

    /***
     * 上传悬浮球上传背景图片地址
     */
    @Post("/api/forum/jsq/uploadbackimg")
    @RequiresAuthentication
    Result<String> uploadbackimg(@Part FileSystemResource file);

    /***
     * 上传悬浮球背景图片地址(最新的获取)
     */
    @Post("/api/forum/jsq/uploadbackimg")
    @RequiresAuthentication
    Result<String>  uploadbackimg();
}
