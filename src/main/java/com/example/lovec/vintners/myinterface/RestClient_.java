/*
 * Implements the RestClient interface as a blocking HTTP client over a Spring RestTemplate. Each
 * interface call becomes one GET or POST against a fixed root address, and the JSON reply is
 * turned into the app's model types. The constructor builds the template and its converter list.
 * Callers store credentials and extra headers through setBearerAuth and setHeader, and request
 * methods read them when they run, so those setters must be called before any request that needs
 * them. Each request method fills path and query placeholders from a map, sends, and returns the
 * response body; a NestedRuntimeException is rethrown when no error handler is set, otherwise it
 * is passed to the handler and the method returns null.
 */
package com.example.lovec.vintners.myinterface;

import android.content.Context;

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

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class RestClient_
  implements RestClient
{
  /**
   * Bearer credential built by setBearerAuth and attached through setAuthorization by the methods
   * that use bearer sign-in; it stays null until setBearerAuth runs.
   */
  private HttpAuthentication authentication;
  /**
   * Header values keyed by header name, written by setHeader and looked up by name when a request
   * is built. The request methods read only the Authorization, version and Content-Type keys, and
   * a key never set reads as null.
   */
  private HashMap<String, String> availableHeaders = new HashMap();
  /**
   * Base address that every request path is appended to with concat, so each path starts with a
   * slash and the root must not end with one.
   */
  private String rootUrl;
  /**
   * Optional failure callback; while it is null, each request method rethrows the caught exception
   * instead of returning null.
   */
  private RestErrorHandler restErrorHandler;
  private RestTemplate restTemplate;

  public RestClient_(Context context)
  {
    // Assigned only here; no shown method changes it afterwards.
    this.rootUrl = "https://api.winetrade.example";
    this.restTemplate = new RestTemplate();
    // Clearing first means only the three converters added below are used. RestTemplate tries
    // converters in the order they were added, so Gson JSON comes first for reading replies and
    // writing bodies, form encoding second and plain strings last.
    this.restTemplate.getMessageConverters().clear();
    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
  }

  /**
   * Replaces the credential on each call with an object whose header value is the token after
   * Bearer and a space, so tokens abc gives Bearer abc. A null token yields the text Bearer null.
   * Only requests made after this call carry the new value, and the map-based Authorization header
   * used by other methods is left as it was.
   */
  @Override
  public void setBearerAuth(String tokens) {
    authentication = new HttpAuthentication() {
      @Override
      public String getHeaderValue() {
          return "Bearer " + tokens;
      }
  };
  }

  /**
   * Returns the value stored by setHeader for exactly this name, or null if that name was never
   * set.
   */
  @Override
  public String getHeader(String name)
  {
    return this.availableHeaders.get(name);
  }

  /**
   * Overwrites any earlier value for the same name. Values reach a request only through methods
   * that look up that name. Setting Authorization here therefore affects getForumPostLists,
   * detail, upHeadObject, postResumeAvatar and submitPosts, but not the bearer-based calls.
   */
  @Override
  public void setHeader(String name, String value)
  {
    this.availableHeaders.put(name, value);
  }

  /**
   * Installing a handler switches every request method from throwing to calling
   * onRestClientExceptionThrown and returning null, so callers must then check for a null result.
   */
  @Override
  public void setRestErrorHandler(RestErrorHandler handler)
  {
    this.restErrorHandler = handler;
  }

  /**
   * Reads the news type list as a Menu with no extra headers. getMenuLists sends the same request,
   * so the two differ only in the model the JSON is mapped into.
   */
  @Override
  public Menu  getMenuList()
  {
    Menu menu = null;
    try
    {
      // A null request entity sends a GET with no extra headers and no body. The body cast below
      // relies on the class argument given to exchange.
      ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl.concat("/api/news/type"), HttpMethod.GET, null, Menu.class);
      menu = (Menu)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
      // Without a handler the failure reaches the caller; with one, the handler runs, menu stays
      // null, and null is returned.
      if (this.restErrorHandler == null)
        throw e;

        restErrorHandler.onRestClientExceptionThrown(e);

    }
    return menu;
  }
  /**
   * Same GET as getMenuList, mapped to NewClassicTypeList instead.
   */
  @Override
  public NewClassicTypeList getMenuLists() {
    NewClassicTypeList menu = null;
    try
    {
      ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl.concat("/api/news/type"), HttpMethod.GET, null, NewClassicTypeList.class);
      menu = (NewClassicTypeList)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler == null)
        throw e;

      restErrorHandler.onRestClientExceptionThrown(e);

    }
    return menu;
  }

  /**
   * Fetches the forum root with no query, mapped to ForumMneu. getForumMenusAll sends the
   * identical GET but maps the reply to ForumAllMenu.
   */
  @Override
  public ForumMneu getFourmMenu() {
    ForumMneu menu = null;
    try
    {
      ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl.concat("/api/forum"), HttpMethod.GET, null, ForumMneu.class);
      menu = (ForumMneu)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler == null)
        throw e;

      restErrorHandler.onRestClientExceptionThrown(e);

    }
    return menu;

  }
  /**
   * Adds a fid query value to the same forum path. The map key must equal the placeholder name for
   * RestTemplate to substitute it, so fid 7 expands to ?fid=7.
   */
  @Override
    public ForumMneu getFourmMenu(String fid) {
    ForumMneu menu = null;
    try
    {
      HashMap urlVariables = new HashMap();
      urlVariables.put("fid", fid);
      // This exchange overload takes the variables map last and fills each named placeholder in
      // the template from it.
      ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl.concat("/api/forum?fid={fid}"), HttpMethod.GET, null, ForumMneu.class, urlVariables);
      menu = (ForumMneu)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler == null)
        throw e;

      restErrorHandler.onRestClientExceptionThrown(e);

    }
    return menu;
  }
    @Override
    public ForumAllMenu getForumMenusAll() {
    ForumAllMenu menu = null;
    try
    {
      ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/forum"), HttpMethod.GET, null, ForumAllMenu.class);
      menu = (ForumAllMenu)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler == null)
        throw e;

      restErrorHandler.onRestClientExceptionThrown(e);

    }
    return menu;
  }
  /**
   * Reads one page of a forum's thread list with typeId fixed to zuixin. forumId 12 and page 3
   * expand the query to forumId=12&typeId=zuixin&page=3.
   */
  @Override
  public ForumList getForumListContent(Integer forumId,Integer page ) {
    ForumList forumList = null;
    try
    {

      HashMap urlVariables = new HashMap();
      urlVariables.put("page", page);
      urlVariables.put("forumId",forumId);
      ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl.concat("/api/forum/recommend/thread?forumId={forumId}&typeId=zuixin&page={page}"), HttpMethod.GET, null, ForumList.class, urlVariables);
      forumList = (ForumList)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler == null)
        throw e;

      restErrorHandler.onRestClientExceptionThrown(e);

    }
    return forumList;
  }

    /**
     * Sends no forumId and fixes typeId to hot; page 1 expands the query to typeId=hot&page=1.
     */
    @Override
    public ForumList getForumListContent(Integer page) {
    ForumList forumList = null;
    try
    {

      HashMap urlVariables = new HashMap();
      urlVariables.put("page", page);
     ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl.concat("/api/forum/recommend/thread?typeId=hot&page={page}"), HttpMethod.GET, null, ForumList.class, urlVariables);
      forumList = (ForumList)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler == null)
        throw e;

      restErrorHandler.onRestClientExceptionThrown(e);

    }
    return forumList;
  }

  /**
   * Here the placeholder is named fid while the query parameter is forumId, so the map key follows
   * the placeholder. typeId is hot, unlike the zuixin list of the two-argument
   * getForumListContent.
   */
  @Override
  public ForumList getForumPostList(String fid,int page) {
    ForumList forumList = null;
    try
    {

      HashMap urlVariables = new HashMap();
         urlVariables.put("fid", fid);
      urlVariables.put("page", page);
       ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl.concat("/api/forum/recommend/thread?forumId={fid}&typeId=hot&page={page}"), HttpMethod.GET, null, ForumList.class, urlVariables);
      forumList = (ForumList)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler == null)
        throw e;

      restErrorHandler.onRestClientExceptionThrown(e);

    }
    return forumList;
  }

  /**
   * Same request as getForumPostList, plus an Authorization header copied from the setHeader map
   * rather than the bearer credential. The caller must store that header first for the request to
   * carry it.
   */
  @Override
   public ForumList getForumPostLists(String fid,int page){
    ForumList forumList = null;
    try
    {
      HttpHeaders httpHeaders =new HttpHeaders();
      // Copied fresh on every call, so a value stored later through setHeader applies to the next
      // request; if none was stored, the lookup yields null.
      httpHeaders.set("Authorization",this.availableHeaders.get("Authorization"));
      HttpEntity requestEntity = new HttpEntity(httpHeaders);

    HashMap urlVariables = new HashMap();
    urlVariables.put("fid", fid);
    urlVariables.put("page", page);
    ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl.concat("/api/forum/recommend/thread?forumId={fid}&typeId=hot&page={page}"), HttpMethod.GET, requestEntity, ForumList.class, urlVariables);
    forumList = (ForumList)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler == null)
        throw e;

      restErrorHandler.onRestClientExceptionThrown(e);

    }
    return forumList;
  }


    /**
     * Sends the bearer credential from setBearerAuth and is otherwise identical to
     * getForumDetailed, which sends no headers. tid fills the path segment and page the query, so
     * tid 55 and page 2 give /api/forum/thread/55?page=2.
     */
    @Override
    public ForumDetailed getForumDetailedSignIn(String tid,Integer page) {
        ForumDetailed forumDetailed = null;
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            // Wrapping only headers in an entity with no body is how a GET carries headers through
            // exchange.
            HttpEntity requestEntity = new HttpEntity(httpHeaders);

            HashMap urlVariables = new HashMap();
            urlVariables.put("page", page);
            urlVariables.put("tid", tid);
            ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl.concat("/api/forum/thread/{tid}?page={page}"), HttpMethod.GET, requestEntity, ForumDetailed.class, urlVariables);
            forumDetailed = (ForumDetailed) responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler == null)
                throw e;

            restErrorHandler.onRestClientExceptionThrown(e);

        }
        return forumDetailed;
    }
    /**
     * Counterpart of getForumDetailedSignIn without any credential; the null entity sends no extra
     * headers.
     */
    @Override
    public ForumDetailed getForumDetailed(String tid,Integer page ) {
    ForumDetailed forumDetailed = null;
    try
    {

      HashMap urlVariables = new HashMap();
      urlVariables.put("page", page);
      urlVariables.put("tid", tid);
      ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl.concat("/api/forum/thread/{tid}?page={page}"), HttpMethod.GET, null, ForumDetailed.class, urlVariables);
      forumDetailed = (ForumDetailed)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler == null)
        throw e;

      restErrorHandler.onRestClientExceptionThrown(e);

    }
    return forumDetailed;
  }

    /**
     * Fetches a thread's detail sub-path as Result<ForumDetailsContent>. The anonymous
     * ParameterizedTypeReference subclass keeps the type argument at run time, which a plain class
     * literal cannot, so the converter can build the nested content type inside Result.
     */
    @Override
    public Result<ForumDetailsContent> getForumDetaileds(String tid) {
        Result<ForumDetailsContent> result = null;
        try
        {

            HashMap urlVariables = new HashMap();
            urlVariables.put("tid", tid);
            ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/forum/thread/{tid}/detail"),
                    HttpMethod.GET, null, new ParameterizedTypeReference<Result<ForumDetailsContent>>(){}, urlVariables);
            result = (Result<ForumDetailsContent>)responseEntity.getBody();
        }
        catch (NestedRuntimeException e)
        {
            if (this.restErrorHandler == null)
                throw e;

            restErrorHandler.onRestClientExceptionThrown(e);

        }
        return result;
    }


    /**
     * Takes no variables, so the exchange overload without a map is used; the reply is read as
     * Result<CheckUpdate>.
     */
    @Override
    public Result<CheckUpdate> checkUpdate() {
        Result<CheckUpdate> result = null;
        try
        {

            ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/checkUpdate/android"),
                    HttpMethod.GET, null, new ParameterizedTypeReference<Result<CheckUpdate>>(){});
            result = (Result<CheckUpdate>)responseEntity.getBody();
        }
        catch (NestedRuntimeException e)
        {
            if (this.restErrorHandler == null)
                throw e;

            restErrorHandler.onRestClientExceptionThrown(e);

        }
        return result;
    }

    /**
     * Requests a registration code for the given phone number, placed into the query by
     * placeholder expansion; the reply is read as Result<String>.
     */
    @Override
    public Result<String> getRegisterCode(String phone) {
       Result<String> res = null;
        try {

       HashMap urlVariables = new HashMap();
       urlVariables.put("phone", phone);
      ResponseEntity responseEntity = this.restTemplate.exchange(
              this.rootUrl .concat("/api/captcha/register?phone={phone}"),
                  HttpMethod.GET, null, new ParameterizedTypeReference<Result<String>>() {
                  }, urlVariables);
              res = (Result<String>)responseEntity.getBody();
          }

      catch (NestedRuntimeException e)
      {
          if (this.restErrorHandler == null)
              throw e;

          restErrorHandler.onRestClientExceptionThrown(e);

      }
       return res;
    }
    /**
     * The placeholder is userName while the parameter sent is username, so the map key follows the
     * placeholder. The raw Result.class target passes no type argument to the converter.
     */
    @Override
    public Result checkUserName(String userName) {
        Result res = null;
        try {

            HashMap urlVariables = new HashMap();
            urlVariables.put("userName",userName);
            ResponseEntity responseEntity = this.restTemplate.exchange(
                    this.rootUrl .concat("/api/register/checkUsername?username={userName}"),
                    HttpMethod.GET, null,Result.class,urlVariables);
            res = (Result)responseEntity.getBody();
        }

        catch (NestedRuntimeException e)
        {
            if (this.restErrorHandler == null)
                throw e;

            restErrorHandler.onRestClientExceptionThrown(e);

        }
        return res;
    }

    /**
     * Loads one news article by id with no headers; getNewsContents sends the same GET with the
     * bearer credential.
     */
    @Override
    public NewsDateils getNewsContent(String id) {
      NewsDateils newsDetails = null;
      try
      {

        HashMap urlVariables = new HashMap();
        urlVariables.put("id", id);
        ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/news/{id}"), HttpMethod.GET, null, NewsDateils.class, urlVariables);
        newsDetails = (NewsDateils)responseEntity.getBody();
      }
      catch (NestedRuntimeException e)
      {
        if (this.restErrorHandler == null)
          throw e;

        restErrorHandler.onRestClientExceptionThrown(e);

      }
      return newsDetails;
  }
  /**
   * Bearer-authenticated form of getNewsContent; the credential is read from the field when this
   * call builds its headers.
   */
  @Override
  public NewsDateils getNewsContents(String id) {
      NewsDateils newsDetails = null;
      try
      {
          HttpHeaders httpHeaders = new HttpHeaders();
          httpHeaders.setAuthorization(authentication);
          HttpEntity requestEntity = new HttpEntity(httpHeaders);
          HashMap urlVariables = new HashMap();
          urlVariables.put("id", id);
          ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/news/{id}"), HttpMethod.GET, requestEntity, NewsDateils.class, urlVariables);
          newsDetails = (NewsDateils)responseEntity.getBody();
      }
      catch (NestedRuntimeException e)
      {
          if (this.restErrorHandler == null)
              throw e;

          restErrorHandler.onRestClientExceptionThrown(e);

      }
      return newsDetails;
  }

    /**
     * Reads the items related to the given id from the relate sub-path of the same news resource,
     * with no headers.
     */
    @Override
    public NewsRelevant getRelevant(String id) {
        NewsRelevant newsRelevant = null;
        try
        {
            HashMap urlVariables = new HashMap();
            urlVariables.put("id", id);
            ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/news/{id}/relate"), HttpMethod.GET, null, NewsRelevant.class, urlVariables);
            newsRelevant = (NewsRelevant)responseEntity.getBody();
        }
        catch (NestedRuntimeException e)
        {
            if (this.restErrorHandler == null)
                throw e;

            restErrorHandler.onRestClientExceptionThrown(e);

        }
        return newsRelevant;
    }

  /**
   * Pages through the news of one type using the literal sort=dateline,desc and a version header
   * taken from the setHeader map. id 4 and page 0 give /api/news/type/4?page=0&sort=dateline,desc.
   */
  @Override
   public NewsPageList getNewsList(String id,Integer page){
    NewsPageList newsPageList = null;
    try
    {
        HttpHeaders httpHeaders = new HttpHeaders();
        // Read on each call, so a version stored later through setHeader applies from the next
        // request on.
        httpHeaders.set("version",this.availableHeaders.get("version"));
    HttpEntity requestEntity = new HttpEntity(httpHeaders);
      HashMap urlVariables = new HashMap();
      urlVariables.put("id", id);
       urlVariables.put("page",page);
      ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/news/type/{id}?page={page}&sort=dateline,desc"), HttpMethod.GET, requestEntity, NewsPageList.class, urlVariables);
       newsPageList = (NewsPageList)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler == null)
        throw e;

      restErrorHandler.onRestClientExceptionThrown(e);

    }
    return newsPageList;
  }
    /**
     * Same paging and sort as getNewsList but for a topic id and without the version header; the
     * reply is read as Result<SpecialList>.
     */
    @Override
    public Result<SpecialList> getSpecial(String id, Integer page) {
        Result<SpecialList> specialList = null;
        try
        {
            HashMap urlVariables = new HashMap();
            urlVariables.put("id", id);
            urlVariables.put("page",page);
            ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/news/topic/{id}?page={page}&sort=dateline,desc"),
                    HttpMethod.GET, null, new ParameterizedTypeReference<Result<SpecialList>>(){}, urlVariables);
            specialList = (Result<SpecialList>)responseEntity.getBody();
        }
        catch (NestedRuntimeException e)
        {
            if (this.restErrorHandler == null)
                throw e;

            restErrorHandler.onRestClientExceptionThrown(e);

        }
        return specialList;
    }

    /**
     * Reads one page of comments on article aid as Result<Page<NewsComment>>, with all three
     * generic levels carried by the type reference. getCommentArticleAuth sends the same GET with
     * the bearer credential.
     */
    @Override
      public Result<Page<NewsComment>> getCommentArticle(String aid, Integer page){
        Result<Page<NewsComment>> newsCommentPage = null;
        try
        {
            HashMap urlVariables = new HashMap();
            urlVariables.put("page", page);
            urlVariables.put("aid",aid);
            ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/comment/article/{aid}?page={page}"),
                    HttpMethod.GET, null, new ParameterizedTypeReference<Result<Page<NewsComment>>>(){}, urlVariables);
            newsCommentPage = (Result<Page<NewsComment>>)responseEntity.getBody();
        }
        catch (NestedRuntimeException e)
        {
            if (this.restErrorHandler == null)
                throw e;

            restErrorHandler.onRestClientExceptionThrown(e);

        }
        return newsCommentPage;
    }
    /**
     * Bearer-authenticated form of getCommentArticle; the path, placeholders and reply type are
     * the same.
     */
    @Override
    public Result<Page<NewsComment>> getCommentArticleAuth(String aid, Integer page){
        Result<Page<NewsComment>> newsCommentPage = null;
        try
        {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity requestEntity = new HttpEntity(httpHeaders);
            HashMap urlVariables = new HashMap();
            urlVariables.put("page", page);
            urlVariables.put("aid",aid);
            ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/comment/article/{aid}?page={page}"),
                    HttpMethod.GET, requestEntity, new ParameterizedTypeReference<Result<Page<NewsComment>>>(){}, urlVariables);
            newsCommentPage = (Result<Page<NewsComment>>)responseEntity.getBody();
        }
        catch (NestedRuntimeException e)
        {
            if (this.restErrorHandler == null)
                throw e;

            restErrorHandler.onRestClientExceptionThrown(e);

        }
        return newsCommentPage;
    }

    /**
     * Looks up an advertisement entry by id and returns the server's Result<String> unchanged.
     */
    @Override
    public Result<String> getAdvertisement(String id) {
        Result<String> result = null;
        try
        {
            HashMap urlVariables = new HashMap();
            urlVariables.put("id", id);
            ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/ad/search/{id}"),
                    HttpMethod.GET, null,  new ParameterizedTypeReference<Result<String>>(){}, urlVariables);
            result = (Result<String>)responseEntity.getBody();
        }
        catch (NestedRuntimeException e)
        {
            if (this.restErrorHandler == null)
                throw e;

            restErrorHandler.onRestClientExceptionThrown(e);

        }
        return result;
    }

   /**
    * Posts the given key-value map as the body together with the bearer credential. No content
    * type is set, so the first converter in the constructor's list that accepts a HashMap writes
    * the body.
    */
   @Override
    public Result<String> clickALike(HashMap<String,String> data){
       Result<String> result = null;
       try
       {
           HttpHeaders httpHeaders = new HttpHeaders();
           httpHeaders.setAuthorization(authentication);
           // Body and headers travel together in one entity, which exchange hands to the converter
           // chosen for the body.
           HttpEntity requestEntity = new HttpEntity(data,httpHeaders);
          ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/support"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Result<String>>(){});
           result = (Result<String>)responseEntity.getBody();
       }
       catch (NestedRuntimeException e)
       {
           if (this.restErrorHandler == null)
               throw e;

           restErrorHandler.onRestClientExceptionThrown(e);

       }
       return result;
    }
    /**
     * Same body and header handling as clickALike, posted to the reply path.
     */
    @Override
    public Result<String> submitReply(HashMap<String,String> data){
        Result<String> result = null;
        try
        {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);
            HttpEntity requestEntity = new HttpEntity(data,httpHeaders);
            ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/reply"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Result<String>>(){});
            result = (Result<String>)responseEntity.getBody();
        }
        catch (NestedRuntimeException e)
        {
            if (this.restErrorHandler == null)
                throw e;

            restErrorHandler.onRestClientExceptionThrown(e);

        }
        return result;
    }


    /**
     * Posts user detail fields with the Authorization value from the setHeader map. The body goes
     * through the converter list like the HashMap posts, and the reply is a raw Result.
     */
    @Override
  public  Result detail(Map<String,String> content){
    Result result = null;

    try {
      HttpHeaders httpHeaders = new HttpHeaders();
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
        HttpEntity requestEntity = new HttpEntity(content,httpHeaders);

      ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/user/detail"), HttpMethod.POST, requestEntity, Result.class);
      result = (Result)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler == null)
        throw e;

      restErrorHandler.onRestClientExceptionThrown(e);

    }
    return result;

  }

  /**
   * Uploads a file as one multipart part named file, using the map-based Authorization header
   * rather than the bearer credential.
   */
  @Override
  public  Result upHeadObject(FileSystemResource file){
    Result  result =null;
    try
    {
      HttpHeaders  httpHeaders = new HttpHeaders();
      // Gson comes first in the converter list but only handles JSON media types. Setting
      // multipart/form-data keeps it from claiming the map, so the form converter writes the map
      // as parts.
      httpHeaders.set("Content-Type","multipart/form-data");
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
      // Each add on the multi-value map becomes one part, and the FileSystemResource supplies the
      // file's content for it.
      LinkedMultiValueMap parameters =new LinkedMultiValueMap();
      parameters.add("file",file);
      HttpEntity requestEntity = new HttpEntity(parameters,httpHeaders);
      ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/user/avatar"), HttpMethod.POST,
              requestEntity, Result.class);
      result = (Result)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler == null)
        throw e;

      restErrorHandler.onRestClientExceptionThrown(e);

    }
    return result;
  }

  /**
   * Identical to upHeadObject except for the target path.
   */
  @Override
  public  Result postResumeAvatar(FileSystemResource file){
    Result  result =null;
    try
    {
      HttpHeaders  httpHeaders = new HttpHeaders();
      httpHeaders.set("Content-Type","multipart/form-data");
      httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
      LinkedMultiValueMap parameters =new LinkedMultiValueMap();
      parameters.add("file",file);
      HttpEntity requestEntity = new HttpEntity(parameters,httpHeaders);
      ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/job/resumeavatar"), HttpMethod.POST,
              requestEntity, Result.class);
      result = (Result)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
      if (this.restErrorHandler == null)
        throw e;

      restErrorHandler.onRestClientExceptionThrown(e);

    }
    return result;
  }

