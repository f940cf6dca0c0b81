package app.auth

import java.io.IOException
import okhttp3.Call
import okhttp3.Response

/**
 * Receives notification of the success or failure of a request.
 */
interface Callback {
    /**
     * May throw IOException, e.g. while reading the response.
     */
    @Throws(IOException::class)
    fun onResponse(call: Call, response: Response)
    fun onFailure(call: Call, e: IOException)
}
