/*
 * Event types of the call reminder: Reset and Refresh as singletons, Base with its two selections,
 * and two Save records that carry time, person, number, ring, shock and style.
 */
package common.call.setting.core

// Reset and Refresh are not Base: the fragment answers every Base with a Refresh.
abstract class CallEvent {
    object Reset : CallEvent()
    object Refresh : CallEvent()
    open class Base : CallEvent()
    class StyleSelected(val value: Int) : Base()
    class TimeSelected(val value: Int) : Base()
    data class Save(val time: Int, val people: String, val number: String, val ring: Boolean, val shock: Boolean, val style: Int) : CallEvent()
    data class SaveAlt(val time: Int, val people: String, val number: String, val ring: Boolean, val shock: Boolean, val style: Int) : CallEvent()
}
