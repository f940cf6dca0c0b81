/*
 * Keeps the consent flag in PrefsStore; a missing key reads as false, so consent starts off.
 */
package common.privacy.core

import common.util.core.PrefsStore

object PrivacyPrefs {
    private const val KEY = "privacy_agreed"

    fun isAgreed(): Boolean = PrefsStore.getBoolean(KEY)

    fun setAgreed(agreed: Boolean) = PrefsStore.putBoolean(KEY, agreed)
}
