/*
 * Each Service instance builds its own WeatherRepository when it is constructed.
 */
package app.data.core.service

import app.weather.core.repository.WeatherRepository

/** The one backend access point that the data classes share. */
class Service {
    val weatherRepository = WeatherRepository()
}
