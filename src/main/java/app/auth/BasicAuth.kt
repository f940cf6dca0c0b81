/*
 * Builds the value for an HTTP Basic Authorization header from a username, password and charset.
 */
package app.auth

import java.nio.charset.Charset
import okio.ByteString.Companion.encode

object BasicAuth {

    @JvmStatic
    fun basicCredentials(username: String, password: String, charset: Charset): String {
        val usernameAndPassword = "$username:$password"
        // The charset sets the bytes, so non-ASCII credentials encode differently per charset.
        val encoded = usernameAndPassword.encode(charset).base64()
        return "Basic " + encoded
    }
}
