/*
 * Shows one station name per row; updateStations replaces the whole list rather than adding to it.
 */
package com.transit.app.busline.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.bus.accurate.R

class BusStationAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bus_station) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_station, item)
    }

    fun updateStations(stations: List<String>) = setList(stations)
}
