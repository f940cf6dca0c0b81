/*
 * Thin holders of the shared Service for the view models; only RepositoryCacheIml acts, sending
 * feedback through the service's WeatherRepository.
 */
package app.data.core

import app.data.core.service.Service
import com.data.model.FeedbackRequest

class RepositoryIml(val service: Service)

class ClientIml(val service: Service)

class StoreIml(val service: Service)

class RepositoryCacheIml(val service: Service) {
    suspend fun feedback(request: FeedbackRequest) = service.weatherRepository.feedback(request)
}
