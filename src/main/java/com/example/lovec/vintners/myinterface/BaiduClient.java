/*
 * Declares the map service's local geosearch queries. Each method fills its path values into the
 * query string, and Gson maps the reply into a PriceSquare of QuteWine. The first two methods take
 * the table id from the caller and either filter or search by keyword, with a sort and a page. The
 * last three are fixed to the quote table.
 */
package com.example.lovec.vintners.myinterface;

import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.json.baidu.PriceSquare;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * The map service's geosearch over the quote (150961) and inquiry (151690) tables.
 */
@Rest(rootUrl = "http://api.map.baidu.com/geosearch/v3", converters = {GsonHttpMessageConverter.class})
public interface BaiduClient {

    // Adds a named header to the requests this client sends.
    void setHeader(String name, String value);

    @Get("/local?ak=YOUR_BAIDU_AK&geotable_id={geotable_id}&filter={filter}&sortby={sortby}&page_index={page_index}")
    PriceSquare<QuteWine> searchProduct(@Path String geotable_id, @Path String filter, @Path String sortby, @Path String page_index);

    @Get("/local?ak=YOUR_BAIDU_AK&geotable_id={geotable_id}&q={q}&sortby={sortby}&page_index={page_index}")
    PriceSquare<QuteWine> getSearchProduct(@Path String geotable_id, @Path String q, @Path String sortby, @Path String page_index);

    @Get("/local?ak=YOUR_BAIDU_AK&geotable_id=150961&filter={filter}&page_index={page_index}")
    PriceSquare<QuteWine> getShopAllProduct(@Path String filter, @Path int page_index);

    // Filters on one record id but still pages and sorts; getProductByRecordId below omits paging
    // and sorting.
    @Get("/local?ak=YOUR_BAIDU_AK&geotable_id=150961&filter=record_id:{id}&page_index={page_index}&page_size={page_size}&sortby={sortby}")
    PriceSquare<QuteWine> getProductByRecordIdList(@Path Long id, @Path int page_index, @Path int page_size, @Path String sortby);

    @Get("/local?ak=YOUR_BAIDU_AK&geotable_id=150961&filter=record_id:{id}")
    PriceSquare<QuteWine> getProductByRecordId(@Path Long id);
}
