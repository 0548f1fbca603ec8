/*
 * Declares the backend HTTP API as a Retrofit interface. Each method maps to one endpoint path
 * relative to the Retrofit base URL and returns an unexecuted Call, which the caller must execute
 * or enqueue. A fixed query string in a path, such as "?action=delete", picks the server action,
 * and Retrofit appends any @Query arguments after it. Request bodies are either typed objects or
 * Gson JsonObject trees built by callers. The last two methods skip the fixed paths and send
 * requests to any URL the caller supplies.
 */
package network

import com.foodsoul.data.dto.address.Address
import com.foodsoul.data.dto.chat.MessageStatusBody
import com.foodsoul.data.ws.response.AboutResponse
import com.foodsoul.data.ws.response.AddressesResponse
import com.foodsoul.data.ws.response.AuthResponse
import com.foodsoul.data.ws.response.AuthorizationResponse
import com.foodsoul.data.ws.response.BranchDataResponse
import com.foodsoul.data.ws.response.CancelOrderResponse
import com.foodsoul.data.ws.response.CheckOffersReuseResponse
import com.foodsoul.data.ws.response.ClientBonusesResponse
import com.foodsoul.data.ws.response.ClientResponse
import com.foodsoul.data.ws.response.DocumentsResponse
import com.foodsoul.data.ws.response.FavoriteResponse
import com.foodsoul.data.ws.response.FeedBackResponse
import com.foodsoul.data.ws.response.GeocodingProtocolResponse
import com.foodsoul.data.ws.response.GetChatResponse
import com.foodsoul.data.ws.response.GetPromoOfferResponse
import com.foodsoul.data.ws.response.LocationsResponse
import com.foodsoul.data.ws.response.MessageStatusesResponse
import com.foodsoul.data.ws.response.NewCandidateResponse
import com.foodsoul.data.ws.response.NotificationResponse
import com.foodsoul.data.ws.response.OrderFeedBackResponse
import com.foodsoul.data.ws.response.OrderHistoryResponse
import com.foodsoul.data.ws.response.OrderLocationResponse
import com.foodsoul.data.ws.response.SendAddressResponse
import com.foodsoul.data.ws.response.SendFeedBackResponse
import com.foodsoul.data.ws.response.SendOrderResponse
import com.foodsoul.data.ws.response.SendStaticResponse
import com.foodsoul.data.ws.response.SendWebOrderResponse
import com.foodsoul.data.ws.response.SettingsResponse
import com.foodsoul.data.ws.response.SuccessResponse
import com.foodsoul.data.ws.response.TimeResponse
import com.foodsoul.data.ws.response.TranslateResponse
import com.foodsoul.data.ws.response.UnregisterAppResponse
import com.foodsoul.data.ws.response.UpdateFavoriteResponse
import com.foodsoul.data.ws.response.VacanciesResponse
import com.foodsoul.data.ws.response.VersionAppResponse
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {

    @Headers("Content-Type: application/json")
    @POST("client/address/")
    fun createAddress(
        @Body address: Address
    ): Call<SendAddressResponse>

    /**
     * Sends no body. The address id travels only in the query string, appended after the fixed
     * action=delete.
     */
    @POST("client/address/?action=delete")
    fun deleteAddress(@Query("address_id") addressId: Int): Call<SendAddressResponse>

    @POST("client/?action=download")
    fun clientDownload(
        @Body order: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<SuccessResponse>

    /**
     * The defaulted fileId comes before timestamp, so a Kotlin caller that keeps the default must
     * pass timestamp by name. Kotlin fills in defaults at the call site, so Retrofit always
     * receives a concrete file_id.
     */
    @GET("application/?action=translate")
    fun getTransactions(
        @Query("file_id") fileId: String = "30",
        @Query("timestamp") timestamp: Long
    ): Call<TranslateResponse>

    @GET("firm/about/")
    fun getAbout(@Query("timestamp") timestamp: Long): Call<AboutResponse>

    /**
     * The cursor pair limit plus last_receive_id is also sent by getOrderHistoryPage, getBonuses
     * and getFeedbacks. The cursor is a String, not a numeric offset.
     */
    @GET("firm/notifications/")
    fun getNotifications(
        @Query("timestamp") timestamp: Long,
        @Query("last_receive_id") lastReceiveId: String,
        @Query("limit") limit: Int
    ): Call<NotificationResponse>

    /**
     * This uses the same path and response type as getOrderHistoryPage. The two differ only in the
     * query sent: a single order_id here, and the limit/cursor pair there.
     */
    @GET("client/history_orders/")
    fun getOrderHistory(@Query("order_id") orderId: String): Call<OrderHistoryResponse>

    @GET("client/history_orders/")
    fun getOrderHistoryPage(
        @Query("limit") limit: Int,
        @Query("last_receive_id") lastReceiveId: String
    ): Call<OrderHistoryResponse>

    @GET("client/history_order/?action=location")
    fun getOrderLocation(@Query("order_id") orderId: String): Call<OrderLocationResponse>

    /**
     * Cancellation is requested with GET, so the order id is carried only in the URL.
     */
    @GET("client/history_order/?action=cancel")
    fun cancelOrder(@Query("order_id") orderId: String): Call<CancelOrderResponse>

    @GET("client/addresses/")
    fun getAddresses(@Query("timestamp") timestamp: Long): Call<AddressesResponse>

    @GET("client/favorite_items")
    fun getFavoriteItems(): Call<FavoriteResponse>

    @POST("client/favorite_items/")
    fun updateFavoriteItems(
        @Body jsonObject: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<UpdateFavoriteResponse>

    /**
     * Neither this nor deleteClient sends a body or query. The only client-specific data on the
     * request are headers, such as the tokens HeadersInterceptor adds for backend hosts.
     */
    @POST("client/?action=sign_out")
    fun signOut(): Call<ClientResponse>

    @POST("client/?action=delete")
    fun deleteClient(): Call<SuccessResponse>

    @GET("client/?action=info")
    fun getClientInfo(@Query("timestamp") timestamp: Long): Call<ClientResponse>

    @GET("client/?action=bonuses")
    fun getBonuses(
        @Query("limit") limit: Int,
        @Query("last_receive_id") lastReceiveId: String,
        @Query("timestamp") timestamp: Long
    ): Call<ClientBonusesResponse>

    @POST("firm/special_offers/?action=check_reuse")
    fun checkOffersReuse(
        @Body jsonObject: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<CheckOffersReuseResponse>

    @POST("firm/special_offers/?action=get_promo_code")
    fun getPromoOffer(
        @Body promoJson: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<GetPromoOfferResponse>

    @GET("firm/feedback/?action=orders")
    fun getFeedbackOrders(): Call<OrderFeedBackResponse>

    @GET("firm/feedback/")
    fun getFeedbacks(
        @Query("limit") limit: Int,
        @Query("last_receive_id") lastReceiveId: String,
        @Query("timestamp") timestamp: Long,
        @Query("type") type: String
    ): Call<FeedBackResponse>

    /**
     * Retrofit URL-encodes the feedback text as a query value. sendFeedBackWithPhoto sends the
     * same three values by multipart POST and adds one photo part.
     */
    @GET("firm/feedback/?action=new")
    fun sendFeedBack(
        @Query("text") text: String,
        @Query("status") status: String,
        @Query("order_id") orderId: String
    ): Call<SendFeedBackResponse>

    @Multipart
    @POST("firm/vacancies/?action=new_candidate")
    fun submitCandidate(
        @Query("vacancy_id") vacancyId: String,
        @Query("name") name: String,
        @Query("phone") phone: String,
        @Query("email") email: String?,
        @Query("message") message: String?,
        @Query("messenger_telegram") messengerTelegram: String,
        @Query("messenger_whatsapp") messengerWhatsapp: String,
        @Query("messenger_viber") messengerViber: String,
        @Query("messenger_facebook") messengerFacebook: String,
        @Query("date_of_birth") dateOfBirth: String,
        @Query("gender") gender: String,
        @Query("education") education: String,
        @Part photo: MultipartBody.Part
    ): Call<NewCandidateResponse>

    @GET("firm/special_offers/?action=check_first_purchase_exist")
    fun checkFirstPurchase(): Call<SuccessResponse>

    @GET("firm/special_offers/?action=check_birthday")
    fun checkBirthday(): Call<SuccessResponse>

    /**
     * signIn and updateClient POST to the same "client/" path. Only the JSON the caller builds and
     * the declared response type (AuthResponse or ClientResponse) tell them apart.
     */
    @POST("client/")
    fun signIn(
        @Body jsonObject: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<AuthResponse>

    @Multipart
    @POST("firm/feedback/?action=new")
    fun sendFeedBackWithPhoto(
        @Query("text") text: String,
        @Query("status") status: String,
        @Query("order_id") orderId: String,
        @Part photo: MultipartBody.Part
    ): Call<SendFeedBackResponse>

    /**
     * There is no Content-Type parameter here. The body's media type comes from whichever
     * converter the Retrofit instance is built with.
     */
    @POST("firm/feedback/?action=complaint")
    fun sendComplaint(@Body jsonObject: JsonObject): Call<SuccessResponse>

    @GET("firm/vacancies")
    fun getVacancies(@Query("timestamp") timestamp: Long): Call<VacanciesResponse>

    @GET("firm/application_uuid/?action=registration")
    fun registerApp(@Query("token") token: String): Call<SendStaticResponse>

    @GET("firm/application_uuid/?action=unregistration")
    fun unregisterApp(): Call<UnregisterAppResponse>

    @POST("firm/notification_cart/?action=reminder_init")
    fun initReminder(): Call<SuccessResponse>

    @POST("firm/notification_cart/?action=reminder_delete")
    fun deleteReminder(): Call<SuccessResponse>

    @GET("firm/branch/")
    fun getBranch(@Query("timestamp") timestamp: Long): Call<BranchDataResponse>

    @GET("firm/locations/")
    fun getLocations(@Query("timestamp") timestamp: Long): Call<LocationsResponse>

    @GET("firm/application?action=about")
    fun getDocuments(): Call<DocumentsResponse>

    /**
     * The typed MessageStatusBody is turned into the request body by the configured converter, not
     * built by hand like the JsonObject methods.
     */
    @POST("firm/chat/?action=message_statuses")
    fun getMessageStatuses(@Body statusIds: MessageStatusBody): Call<MessageStatusesResponse>

    /**
     * Chat data is read with POST, so any parameters for the read go in the JSON body rather than
     * in the query.
     */
    @POST("firm/chat")
    fun getChat(
        @Body jsonObject: JsonObject
    ): Call<GetChatResponse>

    @POST("firm/chat/?action=send_message")
    fun sendChatMessage(
        @Body jsonObject: JsonObject
    ): Call<SuccessResponse>

    /**
     * The file name goes in the query string, and the image bytes are the only multipart part.
     */
    @Multipart
    @POST("firm/chat/?action=send_image")
    fun sendChatImage(@Query("name") name: String, @Part image: MultipartBody.Part): Call<SuccessResponse>

    @GET("firm/geocoding/?action=protocol")
    fun getGeocodingProtocol(): Call<GeocodingProtocolResponse>

    @GET("firm/application/?action=version")
    fun getVersion(
        @Query("current_version_os") currentVersionOs: String,
        @Query("current_version_app") currentVersionApp: String
    ): Call<VersionAppResponse>

    @GET("application/?action=time_synchronization")
    fun getTime(@Query("timestamp") timestamp: Long): Call<TimeResponse>

    @GET("firm/application/?action=settings")
    fun getSettings(@Query("timestamp") timestamp: Long): Call<SettingsResponse>

    @POST("application/?action=authorization")
    fun authorize(@Body jsonObject: JsonObject): Call<AuthorizationResponse>

    /**
     * sendWebOrder and checkTransaction share the path, the header default and the response type.
     * Only the JsonObject the caller builds selects what the server does.
     */
    @POST("payment/")
    fun sendWebOrder(
        @Body order: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<SendWebOrderResponse>

    @POST("payment/")
    fun checkTransaction(
        @Body body: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<SendWebOrderResponse>

    @POST("firm/order/")
    fun sendOrder(
        @Body order: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<SendOrderResponse>

    @POST("client/")
    fun updateClient(
        @Body jsonObject: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<ClientResponse>

    @POST
    @JvmSuppressWildcards
    fun postUrl(@Url url: String, @HeaderMap headers: Map<String, String>, @Body jsonObject: Map<String,Any>): Call<Any>

    /**
     * Retrofit turns each query map value into a string before appending it. As with postUrl, the
     * response is declared as Call<Any>.
     */
    @GET
    @JvmSuppressWildcards
    fun getUrl(@Url url: String, @QueryMap query: Map<String,Any>, @HeaderMap headers: Map<String, String>): Call<Any>
}
