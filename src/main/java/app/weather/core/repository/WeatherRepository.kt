package app.weather.core.repository

import android.util.Log
import app.network.core.ApiService
import app.network.core.ApiServiceFactory
import common.core.util.ToastUtils as Toaster
import app.util.core.runSuspend
import com.data.model.FeedbackRequest
import com.data.model.Result
import com.data.model.weather.WeatherData
import java.io.IOException

/**
 * Both public calls follow one path: build a service, send the request, then map the reply's code
 * to Success or Error.
 */
class WeatherRepository {

    suspend fun getWeatherInfo(headers: Map<String, Any>, params: Map<String, Any>) = runSuspend {
        getWeather(headers, params)
    }

    // 获取天气数据
    private suspend fun getWeather(
        headers: Map<String, Any>, params: Map<String, Any>
    ): Result<WeatherData> {
        // A new service is built on every call, and nothing is kept between requests.
        val apiService: ApiService = ApiServiceFactory(2).createService()
        val response = apiService.getWeatherData(headers, params)
        Log.e("天气数据", "获取数据" + response.code)
        // Only a code of exactly 200 counts as success. Any other code, 201 included, becomes an
        // Error carrying the reply's message.
        return if (response.code == 200) {
            Result.Success(response.data)
        } else {
            // The message is shown to the user before the Error is returned.
            Toaster.show(response.message)
            Result.Error(IOException("Failed to get weather" + response.message))
        }
    }

    suspend fun feedback(bean: FeedbackRequest) = runSuspend {
        requestFeedback(bean)
    }

    // 反馈
    private suspend fun requestFeedback(bean: FeedbackRequest): Result<String> {
        val apiService: ApiService = ApiServiceFactory(2).createService()
        val response = apiService.submitFeedback(bean)
        // Uses the same 200 rule as getWeather, but a failure here is neither shown nor logged.
        return if (response.code == 200) {
            Result.Success(response.data)
        } else {
            Result.Error(IOException("Failed to get feedback" + response.message))
        }
    }
}
