/*
 * REST client for the quotation side of the app: authentication data, addresses, products and
 * classes, areas, follows, comments, inquiries and quotations. Each call blocks until Gson has
 * parsed the reply, so it must not run on the main thread. Methods marked RequiresAuthentication
 * send the bearer token last passed to setBearerAuth, so that call has to come first.
 * submitAddress instead needs an Authorization header set through setHeader.
 */
package com.example.lovec.vintners.myinterface;

import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.lovec.vintners.entity.SdCommentFrom;
import com.example.lovec.vintners.entity.offer.ReportProductForm;
import com.example.lovec.vintners.entity.quotation_system.CommentHistory;
import com.example.lovec.vintners.json.Page;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.address.AddAddress;
import com.example.lovec.vintners.json.address.Address;
import com.example.lovec.vintners.json.address.AddressContent;
import com.example.lovec.vintners.json.address.AddressModift;
import com.example.lovec.vintners.json.areas.Areas;
import com.example.lovec.vintners.json.identityseriously.AuthenticationInformation;
import com.example.lovec.vintners.json.offer.ReleaseOffer;
import com.example.lovec.vintners.json.offer.ReleaseOfferContent;
import com.example.lovec.vintners.json.offer.SdClassProduct;
import com.example.lovec.vintners.json.offer.SdCollection;
import com.example.lovec.vintners.json.offer.SdInqRecord;
import com.example.lovec.vintners.json.offer.SdQuRecord;
import com.example.lovec.vintners.json.offer.form.SdInqRecordPostForm;
import com.example.lovec.vintners.json.offer.SdProduct;

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Delete;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Put;
import org.androidannotations.rest.spring.annotations.RequiresAuthentication;
import org.androidannotations.rest.spring.annotations.RequiresHeader;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Rest(rootUrl = "http://offer.vintner.example", converters = {GsonHttpMessageConverter.class})
public interface OfferRestClient {

    // Stores the token that every RequiresAuthentication method sends as a bearer header; call it
    // again whenever the token changes.
    void setBearerAuth(String token);

    // Three overloads share this path. GET reads the current authentication result, POST submits
    // new information, and PUT with a uid updates the existing information.
    @Get("/api/sd/auth")
    @RequiresAuthentication
    AuthenticationResult uploadAuthenticationData();

    // Sets a named header for later requests; the header required by submitAddress has to be
    // supplied this way.
    void setHeader(String name, String value);

    @Post("/api/sd/auth")
    @RequiresAuthentication
    AuthenticationResult uploadAuthenticationData(@Body AuthenticationInformation information);

    @Put("/api/sd/auth?uid={uid}")
    @RequiresAuthentication
    AuthenticationResult uploadAuthenticationData(@Path String uid, @Body AuthenticationInformation information);

    // Sent without the bearer token: requests a verification code for the given phone number.
    @Get("/api/sd/auth/code?phone={phone}")
    Result<String> getAuthenticationCode(@Path String phone);

    // The map's entries are sent as one JSON object.
    @Post("/api/feedback")
    @RequiresAuthentication
    Result feedback(@Body java.util.HashMap<String, String> data);

    // The page number goes into the query string, and each call returns one page of addresses.
    @Get("/api/sd/address?page={page}")
    @RequiresAuthentication
    Result<Address> getAddAddressList(@Path int page);

    @Post("/api/sd/address")
    @RequiresAuthentication
    Result<AddressContent> addAddress(@Body AddAddress addAddress);

    // modifyAddress and submitAddress hit the same PUT path with different bodies. This one
    // authenticates with the bearer token; submitAddress uses the Authorization header set through
    // setHeader.
    @Put("/api/sd/address?id={id}")
    @RequiresAuthentication
    Result<AddressContent> modifyAddress(@Body AddAddress addAddress, @Path String id);

    @Put("/api/sd/address?id={id}")
    @RequiresHeader("Authorization")
    Result<AddressContent> submitAddress(@Path String id, @Body AddressModift modift);

    // deleteAddress and defaultAddress take the id as a long, while the two PUT calls above take
    // it as a string.
    @Delete("/api/sd/address?id={id}")
    @RequiresAuthentication
    Result<Object> deleteAddress(@Path long id);

    @Put("/api/sd/address/default?id={id}")
    @RequiresAuthentication
    Result<Object> defaultAddress(@Path long id);

    @Get("/api/sd/product/{pid}")
    @RequiresAuthentication
    Result<SdProduct> getProductDetail(@Path String pid);

    @Get("/api/sd/product/{pid}/chart")
    @RequiresAuthentication
    Result<Map<String, String>> productData(@Path String pid);

