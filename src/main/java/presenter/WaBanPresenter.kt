/*
 * Wraps Retrofit for the two POST endpoints in WaBanApi. send enqueues a call and records it for
 * dispose. It then turns the outcome into one callback: the parsed body goes to onResult, and any
 * other result goes to onError as text.
 */
package presenter

import android.os.Handler
import android.os.Looper
import com.almelin.wastat.checkout.data.*
import prefs.appPrefs
import retrofit2.*
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

interface WaBanApi {
  @POST("waban/phones")
  fun phones(@Body request: WaBanPhonesRequest): Call<WaBanPhonesResponse>

  @POST("waban/checkout")
  fun checkout(@Body request: WaBanCheckoutRequest): Call<WaBanCheckoutResponse>
}

/** Sends to the server at the preference "api_url"; answers come on the main thread until dispose(). */
class WaBanPresenter(step: Int) {
  private val calls = mutableListOf<Call<*>>()
  /**
   * It is lazy, so api_url is read on first use, and a missing value throws there; Retrofit also
   * rejects a base URL that does not end in a slash.
   */
  val api: WaBanApi by lazy {
    val main = Handler(Looper.getMainLooper())
    Retrofit.Builder().baseUrl(appPrefs.getString("api_url", null)!!).callbackExecutor { main.post(it) }
      .addConverterFactory(GsonConverterFactory.create()).build().create(WaBanApi::class.java)
  }

  fun <T> send(call: Call<T>, onResult: (T) -> Unit, onError: (String) -> Unit) {
    calls += call
    call.enqueue(object : Callback<T> {
      override fun onResponse(call: Call<T>, response: Response<T>) {
        // Retrofit gives no body for a non-2xx reply, so a 404 reaches onError as "HTTP 404".
        response.body()?.let(onResult) ?: onError("HTTP ${response.code()}")
      }

      override fun onFailure(call: Call<T>, t: Throwable) {
        if (!call.isCanceled) onError(t.toString())
      }
    })
  }

  fun dispose() = calls.forEach { it.cancel() }
}
