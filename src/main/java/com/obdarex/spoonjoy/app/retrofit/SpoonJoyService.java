/*
 * Declares the server endpoints for Retrofit 1, which generates the implementation through
 * ApiClientFactory. Methods that take a Callback and return void run in the background and report
 * to the callback, while those returning a RetrofitResponse run on the calling thread. Each reply
 * is wrapped in RetrofitResponse with the payload type as its parameter. Methods marked
 * @FormUrlEncoded send their @Field values as a form body.
 */
package com.obdarex.spoonjoy.app.retrofit;

import com.obdarex.spoonjoy.app.objects.Address;
import com.obdarex.spoonjoy.app.objects.AddressData;
import com.obdarex.spoonjoy.app.objects.AppUpdateInfo;
import com.obdarex.spoonjoy.app.objects.CancelOrderResponse;
import com.obdarex.spoonjoy.app.objects.CheckoutSlotsResponse;
import com.obdarex.spoonjoy.app.objects.Company;
import com.obdarex.spoonjoy.app.objects.CouponResponse;
import com.obdarex.spoonjoy.app.objects.FeedbackItem;
import com.obdarex.spoonjoy.app.objects.LastOrderdItems;
import com.obdarex.spoonjoy.app.objects.Offering;
import com.obdarex.spoonjoy.app.objects.OrderDetailsResponse;
import com.obdarex.spoonjoy.app.objects.OrderListResponse;
import com.obdarex.spoonjoy.app.objects.PlaceOrder;
import com.obdarex.spoonjoy.app.objects.PlaceOrderDetails;
import com.obdarex.spoonjoy.app.objects.PromotionsData;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Retrofit Interface to make calls to api server
 */
public interface SpoonJoyService {

    /**
     * The cart goes as a JSON string in a form field, as in placeOrderDetails and validateOrder.
     */
    @FormUrlEncoded
    @POST("/validate-promo-code")
    void validatePromoCode(
            @Field("cart") String cartJson,
            @Field("promo_code") String promoCode,
            @Field("order_value") int orderValue,
            @Field("on_demand_type_id") int onDemandTypeId,
            Callback<RetrofitResponse<CouponResponse>> couponResponseListener);

    @FormUrlEncoded
    @POST("/place-new-order")
    void placeOrderDetails(
            @Field("cart") String cartJson,
            @Field("address_id") String addressId,
            @Field("promo_code") String promoCode,
            Callback<RetrofitResponse<PlaceOrder<PlaceOrderDetails>>> callback);

    @FormUrlEncoded
    @POST("/cancel-order")
    void cancelOrder(@Field("order_id") int orderId, Callback<RetrofitResponse<CancelOrderResponse>> listener);

    @FormUrlEncoded
    @POST("/delete-address")
    void deleteAddress(@Field("address_id") String addressId, Callback<RetrofitResponse<JsonElement>> callback);

    /**
     * Each map entry becomes one form field, so the caller chooses the address field names;
     * addAddress works the same way.
     */
    @FormUrlEncoded
    @POST("/update-address")
    void updateAddress(@FieldMap Map<String, String> params, Callback<RetrofitResponse<Address>> callback);

    @FormUrlEncoded
    @POST("/add-address")
    void addAddress(@FieldMap Map<String, String> params, Callback<RetrofitResponse<Address>> callback);

    /**
     * Overloaded: this asynchronous form sends no search term, while the synchronous one filters
     * by term and blocks the calling thread.
     */
    @GET("/company")
    void getCompanies(Callback<RetrofitResponse<ArrayList<Company>>> companiesTypeResponseCallBack);

    @GET("/company")
    RetrofitResponse<ArrayList<Company>> getCompanies(@Query("term") String text);


    @GET("/get-categories-by-location")
    void getOfferingsByLocation(@Header("X-TOKEN") String token, @QueryMap Map<String, String> query, Callback<RetrofitResponse<Offering>> callback);

    @GET("/get-address")
    void getAddress(@Query("is_on_demand") String isOnDemand, Callback<RetrofitResponse<AddressData>> addressResponseTypeResponseCallback);

    /**
     * Same endpoint as getSynchronusOrderDetails, which returns the result directly and so has to
     * run off the Android main thread.
     */
    @GET("/order")
    void getOrderDetails(@Query("order_id") int orderId, Callback<RetrofitResponse<OrderDetailsResponse>> callback);

    @GET("/order")
    RetrofitResponse<OrderDetailsResponse> getSynchronusOrderDetails(@Query("order_id") int orderId);

    @GET("/orders")
    void getOrders(@Query("start") int start, @Query("limit") int limit, Callback<RetrofitResponse<OrderListResponse>> callback);

    @GET("/version-check")
    void checkUpdate(@Query("version_code") int version, Callback<RetrofitResponse<AppUpdateInfo>> update);


    /**
     * Same path as getContactNumber: this POST sends the SMS fields, while the GET passes the
     * mobile number as a query parameter.
     */
    @FormUrlEncoded
    @POST("/phone-verification")
    void postVerificationCode(@Field("sms") String sms, @Field("sms_text") String smsText, Callback<RetrofitResponse<JsonElement>> callback);

    @GET("/phone-verification")
    void getContactNumber(@Query("mobile") String mobile, Callback<RetrofitResponse<JsonElement>> callback);

    @GET("/balance")
    void getBalance(Callback<RetrofitResponse<JsonElement>> balanceResponseTypeResponseCallBack);

    /**
     * Coordinates are sent as float query parameters together with the screen name and the
     * on-demand type.
     */
    @GET("/active-promotion")
    void activePromotions(
            @Query("screen") String screen,
            @Query("on_demand_type") int onDemandType,
            @Query("lat") float latitude,
            @Query("lng") float longitude,
            Callback<RetrofitResponse<PromotionsData>> promotionsResponseCallback);

    @GET("/last-orders")
    void getLastOrderedItems(Callback<RetrofitResponse<LastOrderdItems>> lastOrderdItemsTypeResponseCallback);

    @GET("/offerings")
    void getOfferings(Callback<RetrofitResponse<Offering>> callback);

    @GET("/checkout-slots")
    void getCheckoutSlots(@Query("calendar_ids") String calendar_ids,
                          Callback<RetrofitResponse<CheckoutSlotsResponse>> listener);

    @POST("/submit-feedback")
    void submitMealFeedback(@Body List<FeedbackItem> itemFeedbacks, Callback<RetrofitResponse<JsonElement>> listener);

    @FormUrlEncoded
    @POST("/submit-feedback-generic")
    void submitGenericFeedback(@Field("rating") int rating,
                               @Field("comment") String comment,
                               Callback<RetrofitResponse<JsonElement>> listener);

    /**
     * Takes the same address id and cart JSON as placeOrderDetails, but without a promo code.
     */
    @FormUrlEncoded
    @POST("/validate-order")
    void validateOrder(@Field("address_id") String addressId, @Field("cart") String cartJson, Callback<RetrofitResponse<JsonElement>> callback);
}
