/*
 * A mutable feedback body sent as a request body; every field starts null except feedbackType,
 * which defaults to 1.
 */
package com.data.model

class FeedbackRequest {
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    var feedbackType: Int = 1
}
