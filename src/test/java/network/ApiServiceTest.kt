/*
 * Checks, group by group, the method, path and query that each ApiService call sends, and for some
 * calls the body or a header. BackendTest.call runs each call against an empty JSON answer and
 * compares the request line.
 */
package network

import com.foodsoul.data.dto.address.Address
import com.foodsoul.data.dto.chat.MessageStatusBody
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiServiceTest : BackendTest() {
    private val api by lazy { ApiClient.getApiService(false) }
    private val json = JsonObject().apply { addProperty("id", 1) }
    /**
     * A four-byte part named photo, shared by the feedback, vacancy and chat uploads.
     */
    private val photo = MultipartBody.Part.createFormData(
        "photo", "photo.jpg", RequestBody.create(MediaType.get("image/jpeg"), "JPEG")
    )

    /**
     * OkHttp adds charset=utf-8 to a body made from a String, and the length 4 is that of "JPEG".
     */
    private fun assertPhoto(request: RecordedRequest) = assertTrue(request.body.readUtf8().contains(
        "name=\"photo\"; filename=\"photo.jpg\"\r\nContent-Type: image/jpeg; charset=utf-8\r\nContent-Length: 4\r\n\r\nJPEG\r\n"
    ))

    @Test
    fun addresses() {
        // Gson leaves out null fields by default, so the null id and flat are absent from the
        // body.
        val created = call(api.createAddress(Address(null, "Riga", "Main", "1", null)), "POST /client/address/")
        assertEquals("""{"city":"Riga","street":"Main","house":"1"}""", created.body.readUtf8())
        call(api.deleteAddress(5), "POST /client/address/?action=delete&address_id=5")
        call(api.getAddresses(7), "GET /client/addresses/?timestamp=7")
    }

    @Test
    fun clientAccount() {
        call(api.authorize(json), "POST /application/?action=authorization")
        val signIn = call(api.signIn(json), "POST /client/")
        assertEquals("application/json" to """{"id":1}""", signIn.getHeader("Content-Type") to signIn.body.readUtf8())
        // Sends the same request line as signIn, so only the call made tells the two apart.
        call(api.updateClient(json), "POST /client/")
        call(api.getClientInfo(2), "GET /client/?action=info&timestamp=2")
        call(api.clientDownload(json), "POST /client/?action=download")
        call(api.signOut(), "POST /client/?action=sign_out")
        call(api.deleteClient(), "POST /client/?action=delete")
    }

    @Test
    fun ordersAndPayment() {
        assertEquals("""{"id":1}""", call(api.sendOrder(json), "POST /firm/order/").body.readUtf8())
        call(api.sendWebOrder(json), "POST /payment/")
        // sendWebOrder and checkTransaction both post to /payment/, so the request line alone
        // can't tell them apart.
        call(api.checkTransaction(json), "POST /payment/")
        call(api.getOrderHistory("9"), "GET /client/history_orders/?order_id=9")
        // The arguments map in order: 10 is limit and "3" is last_receive_id.
        call(api.getOrderHistoryPage(10, "3"), "GET /client/history_orders/?limit=10&last_receive_id=3")
        call(api.getOrderLocation("9"), "GET /client/history_order/?action=location&order_id=9")
        call(api.cancelOrder("9"), "GET /client/history_order/?action=cancel&order_id=9")
    }

    @Test
    fun favouritesOffersAndBonuses() {
        call(api.getFavoriteItems(), "GET /client/favorite_items")
        assertEquals("""{"id":1}""", call(api.updateFavoriteItems(json), "POST /client/favorite_items/").body.readUtf8())
        // getBonuses(10, "3", 2) gives limit 10, last_receive_id 3 and timestamp 2.
        call(api.getBonuses(10, "3", 2), "GET /client/?action=bonuses&limit=10&last_receive_id=3&timestamp=2")
        call(api.checkOffersReuse(json), "POST /firm/special_offers/?action=check_reuse")
        call(api.getPromoOffer(json), "POST /firm/special_offers/?action=get_promo_code")
        call(api.checkFirstPurchase(), "GET /firm/special_offers/?action=check_first_purchase_exist")
        call(api.checkBirthday(), "GET /firm/special_offers/?action=check_birthday")
    }

    @Test
    fun feedbackAndComplaints() {
        call(api.getFeedbackOrders(), "GET /firm/feedback/?action=orders")
        call(api.getFeedbacks(10, "3", 2, "all"), "GET /firm/feedback/?limit=10&last_receive_id=3&timestamp=2&type=all")
        // The test expects the space in the text to appear as %20 in the query.
        call(api.sendFeedBack("very good", "5", "9"), "GET /firm/feedback/?action=new&text=very%20good&status=5&order_id=9")
        // Same query as sendFeedBack, but posted with the photo part as the body.
        val withPhoto = call(api.sendFeedBackWithPhoto("ok", "5", "9", photo), "POST /firm/feedback/?action=new&text=ok&status=5&order_id=9")
        assertPhoto(withPhoto)
        call(api.sendComplaint(json), "POST /firm/feedback/?action=complaint")
    }

    @Test
    fun vacancies() {
        call(api.getVacancies(2), "GET /firm/vacancies?timestamp=2")
        // The null fourth argument leaves its parameter out of the query, as Retrofit does for
        // null values. The empty strings stay as empty values, and @ is escaped as %40.
        val candidate = api.submitCandidate("4", "Ann", "100", null, "hi", "@ann", "", "", "", "2000-01-01", "f", "high", photo)
        assertPhoto(call(candidate, "POST /firm/vacancies/?action=new_candidate&vacancy_id=4&name=Ann&phone=100&message=hi" +
            "&messenger_telegram=%40ann&messenger_whatsapp=&messenger_viber=&messenger_facebook=&date_of_birth=2000-01-01&gender=f&education=high"))
    }

    @Test
    fun chat() {
        call(api.getChat(json), "POST /firm/chat")
        call(api.sendChatMessage(json), "POST /firm/chat/?action=send_message")
        assertPhoto(call(api.sendChatImage("photo.jpg", photo), "POST /firm/chat/?action=send_image&name=photo.jpg"))
        val statuses = call(api.getMessageStatuses(MessageStatusBody(listOf(1, 2))), "POST /firm/chat/?action=message_statuses")
        // MessageStatusBody goes out as Gson's JSON of its ids list.
        assertEquals("""{"ids":[1,2]}""", statuses.body.readUtf8())
    }

    @Test
    fun pushRemindersAndNotifications() {
        call(api.registerApp("push-token"), "GET /firm/application_uuid/?action=registration&token=push-token")
        call(api.unregisterApp(), "GET /firm/application_uuid/?action=unregistration")
        call(api.initReminder(), "POST /firm/notification_cart/?action=reminder_init")
        call(api.deleteReminder(), "POST /firm/notification_cart/?action=reminder_delete")
        // Unlike getBonuses, the arguments here are timestamp, last_receive_id, then limit.
        call(api.getNotifications(2, "3", 10), "GET /firm/notifications/?timestamp=2&last_receive_id=3&limit=10")
    }

    @Test
    fun firmAndAppInformation() {
        call(api.getAbout(2), "GET /firm/about/?timestamp=2")
        call(api.getBranch(2), "GET /firm/branch/?timestamp=2")
        call(api.getLocations(2), "GET /firm/locations/?timestamp=2")
        // This path has no slash before the query, unlike getVersion's.
        call(api.getDocuments(), "GET /firm/application?action=about")
        call(api.getGeocodingProtocol(), "GET /firm/geocoding/?action=protocol")
        call(api.getVersion("15", "1.0"), "GET /firm/application/?action=version&current_version_os=15&current_version_app=1.0")
        call(api.getTime(2), "GET /application/?action=time_synchronization&timestamp=2")
        call(api.getSettings(2), "GET /firm/application/?action=settings&timestamp=2")
        // Only timestamp is passed, by name, yet the test also expects file_id=30.
        call(api.getTransactions(timestamp = 2), "GET /application/?action=translate&file_id=30&timestamp=2")
    }

    @Test
    fun anyUrl() {
        // The absolute URL replaces the base one, the header map becomes request headers, and the
        // map body is sent as JSON.
        val posted = call(api.postUrl("$BACKEND/hook", mapOf("X-Key" to "k"), mapOf("a" to 1)), "POST /hook")
        assertEquals("k" to """{"a":1}""", posted.getHeader("X-Key") to posted.body.readUtf8())
        // Here the query map comes second and the header map third, the other way round from
        // postUrl's headers and body.
        call(api.getUrl("$BACKEND/page", mapOf("q" to "x"), mapOf("X-Key" to "k")), "GET /page?q=x")
    }
}
