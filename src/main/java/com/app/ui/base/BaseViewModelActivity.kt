/*
 * Fixes the start-up order for view-model screens: layout, then createViewModel into viewModel,
 * then initView, initData and observeViewModel.
 */
package com.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel

abstract class BaseViewModelActivity<VM : ViewModel> : AppCompatActivity() {
    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int
    abstract fun createViewModel(): VM
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()
    abstract fun observeViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // viewModel is lateinit, so the three calls below may use it, but reading it before this
        // line throws.
        viewModel = createViewModel()
        initView(savedInstanceState)
        initData()
        observeViewModel()
    }
}