/**
 * Posts caller-built form data with both Authorization and Content-Type taken from the setHeader
 * map. The stored Content-Type decides which converter encodes formData, so the caller must set it
 * before calling.
 */
@Override
public Result submitPosts(LinkedMultiValueMap<String, Object> formData){
    Result result = null;
    try
    {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("Authorization", this.availableHeaders.get("Authorization"));
        httpHeaders.set("Content-Type",this.availableHeaders.get("Content-Type"));
        HttpEntity requestEntity = new HttpEntity(formData,httpHeaders );
        ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/forum/thread"), HttpMethod.POST, requestEntity, Result.class);
        result = (Result)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
        if (this.restErrorHandler == null)
            throw e;

        restErrorHandler.onRestClientExceptionThrown(e);

    }
    return result;
}

 /**
  * Posts a comment map with the bearer credential, handled the same way as clickALike.
  */
 @Override
public Result<String> submitComment(HashMap<String,String> data){
    Result<String> result = null;
    try
    {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAuthorization(authentication);
        HttpEntity requestEntity = new HttpEntity(data,httpHeaders);
        ResponseEntity responseEntity = this.restTemplate.exchange(this.rootUrl .concat("/api/comment"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<Result<String>>(){});
        result = (Result<String>)responseEntity.getBody();
    }
    catch (NestedRuntimeException e)
    {
        if (this.restErrorHandler == null)
            throw e;

        restErrorHandler.onRestClientExceptionThrown(e);

    }
    return result;
}

    /**
     * Likes an article by a POST with the bearer credential and aid in the path; the reply is read
     * as Result<NewsLikes>.
     */
    @Override
    public Result<NewsLikes> newsLikes(String aid) {
        Result<NewsLikes> result = null;
        try {

            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);

            // Left empty, so the POST carries no form fields; the article id travels only in the
            // path.
            LinkedMultiValueMap parameters =new LinkedMultiValueMap();


            HttpEntity requestEntity = new HttpEntity(parameters,httpHeaders);

            HashMap urlVariables = new HashMap();
            urlVariables.put("aid",aid);

            ResponseEntity responseEntity = this.restTemplate.exchange(
                    this.rootUrl .concat("/api/support/article/{aid}"), HttpMethod.POST,
                    requestEntity, new ParameterizedTypeReference<Result<NewsLikes>>() {},urlVariables);
            result = (Result<NewsLikes>)responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler == null)
                throw e;

            restErrorHandler.onRestClientExceptionThrown(e);

        }
        return result;
    }
