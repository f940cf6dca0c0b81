package com.data.model.weather

/** code is the weather code that ResourceIdMap maps to an icon. */
data class WeatherData(val city: String, val code: Int, val text: String, val temperature: Int)
