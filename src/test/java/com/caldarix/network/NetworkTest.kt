/*
 * Exercises the network layer against the local backend. It covers CallbackServer's blocking
 * execSync for a GET and for a POST, and its failure on an unserved path and on an empty reply. It
 * checks that image loads work sync and async and that a cancelled load stays silent. It also
 * checks that ObservableServer sends nothing until subscription. Blocking calls go through
 * offMain, so the host keeps the main looper turning while a worker thread waits.
 */
package com.caldarix.network

import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.caldarix.pirates.AppTest
import com.caldarix.pirates.data.backend.PiratesEndpoint
import com.caldarix.pirates.data.backend.mapper.RegIdsToGcmRegistrationPostDataMapper
import com.caldarix.pirates.data.backend.response.GcmRegistrationGetData
import com.caldarix.pirates.data.backend.response.OffersGetData
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutionException

class NetworkTest : AppTest() {

    private val server by lazy { CallbackServer(app) }
    private val image = "http://images.example/images/101.png"
    private val crop = ImageView.ScaleType.CENTER_CROP

    /**
     * Returns null when the block succeeds and the real exception when it fails, unwrapping the
     * ExecutionException that the worker's Future raises.
     */
    private fun failure(block: () -> Any): Throwable? =
            try { offMain(block); null } catch (e: ExecutionException) { e.cause }

    @Test
    fun execSyncParsesAGetAndAPostReply() {
        // The id passed to getOffers picks which offers come back: "103" yields 104 and 105 here.
        val offers = offMain { server.execSync(BaseRequest(PiratesEndpoint.getOffers("103"), OffersGetData::class.java)) }
        assertTrue(offers.isSuccess)
        assertEquals(listOf("104", "105"), offers.Tweets.map { it.TweetIdStr })

        // No old id, only a new one. The backend's registrations then holding just "network-test"
        // shows that the POST reached it.
        val body = RegIdsToGcmRegistrationPostDataMapper().transform(RegIdsToGcmRegistrationPostDataMapper.RegIds(null, "network-test"))
        val reply = offMain { server.execSync(BaseRequest(PiratesEndpoint.postRegistrationId(), body, GcmRegistrationGetData::class.java)) }
        assertTrue(reply.isSuccess)
        assertEquals(setOf("network-test"), backend.registrations)
    }

    @Test
    fun execSyncThrowsOnAnErrorStatusOrAnEmptyBody() {
        val missing = Uri.parse("http://api.example/Service.svc/missing")
        assertTrue(failure { server.execSync(BaseRequest(missing, OffersGetData::class.java)) } is NetworkException)

        // Port 0 lets the OS pick a free port. The handler sends 200 with length -1, which means
        // no body, and execSync must reject that.
        val empty = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        empty.createContext("/") { it.sendResponseHeaders(200, -1); it.close() }
        empty.start()
        val uri = Uri.parse("http://${InetAddress.getLoopbackAddress().hostAddress}:${empty.address.port}/tweets")
        assertTrue(failure { server.execSync(BaseRequest(uri, OffersGetData::class.java)) } is NetworkException)
        empty.stop(0)
    }

    @Test
    fun loadsImagesSyncAndAsyncAndACancelledRequestAnswersNothing() {
        assertEquals(64, offMain { server.getImageSync("sync", image, 0, 0, crop) }.width)

        // Successes and failures go into one list, so its size shows how many answers came and its
        // entries show of which kind.
        val answers = ArrayList<Any?>()
        val callback = object : CallbackServer.Callback<Bitmap> {
            override fun onResponse(response: Bitmap) { answers.add(response) }
            override fun onErrorResponse(throwable: Throwable) { answers.add(throwable) }
        }
        server.getImageAsync("async", image, 0, 0, crop, callback)
        assertTrue(host.run { answers.isNotEmpty() })
        assertTrue(answers.single() is Bitmap)

        server.getImageAsync("cancelled", image, 0, 0, crop, callback)
        // Cancelled before the host turns the looper. Two seconds without a second answer show
        // that the cancelled request never calls back.
        server.cancelRequest("cancelled")
        host.run(2) { answers.size > 1 }
        assertEquals(1, answers.size)
    }

    @Test
    fun observableServerRequestsOnlyOnSubscribe() {
        val observableServer = ObservableServer(app)
        val offers = observableServer.exec(BaseRequest(PiratesEndpoint.getOffers("0"), OffersGetData::class.java))
        val bitmap = observableServer.getImage("observable", image, 0, 0, crop)
        // A second of looper time with no subscriber. The backend's request log stays empty,
        // proving that building the observables sends nothing.
        host.run(1) { false }
        assertTrue(backend.requests.isEmpty())

        // toBlocking waits on the worker thread. With "0" the offers call returns all five offers
        // in the default file.
        assertEquals(5, offMain { offers.toBlocking().single() }.Tweets.size)
        assertEquals(48, offMain { bitmap.toBlocking().single() }.height)
        // The log follows subscription order: the offers request first, then the image.
        assertEquals(listOf("/Service.svc/tweets", "/images/101.png"), backend.requests)
    }
}