/**
 * Same as newsLikes for a comment id, on the comment sub-path.
 */
@Override
public Result<NewsLikes> newsCommentLikes(String cid){
    Result<NewsLikes> result = null;
    try {

        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAuthorization(authentication);

        LinkedMultiValueMap parameters =new LinkedMultiValueMap();


        HttpEntity requestEntity = new HttpEntity(parameters,httpHeaders);

        HashMap urlVariables = new HashMap();
        urlVariables.put("cid",cid);

        ResponseEntity responseEntity = this.restTemplate.exchange(
                this.rootUrl .concat("/api/support/comment/{cid}"), HttpMethod.POST,
                requestEntity, new ParameterizedTypeReference<Result<NewsLikes>>() {},urlVariables);
        result = (Result<NewsLikes>)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
        if (this.restErrorHandler == null)
            throw e;

        restErrorHandler.onRestClientExceptionThrown(e);

    }
    return result;
}
/**
 * The value passed as aids is sent under the query name aid. The body is an empty form map, and
 * the reply maps straight to ResultQRCode.
 */
@Override
    public ResultQRCode submitQRCode(String aids){
        ResultQRCode result = null;
        try {

            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAuthorization(authentication);

            LinkedMultiValueMap parameters =new LinkedMultiValueMap();


            HttpEntity requestEntity = new HttpEntity(parameters,httpHeaders);

            HashMap urlVariables = new HashMap();
            urlVariables.put("aids",aids);

            ResponseEntity responseEntity = this.restTemplate.exchange(
                    this.rootUrl .concat("/api/qrcode/scan?aid={aids}"), HttpMethod.POST,
                    requestEntity, ResultQRCode.class,urlVariables);
            result = (ResultQRCode) responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler == null)
                throw e;

            restErrorHandler.onRestClientExceptionThrown(e);

        }
        return result;
    }

    /**
     * Uploads an image as one multipart part named image, with the explicit multipart type and the
     * bearer credential rather than the map-based header.
     */
    @Override
    public Result<String> uploadbackimg(FileSystemResource image){
        Result<String> result = null;
        try {

            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("Content-Type","multipart/form-data");
              httpHeaders.setAuthorization(authentication);

            LinkedMultiValueMap parameters =new LinkedMultiValueMap();
            parameters.add("image",image);


            HttpEntity requestEntity = new HttpEntity(parameters,httpHeaders);


            ResponseEntity responseEntity = this.restTemplate.exchange(
                    this.rootUrl .concat("/api/forum/jsq/uploadbackimg"), HttpMethod.POST,
                    requestEntity, new ParameterizedTypeReference<Result<String>>() {});
            result = (Result<String>)responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (this.restErrorHandler == null)
                throw e;

            restErrorHandler.onRestClientExceptionThrown(e);

        }
        return result;
    }
/**
 * Same path and credential as the one-argument overload, but the form is empty and no content type
 * is set, so no image part is sent.
 */
@Override
    public Result<String> uploadbackimg(){
    Result<String> result = null;
    try {

        HttpHeaders httpHeaders = new HttpHeaders();

        httpHeaders.setAuthorization(authentication);

        LinkedMultiValueMap parameters =new LinkedMultiValueMap();



        HttpEntity requestEntity = new HttpEntity(parameters,httpHeaders);


        ResponseEntity responseEntity = this.restTemplate.exchange(
                this.rootUrl .concat("/api/forum/jsq/uploadbackimg"), HttpMethod.POST,
                requestEntity, new ParameterizedTypeReference<Result<String>>() {});
        result = (Result<String>)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
        if (this.restErrorHandler == null)
            throw e;

        restErrorHandler.onRestClientExceptionThrown(e);

    }
    return result;
}

}
