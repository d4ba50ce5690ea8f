/*
 * Gives ViewModel initializers the ReadItApp taken from the CreationExtras application entry; the
 * cast throws if that entry is missing or another type.
 */
package com.zenmeza.readit.ui

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.zenmeza.readit.ReadItApp

internal fun CreationExtras.app(): ReadItApp =
    get(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY) as ReadItApp
