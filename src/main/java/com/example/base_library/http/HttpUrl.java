/*
 * Collects the network endpoints used by the app, together with a shared Gson instance. Base hosts
 * have no trailing slash. Some constants are full URLs, while others are relative paths starting
 * with a slash that a caller joins to a host. Constants built from Offer are concatenated once,
 * when the class loads. The JobUrl interface groups job paths, and its fields are implicitly
 * public, static and final. Fields declared without final can be reassigned at runtime, which
 * changes the value for every reader.
 */
package com.example.base_library.http;

import com.google.gson.Gson;

public class HttpUrl {
    /**
     * A single Gson shared by all callers; Gson instances can be used from several threads, but
     * this field is not final and could be replaced.
     */
    public static Gson g=new Gson();
    /**
     * Has no trailing slash, so a relative path that begins with "/" joins to it with a single
     * slash.
     */
    public static final String HostUrl = "http://api.shopapp.example";
    /**
     * Used below to build the follow, comment and quick-quote URLs, for example Offer +
     * "/api/sd/comments"; the quick-quote URL keeps a literal {id} segment.
     */
    public static final String Offer = "http://offer.shopapp.example";
    public static final String inq_record = "151690";
    public static final String qu_record="150961";

    /**
     * Another base host without a trailing slash, in the same form as HostUrl.
     */
    public static final String FxUrl="http://distribution.shopapp.example";

    public static final String AuthUrl = "http://auth.shopapp.example";
    public static final String CrmPhp = "http://crmapi.shopapp.example";
    public static final String CrmTest = "http://apizza.cc/mock/YOUR_MOCK_PROJECT_ID";
    /**
     * Given as a raw IP host with an explicit port rather than a domain name.
     */
    public static final String Crm = "http://203.0.113.23:37777";
    public static final String AdUrl = "http://203.0.113.23:8999";
    public static final String PhpCrm = "http://crmapi.shopapp.example";
    //资讯
    public static String CircleImg = "http://api.shopapp.example/backimg/";
    /**
     * A complete URL that is used as is, without joining it to HostUrl.
     */
    public static String NewsClassTypeUrl = "http://api.shopapp.example/api/news/type";
    public static String NewsListUrl = "http://api.shopapp.example/api/news/type";
    /**
     * Ends with a slash so a trailing segment can be appended directly; NewsVideoDetails and
     * ForumDetailed follow the same pattern.
     */
    public static String NewsDetails = "http://api.shopapp.example/html/article/";
    public static String NewsVideoDetails = "http://api.shopapp.example/api/news/";


    //论坛
    public static String ForumClassification = "http://api.shopapp.example/api/forum";
    public static String ForumRecommend = "http://api.shopapp.example/api/forum/recommend/thread";
    public static String ForumRecommendMenu = "http://api.shopapp.example/api/forum/recommend/forum";
    public static String ForumDetailed = "http://api.shopapp.example/api/forum/thread/";
    public static String Search = "http://api.shopapp.example/api/search";

    /**
     * A prefix ending in a slash, so a path is appended directly after it.
     */
    public static String ForumDetailedHead = "http://api.shopapp.example/avatar/";

    public static String OnClickAReply="http://api.shopapp.example/api/support";

    public static String SubmitComments = "http://api.shopapp.example/api/comment";

    public static String SubmitReply = "http://api.shopapp.example/api/reply";

    //产品

    public static String productBrand = "http://api.shopapp.example/api/product/productbrand";
    public static String hotProduct = "http://api.shopapp.example/api/product/hotproduct";
    public static String hotProducBrand = "http://api.shopapp.example/api/product/hotproducbrand";

    public static String likelyProduct = "http://api.shopapp.example/api/product/likelyproduct";

    public static String recommendYouProduct = "http://api.shopapp.example/api/product/recommendyouproduct";

    /**
     * Ends in a slash, unlike ImageUrl below; joining a path that starts with "/" to this value
     * gives a double slash.
     */
    public static String ImageHostUrl = "http://www.shopapp.example/";

    public static String productByBrand = "http://api.shopapp.example/api/product/productbybrand";

