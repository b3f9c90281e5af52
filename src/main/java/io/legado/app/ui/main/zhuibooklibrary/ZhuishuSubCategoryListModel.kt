/*
 * A view model that adds nothing beyond what BaseViewModel provides.
 */
package io.legado.app.ui.main.zhuibooklibrary

import android.app.Application
import io.legado.app.base.BaseViewModel

class ZhuishuSubCategoryListModel(application: Application) : BaseViewModel(application)
