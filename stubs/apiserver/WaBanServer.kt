// Stand-in for the app's API server, which can't be had: HTTP on this machine, with data of its own
// (tokens, their phones, each phone's own token).
package apiserver

import com.almelin.wastat.checkout.data.*
import com.almelin.wastat.checkout.data.WaBanPhonesResponse.Phone
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class WaBanServer {
  private val phones = mapOf("demo" to listOf(Phone("+15550100", "p0"), Phone("+15550101", "p1")))
  private var checkouts = 0
  private val gson = Gson()
  private val http = HttpServer.create(InetSocketAddress("localhost", 0), 0)
  val url = "http://localhost:${http.address.port}/"

  init {
    answer("/waban/phones") { phones[gson.fromJson(it, WaBanPhonesRequest::class.java).token]?.let(::WaBanPhonesResponse) }
    answer("/waban/checkout") { body ->
      val request = gson.fromJson(body, WaBanCheckoutRequest::class.java)
      phones.values.flatten().find { it.token == request.token }?.let {
        WaBanCheckoutResponse("${url}checkout/${++checkouts}", "Appeal for ${it.phone} paid" + request.email?.let { ", receipt to $it" }.orEmpty())
      }
    }
    http.start()
  }

  private fun answer(path: String, handle: (String) -> Any?) = http.createContext(path) {
    val body = handle(it.requestBody.reader().readText())?.let { gson.toJson(it).toByteArray() }
    it.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
    body?.let(it.responseBody::write)
    it.close()
  }

  fun stop() = http.stop(0)
}
