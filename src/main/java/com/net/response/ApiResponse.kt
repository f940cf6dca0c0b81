/*
 * The envelope of every ApiService reply: a status code, a message and the typed data.
 */
package com.net.response

class ApiResponse<T>(val code: Int, val message: String, val data: T)
