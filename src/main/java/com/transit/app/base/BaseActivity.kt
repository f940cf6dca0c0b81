/*
 * Sets the layout, then setupStatusBar, which does nothing unless overridden, then initView, so
 * the status bar is styled before the views are bound.
 */
package com.transit.app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun setupStatusBar() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setupStatusBar()
        initView(savedInstanceState)
    }
}