    public static String recommendedProduct = "http://api.shopapp.example/api/product/recommendedproduct";

    public static String producttopadv = "http://api.shopapp.example/api/product/producttopadv";

    public static String productDetail = "http://api.shopapp.example/api/product/productdetail";

    public static String productgent = "http://api.shopapp.example/api/product/productagent";

    public static String productSearch = "http://api.shopapp.example/api/product/productsearch";

    public static String productselectvalue = "http://api.shopapp.example/api/product/productselectvalue";

    //人才招聘
    public static String resumeparameter = "http://api.shopapp.example/api/job/resumeparameter";
    /**
     * Paired with the cancel endpoint on the next line for the same favourite.
     */
    public static String jobresumefav = "http://api.shopapp.example/api/job/jobresumefav";
    public static String jobresumefavcancel = "http://api.shopapp.example/api/job/jobresumefavcancel";

    public static String resumeapply = "http://api.shopapp.example/api/job/resumeapply";

    public static String resumedetail = "http://api.shopapp.example/api/job/resumedetail";

    public static String resumeindustry = "http://api.shopapp.example/api/job/resumeindustry";

    public static String resumeavatar = "http://api.shopapp.example/api/job/resumeavatar";


    //上传图片
    public static String UploadPictures = "http://api.shopapp.example/api/upload";


   /**
    * The same host as ImageHostUrl but without the trailing slash, which suits paths that begin
    * with "/".
    */
   public static String ImageUrl = "http://www.shopapp.example";

    /**
     * These are relative paths with no host, so a caller must prefix one before making a request.
     */
    public static String SaveAboutFace = "/api/job/aboutfaceapply";
    public static String Aboutfacepost = "/api/job/aboutfacesignpost";
    public static String saveAboutFaceSign = "/api/job/aboutfacesign";

    /**
     * 关注产品
     */
    public static String QuteFollow = Offer + "/api/sd/follow/product";
    /**
     * 关注商铺
     */
    public static String ShopFollow = Offer + "/api/sd/follow/shop";
    /**
     * 取消关注产品
     */
    public static String unQuteFollow = Offer + "/api/sd/follow/product/";
    /**
     * 取消关注商铺
     */
    public static String unShopFollow = Offer + "/api/sd/follow/shop/";
    /**
     * 快速报价
     */
    public static String quickQuote = Offer + "/api/sd/inq-record/{id}/quick-repay";
    /**
     * 评论商家
     */
    public static String commentMerchant = Offer + "/api/sd/comments";

    /**
     * 人才招聘
     */
    public interface JobUrl{
        /**
         * 职位搜索关键词
         */
        String SEARCH_FOR_KEY = "/api/job/keywords";
        /**
         * 职位列表搜索
         */
        String SEARCH = "/api/job";
        /**
         * 工作职位详细信息
         */
        String JobDetail = "/api/job/postdetail?postid=";
        /**
         * 职位收藏
         */
        String JOB_FAV = "/api/job/jobpostfavpost";
        /**
         * 取消职位收藏
         */
        String JOB_FAV_CANCEL = "/api/job/jobpostfavcancel";
        /**
         * 热门职位
         */
        String HOT_JOBS = "/api/job/hotjobpost?companyId=";
        /**
         * 可能喜欢的职位
         */
        String INTEREST_JOBS = "/api/job/interestjobpost";
        /**
         * 搜索
         */
        String JOB_SEARCH = "/api/job/search";
        /**
         * 获取行业
         */
        String GET_INDUS = "/api/job/resumeindustry";
        /**
         * 收藏过的职位
         */
        String GET_FAV_JOBS = "/api/job/postbyfav";
        /**
         * 根据公司id获取公司详细信息
         */
        String COMPANY_DETAIL = "/api/job/company";
        /**
         * 收藏公司
         */
        String COMPANY_FAV = "/api/job/jobcompanyfav";
        /**
         * 取消收藏公司
         */
        String COMPANY_FAV_CANCEL = "/api/job/jobcompanyfavcancel";
        /**
         * 搜索简历
         */
        String GET_RC = "/api/job/resumesearch";
    }

}