    // followThisProduct and putConcernProduct post to the same path and differ only in how the
    // reply content is typed.
    @Post("/api/sd/follow/product?pid={pid}")
    @RequiresAuthentication
    Result followThisProduct(@Path String pid);

    @Get("/api/sd/class")
    @RequiresAuthentication
    Result<ArrayList<SdClassProduct>> getProductType();

    // The overload without pid requests the bare class path, while this one appends pid as a path
    // segment. getAreas follows the same pattern.
    @Get("/api/sd/class/{pid}")
    @RequiresAuthentication
    Result<ArrayList<SdClassProduct>> getProductType(@Path String pid);

    // pid is sent as the classId query parameter, and the result is one Page of products.
    @Get("/api/sd/products?classId={pid}")
    @RequiresAuthentication
    Result<Page<SdProduct>> products(@Path String pid);

    @Get("/api/sd/areas")
    @RequiresAuthentication
    Result<ArrayList<Areas>> getAreas();

    @Get("/api/sd/areas/{pid}")
    @RequiresAuthentication
    Result<ArrayList<Areas>> getAreas(@Path String pid);

    @Get("/api/sd/inquiry/surplus")
    @RequiresAuthentication
    Result<Integer> getSurplusNumber();

    // Returns untyped content, unlike myInqRecords below, which types the content as a list of
    // SdInqRecord.
    @Get("/api/sd/inquiry/mine?page={page}")
    @RequiresAuthentication
    Result<Object> myInqRecourd(@Path int page);

    @Post("/api/sd/follow/shop?uid={uid}")
    @RequiresAuthentication
    Result collectionShop(@Path String uid);

    @Post("/api/sd/comment")
    @RequiresAuthentication
    Result submitComments(@Body SdCommentFrom sdCommentFrom);

    // The quote body is a free-form map that Gson serialises into a JSON object.
    @Post("/api/sd/quote")
    @RequiresAuthentication
    Result<Object> quoteInquiry(@Body HashMap<String, Object> quote);

    @Get("/api/sd/comment/mine?page={page}")
    @RequiresAuthentication
    Result<Page<CommentHistory>> commentHistory(@Path int page);

    @Post("/api/sd/product/report")
    @RequiresAuthentication
    Result submitInformation(@Body ReportProductForm form);

    @Post("/api/sd/follow/product?pid={pid}")
    @RequiresAuthentication
    Result<ArrayList<SdCollection>> putConcernProduct(@Path String pid);

    @Get("/api/sd/quotations")
    @RequiresAuthentication
    Result<ArrayList<SdQuRecord>> myQuRecords();

    @Get("/api/sd/inquiries")
    @RequiresAuthentication
    Result<ArrayList<SdInqRecord>> myInqRecords();

    @Get("/api/sd/group")
    @RequiresAuthentication
    Result<ArrayList<com.example.lovec.vintners.json.OfferLabel>> getGroup();

    @Get("/api/sd/follow/products")
    @RequiresAuthentication
    Result<ArrayList<SdCollection>> getConcernProduct();

    // ids is placed whole into the pid parameter, so a single string must carry every product to
    // unfollow.
    @Delete("/api/sd/follow/product?pid={ids}")
    @RequiresAuthentication
    Result<ArrayList<SdCollection>> cancelConcernProduct(@Path String ids);

    // Posts a new inquiry form and returns the record that was created.
    @Post("/api/sd/inquiry")
    @RequiresAuthentication
    Result<SdInqRecord> getIssueInquiry(@Body SdInqRecordPostForm form);

    @Post("/api/sd/quotation")
    @RequiresAuthentication
    Result<ReleaseOfferContent> releaseProductPrice(@Body ReleaseOffer offer);

    // getOfferNumber and getSurplusNumber each return a single Integer, from the quotation surplus
    // path and the inquiry surplus path respectively.
    @Get("/api/sd/quotation/surplus")
    @RequiresAuthentication
    Result<Integer> getOfferNumber();

    @Delete("/api/sd/quotation?id={id}")
    @RequiresAuthentication
    Result<SdInqRecord> deleteProductQuotation(@Path String id);

    @Delete("/api/sd/inquiry?id={recordId}")
    @RequiresAuthentication
    Result<Object> deleetInqRecord(@Path String recordId);

    // revokeInqRecord changes the record through a PUT on the revoke path, while deleetInqRecord
    // above removes it with DELETE.
    @Put("/api/sd/inquiry/revoke?id={recordId}")
    @RequiresAuthentication
    Result<Object> revokeInqRecord(@Path String recordId);
}
