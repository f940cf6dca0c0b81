/*
 * Declares the Retrofit endpoints, each a suspend call whose reply is wrapped in ApiResponse:
 * weather by header and query maps, feedback posted as a body, and the protocol list.
 */
package app.network.core

import com.data.model.FeedbackRequest
import com.data.model.weather.WeatherData
import com.net.response.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

class ProtocolItem(val protocolType: Int, val protocolUrl: String)

interface ApiService {
    @GET("weather")
    suspend fun getWeatherData(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResponse<WeatherData>

    @POST("feedback")
    suspend fun submitFeedback(@Body request: FeedbackRequest): ApiResponse<String>

    @GET("protocols")
    suspend fun getProtocolList(): ApiResponse<List<ProtocolItem?>>
}
