/*
 * Lets the user type a six-character code and submit it to move the current conference session to
 * another device. The view setup disables the button, caps the field at six characters and
 * attaches a watcher that enables the button only at exactly six characters. A click passes the
 * field text, the fragment's activity and the engine's current session to TransDeviceUtils.
 */
package com.alibaba.android.teleconf.mozi.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.mozisdk.ConfEngine

import unnamed.ResourceIds3
import unnamed.TransDeviceUtils

class TransDeviceManualFragment : DingtalkBaseFragment() {

  override fun getLayoutId(): Int {
    return ResourceIds3.LayoutIds.teleconf_layout_mozi_trans_device_manual
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val switchBtn = view.findViewById<View>(ResourceIds3.ViewIds.dt_conf_trans_device_btn)
    val codeEdit = view.findViewById<EditText>(ResourceIds3.ViewIds.dt_conf_trans_device_code_edit)
    // Starts disabled because the watcher only reacts to later text changes, so an untouched empty
    // field never enables it.
    switchBtn.isEnabled = false

    switchBtn.setOnClickListener {
      submitCode(this@TransDeviceManualFragment, codeEdit.text.toString())
    }

    // max 6 input
    codeEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
    codeEdit.addTextChangedListener(CodeInputWatcher(switchBtn))
  }

  /**
   * 输入控件文本输入内容改变的监听器类
   */
  class CodeInputWatcher internal constructor(private val view: View) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      // do nothing
    }

    override fun afterTextChanged(s: Editable?) {
      // Enabled only at exactly six characters; together with the length filter this means a full
      // code, while five characters or a null Editable keep the button disabled.
      view.isEnabled = s != null && s.length == 6
    }
  }


  companion object {

    @JvmStatic
    fun submitCode(manualFragment: TransDeviceManualFragment, code: String) {
      TransDeviceUtils.transDeviceByCode(manualFragment.activity, ConfEngine.getInstance().getCurrentSession(), code)
    }
  }

}
