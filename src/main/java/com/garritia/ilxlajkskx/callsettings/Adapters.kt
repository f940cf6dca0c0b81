/*
 * Grid adapters for the reminder settings. Each cell shows one TimeItem or StyleItem and takes its
 * background from the item's selected flag. Selection is only read here, so a change shows only
 * after the adapter is told to redraw.
 */
package com.garritia.ilxlajkskx.callsettings

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.bus.accurate.R
import common.call.setting.core.TimeItem
import common.model.helper.bean.StyleItem

class TimeAdapter : BaseQuickAdapter<TimeItem, BaseViewHolder>(R.layout.item_call_time) {
    override fun convert(holder: BaseViewHolder, item: TimeItem) {
        // Example: a value of 5 is passed to call_minutes as its format argument.
        holder.setText(R.id.tv_time_value, context.getString(R.string.call_minutes, item.value))
            .setBackgroundResource(R.id.tv_time_value, if (item.isSelected) R.color.call_selected else R.color.call_normal)
    }
}

class StyleAdapter : BaseQuickAdapter<StyleItem, BaseViewHolder>(R.layout.item_call_style) {
    override fun convert(holder: BaseViewHolder, item: StyleItem) {
        holder.setImageResource(R.id.iv_style_image, item.imageRes)
            .setBackgroundResource(R.id.iv_style_image, if (item.isSelected) R.color.call_selected else R.color.call_normal)
    }
}
