/*
 * Ties three sources to one screen: the location helper's city text, a map SDK line search whose
 * results fill one list, and the stored collected lines that fill the other. Both lists use
 * LineAdapter, which opens BusLineDetailActivity for the tapped line. EventBus and location
 * listeners are added in onViewCreated and removed in onDestroyView, so they last only as long as
 * the view.
 */
package com.garritia.ilxlajkskx.busline

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.location.service.internal.util.CurrentCity
import app.location.service.internal.util.LocationHelper
import com.amap.api.services.busline.BusLineQuery
import com.amap.api.services.busline.BusLineResult
import com.amap.api.services.busline.BusLineSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.bus.accurate.R
import common.core.util.ToastUtils
import common.data.core.bus.collect.CollectUtil
import common.data.core.bus.model.CollectChangedEvent
import common.data.core.bus.model.CollectRecord
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Observable
import java.util.Observer

/** Tab one: the current city, a search of a line by name in it, and the collected lines. */
class BusHomeFragment : Fragment(), Observer, BusLineSearch.OnBusLineSearchListener {
    /**
     * These are fields and outlive the view; a recreated view's RecyclerViews are given the same
     * adapters again.
     */
    private val resultAdapter = LineAdapter()
    private val collectAdapter = LineAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bus_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_city).text = CurrentCity.currentCity
        view.findViewById<RecyclerView>(R.id.rv_result).adapter = resultAdapter
        view.findViewById<RecyclerView>(R.id.rv_collect).adapter = collectAdapter
        view.findViewById<View>(R.id.btn_search).setOnClickListener { search(view.findViewById<EditText>(R.id.et_line).text.toString().trim()) }
        loadCollected()
        // This pairs with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this)
        LocationHelper.instance.registerObserver(this)
        // The restart asks for a new fix, and the observer added just above rewrites the city
        // label through update.
        LocationHelper.instance.restartLocation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        LocationHelper.instance.deleteObserver(this)
    }

    override fun update(o: Observable?, arg: Any?) {
        // While no view exists this changes nothing.
        view?.findViewById<TextView>(R.id.tv_city)?.text = CurrentCity.currentCity
    }

    private fun search(name: String) {
        if (name.isEmpty()) return
        // The search is by line name within CurrentCity.currentCity as it stands at the moment of
        // the click.
        val query = BusLineQuery(name, BusLineQuery.SearchType.BY_LINE_NAME, CurrentCity.currentCity)
        BusLineSearch(requireContext(), query).apply {
            setOnBusLineSearchListener(this@BusHomeFragment)
            searchBusLineAsyn()
        }
    }

    override fun onBusLineSearched(result: BusLineResult?, code: Int) {
        // Any code other than 1000 shows a toast with that code, but the list is still replaced
        // with whatever lines came back.
        if (code != 1000) ToastUtils.showShort("线路查找失败，错误码为:$code")
        resultAdapter.setList(result?.busLines?.map {
            // Each found line becomes a CollectRecord, so both lists share one item type and one
            // adapter class.
            CollectRecord(it.busLineName, it.busLineId, it.originatingStation, it.terminalStation, it.cityCode)
        })
    }

    @Subscribe
    fun onCollectChanged(event: CollectChangedEvent) = loadCollected()

    private fun loadCollected() = collectAdapter.setList(CollectUtil.list())

    private inner class LineAdapter : BaseQuickAdapter<CollectRecord, BaseViewHolder>(R.layout.item_bus_line) {
        init {
            setOnItemClickListener { _, _, position ->
                val line = getItem(position)
                // The tapped entry may come from either list, because both adapters are instances
                // of this class.
                startActivity(Intent(requireContext(), BusLineDetailActivity::class.java)
                    .putExtra("busLineId", line.busLineId).putExtra("cityCode", line.cityCode))
            }
        }

        override fun convert(holder: BaseViewHolder, item: CollectRecord) {
            // Example: startPosition A and endPosition B show as "A → B"; a null end shows as
            // "null".
            holder.setText(R.id.tv_line_name, item.title).setText(R.id.tv_line_ends, "${item.startPosition} → ${item.endPosition}")
        }
    }
}
