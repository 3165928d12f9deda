/*
 * Lets the user convert a number between measurement units and an amount between currencies, with
 * both conversions done by a remote service through Retrofit and RxJava. On start it fetches the
 * unit types and shows them as tabs. Choosing a tab fetches that type's units and preselects the
 * first two as from and to. Bottom dialogs let the user change either side. For units the dialog
 * lists the fetched units, and for currencies it lists the local huilvList. The enter buttons send
 * the chosen codes and the typed value, and tapping a shown result copies it to the clipboard.
 */
package com.evraria.module_main.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.tabs.TabLayout
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_network.discory.DefaultObserver
import com.evraria.lib_network.discory.RetrofitUtils
import com.evraria.module_main.R
import com.evraria.module_main.adapter.BasexC5DanweiAdapter
import com.evraria.module_main.adapter.BasexC5HuilvAdapter
import com.evraria.module_main.api.APIService
import com.evraria.module_main.api.ResultDanweiHuansuan
import com.evraria.module_main.api.ResultDanweiType
import com.evraria.module_main.api.ResultDanweiTypeEntity
import com.evraria.module_main.api.ResultDanweiUnit
import com.evraria.module_main.api.ResultDanweiUnitEntity
import com.evraria.module_main.api.ResultFxrate
import com.evraria.module_main.api.TBaseRequestEntity
import com.evraria.module_main.data.huilvList
import com.evraria.module_main.data.HuilvUnit
import com.evraria.module_main.databinding.FragmentBasexC5HuansuanBinding
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class BasexC5HuansuanFragment : BaseViewModelFragment<FragmentBasexC5HuansuanBinding, BaseViewModel>() {

    /**
     * Holds the types from the last successful type reply, so a tab's position indexes straight
     * into this list. Before that reply it is empty, and the tab and clear handlers test for this.
     */
    var danweiTypeList: MutableList<ResultDanweiTypeEntity>? = mutableListOf()
    /**
     * Set to null whenever units for a new type are requested, so the unit dialog refuses to open
     * until the reply for the current type has arrived.
     */
    var danweiUnitList: MutableList<ResultDanweiUnitEntity>? = mutableListOf()
    /**
     * Tells the shared unit dialog which side a pick goes to. The from and to click handlers set
     * it just before opening the dialog.
     */
    var isDanweiFrom: Boolean = true
    var isHuilvFrom: Boolean = true
    /**
     * danweiFrom and danweiTo hold the unit codes sent to the service, while the text views show
     * display names, so every change updates both together. Both stay empty until the first unit
     * reply.
     */
    var danweiFrom: String = ""
    var danweiTo: String = ""
    /**
     * Type of the most recently requested unit list, which sendRequestDanweiUnit compares against
     * each reply.
     */
    var danweiType: String = ""
    /**
     * huilvFrom and huilvTo hold currency codes, while the text views show the matching unit
     * labels from huilvList.
     */
    var huilvFrom: String = ""
    var huilvTo: String = ""

    override fun createViewModel(): BaseViewModel = BaseViewModel()

    override fun createViewBinding(): FragmentBasexC5HuansuanBinding = FragmentBasexC5HuansuanBinding.inflate(layoutInflater)

    override fun initView(view: View) {
        binding.tvClear.setOnClickListener {
            binding.etDanweiInput.setText("")
            binding.etHuilvInput.setText("")
            binding.tvDanweiOutput.text = ""
            binding.tvHuilvOutput.text = ""
            binding.tvDanweiOutput.visibility = View.INVISIBLE
            binding.tvHuilvOutput.visibility = View.INVISIBLE

            // Clearing returns the unit half to the first type and reloads its units, and returns
            // the currency half to its initial pair.
            binding.tlDanweiType.getTabAt(0)?.select()
            if (!danweiTypeList.isNullOrEmpty()) {
                // Nulling the list first keeps the unit dialog closed until the new units arrive.
                danweiUnitList = null
                danweiType = danweiTypeList!![0].type
                sendRequestDanweiUnit(danweiTypeList!![0].type)
            } else {
                toastShort("数据获取失败")
            }

            binding.tvHuilvFrom.text = huilvList[0].unit
            huilvFrom = huilvList[0].code
            binding.tvHuilvTo.text = huilvList[1].unit
            huilvTo = huilvList[1].code
        }

        // The request is asynchronous, and its success handler builds the tabs and loads the units
        // of the first type.
        sendRequestDanweiType()
        binding.tvDanweiOutput.visibility = View.INVISIBLE
        binding.tlDanweiType.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // If the type list never loaded, a tab selection retries the type request instead
                // of indexing an empty list.
                if (!danweiTypeList.isNullOrEmpty()) {
                    danweiUnitList = null
                    danweiType = danweiTypeList!![tab.position].type
                    sendRequestDanweiUnit(danweiTypeList!![tab.position].type)
                } else {
                    toastShort("数据获取失败，请稍后重试")
                    sendRequestDanweiType()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        binding.tvDanweiFrom.setOnClickListener {
            isDanweiFrom = true
            showDanweiUnitDialog()
        }
        binding.tvDanweiTo.setOnClickListener {
            isDanweiFrom = false
            showDanweiUnitDialog()
        }

        binding.ivDanweiChange.setOnClickListener {
            // Swapping exchanges both the shown names and the stored codes, so each label stays
            // paired with its code.
            val s = binding.tvDanweiTo.text.toString()
            binding.tvDanweiTo.text = binding.tvDanweiFrom.text.toString()
            binding.tvDanweiFrom.text = s

            val s1 = danweiTo
            danweiTo = danweiFrom
            danweiFrom = s1
        }

        binding.tvDanweiEnter.setOnClickListener {
            // Empty codes mean no unit reply has been applied yet, so the whole chain is restarted
            // from the type request.
            if (danweiFrom.isEmpty() || danweiTo.isEmpty()) {
                toastShort("数据获取失败，请稍后重试")
                sendRequestDanweiType()
                return@setOnClickListener
            }

            val input = binding.etDanweiInput.text.toString()
            var num: Float
            // String.toFloat accepts forms such as "1e3", which is sent as 1000.0. Empty or
            // non-numeric text such as "abc" makes the field show "0.0", and the request is still
            // sent with 0.0.
            try {
                num = input.toFloat()
            } catch (e: Exception) {
                binding.etDanweiInput.setText("0.0")
                num = 0.0f
            }
            sendRequestDanweiHuansuan(num, danweiFrom, danweiTo, danweiType)
        }
        binding.tvDanweiOutput.setOnClickListener {
            // The copied text is whatever the output view shows, which may be blank before any
            // conversion.
            ClipboardUtils.copyText(binding.tvDanweiOutput.text.toString())
            toastShort("已复制到剪贴板")
        }

        // Initial currency pair, where the first huilvList entry is from and the second is to.
        // This needs at least two entries.
        binding.tvHuilvOutput.visibility = View.INVISIBLE
        binding.tvHuilvFrom.text = huilvList[0].unit
        huilvFrom = huilvList[0].code
        binding.tvHuilvTo.text = huilvList[1].unit
        huilvTo = huilvList[1].code
        binding.tvHuilvFrom.setOnClickListener {
            isHuilvFrom = true
            showHuilvUnitDialog()
        }
        binding.tvHuilvTo.setOnClickListener {
            isHuilvFrom = false
            showHuilvUnitDialog()
        }
        binding.ivHuilvChange.setOnClickListener {
            val s = binding.tvHuilvTo.text.toString()
            binding.tvHuilvTo.text = binding.tvHuilvFrom.text.toString()
            binding.tvHuilvFrom.text = s

            val s1 = huilvTo
            huilvTo = huilvFrom
            huilvFrom = s1
        }
        binding.tvHuilvEnter.setOnClickListener {
            val input = binding.etHuilvInput.text.toString()
            // A negative amount such as "-5" has signum -1, so it passes the check below and is
            // sent.
            val money = input.toBigDecimalOrNull()
            // Empty or non-numeric input, or a zero amount, shows "0" locally and skips the request.
            if (money == null || money.signum() == 0) {
                binding.etHuilvInput.setText("0")
                binding.tvHuilvOutput.text = "0"
                binding.tvHuilvOutput.visibility = View.VISIBLE
                return@setOnClickListener
            }
            // The amount is sent as typed, fraction included.
            sendRequestFxrate(huilvFrom, huilvTo, money)
        }
        binding.tvHuilvOutput.setOnClickListener {
            ClipboardUtils.copyText(binding.tvHuilvOutput.text.toString())
            toastShort("已复制到剪贴板")
        }
    }


    // 展示选择单位的弹窗
    private fun showDanweiUnitDialog() {
        // The list is null while a unit request is in flight or after it failed, and empty before
        // any reply.
        if (danweiUnitList.isNullOrEmpty()) {
            toastShort("数据获取失败")
            return
        }
        // The dialog has an empty title and message, and onBind fills a fresh adapter from the
        // custom layout each time it is shown.
        val dialog = BottomDialog("", "", object : OnBindView<BottomDialog>(R.layout.dialog_basex_c5_huansuan_unit) {
            override fun onBind(dialog: BottomDialog, v: View) {
                val rv = v.findViewById<RecyclerView>(R.id.rv_list)
                val adapter = BasexC5DanweiAdapter()
                rv.layoutManager = LinearLayoutManager(requireContext())
                rv.adapter = adapter
                // toMutableList hands the adapter a copy, so later reassignment of danweiUnitList
                // does not alter an open dialog.
                adapter.refreshData(danweiUnitList!!.toMutableList())
                adapter.setOnListClickListener(object : BaseRvAdapter.OnListClickListener<ResultDanweiUnitEntity> {
                    override fun itemClick(view: View, position: Int, data: ResultDanweiUnitEntity) {
                        // The flag as it stands at tap time picks the side. The name is shown and
                        // the unit code is stored.
                        if (isDanweiFrom) {
                            binding.tvDanweiFrom.text = data.name
                            danweiFrom = data.unit
                        } else {
                            binding.tvDanweiTo.text = data.name
                            danweiTo = data.unit
                        }
                        dialog.dismiss()
                    }
                })
            }
        })
        // Equal minimum and maximum fix the dialog at half of the app screen height.
        dialog.setMinHeight((ScreenUtils.getAppScreenHeight() * 0.5).toInt())
            .setMaxHeight((ScreenUtils.getAppScreenHeight() * 0.5).toInt())
            .show()
    }

    private fun showHuilvUnitDialog() {
        // The dialog uses the same layout as the unit dialog, but it is fed from the local
        // huilvList, so it needs no loaded check.
        val dialog = BottomDialog("", "", object : OnBindView<BottomDialog>(R.layout.dialog_basex_c5_huansuan_unit) {
            override fun onBind(dialog: BottomDialog, v: View) {
                val rv = v.findViewById<RecyclerView>(R.id.rv_list)
                val adapter = BasexC5HuilvAdapter()
                rv.layoutManager = LinearLayoutManager(requireContext())
                rv.adapter = adapter
                adapter.refreshData(huilvList.toMutableList())
                adapter.setOnListClickListener(object : BaseRvAdapter.OnListClickListener<HuilvUnit> {
                    override fun itemClick(view: View, position: Int, data: HuilvUnit) {
                        if (isHuilvFrom) {
                            binding.tvHuilvFrom.text = data.unit
                            huilvFrom = data.code
                        } else {
                            binding.tvHuilvTo.text = data.unit
                            huilvTo = data.code
                        }
                        dialog.dismiss()
                    }
                })
            }
        })
        dialog.setMinHeight((ScreenUtils.getAppScreenHeight() * 0.5).toInt())
            .setMaxHeight((ScreenUtils.getAppScreenHeight() * 0.5).toInt())
            .show()
    }


    // Api =============================================================================================
    // 计量单位换算
    fun sendRequestDanweiHuansuan(num: Float, from: String, to: String, type: String) {
        // Each call builds a new service, and observeOn delivers the callbacks on the main thread
        // so the binding can be touched there.
        val service =
            RetrofitUtils.getRetrofitBuilder("https://apis.tianapi.com").build().create(APIService::class.java)
        service.sendRequestDanweiHuansuan(num, from, to, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultObserver<TBaseRequestEntity<ResultDanweiHuansuan>>() {
                override fun onSuccess(response: TBaseRequestEntity<ResultDanweiHuansuan>) {
                    // Any code other than 200 only shows the service's message, leaving the
                    // previous output unchanged.
                    if (response.code != 200) {
                        toastShort(response.msg)
                        return
                    }
                    binding.tvDanweiOutput.visibility = View.VISIBLE
                    binding.tvDanweiOutput.text = response.result.value
                }

                // Transport or parsing failures reported by DefaultObserver only show a toast.
                override fun onError(message: String) {
                    toastShort(message)
                }
            })
    }

    // 计量单位分类列表
    fun sendRequestDanweiType() {
        val service =
            RetrofitUtils.getRetrofitBuilder("https://apis.tianapi.com").build().create(APIService::class.java)
        service.sendRequestDanweiType()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultObserver<TBaseRequestEntity<ResultDanweiType>>() {
                override fun onSuccess(response: TBaseRequestEntity<ResultDanweiType>) {
                    if (response.code != 200) {
                        toastShort(response.msg)
                        return
                    }
                    // Adds one tab per returned type, in list order, in place of any earlier tabs.
                    danweiTypeList = response.result.list.toMutableList()
                    binding.tlDanweiType.removeAllTabs()
                    danweiTypeList!!.forEach {
                        binding.tlDanweiType.addTab(binding.tlDanweiType.newTab().setText(it.name))
                    }

                    danweiUnitList = null
                    // After the tabs are rebuilt, the first type becomes current and its units are
                    // requested, matching what the clear handler does.
                    danweiType = danweiTypeList!![0].type
                    sendRequestDanweiUnit(danweiTypeList!![0].type)
                }

                override fun onError(message: String) {
                    toastShort(message)
                }
            })
    }

    // 计量单位列表
    fun sendRequestDanweiUnit(type: String) {
        val service =
            RetrofitUtils.getRetrofitBuilder("https://apis.tianapi.com").build().create(APIService::class.java)
        service.sendRequestDanweiUnit(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultObserver<TBaseRequestEntity<ResultDanweiUnit>>() {
                override fun onSuccess(response: TBaseRequestEntity<ResultDanweiUnit>) {
                    // A reply for a type that is no longer selected is dropped.
                    if (type != danweiType) return
                    if (response.code != 200) {
                        toastShort(response.msg)
                        return
                    }
                    // The first two units become the defaults for from and to, which fills the
                    // codes that the enter handler checks.
                    danweiUnitList = response.result.list.toMutableList()
                    binding.tvDanweiFrom.text = danweiUnitList!![0].name
                    danweiFrom = danweiUnitList!![0].unit
                    binding.tvDanweiTo.text = danweiUnitList!![1].name
                    danweiTo = danweiUnitList!![1].unit
                }

                override fun onError(message: String) {
                    toastShort(message)
                }
            })
    }

    // 查询当前汇率转换成另一种货币
    private fun sendRequestFxrate(fromcoin: String, tocoin: String, money: BigDecimal) {
        val service =
            RetrofitUtils.getRetrofitBuilder("https://apis.tianapi.com").build().create(APIService::class.java)
        // The amount goes to the service as a BigDecimal, so the typed decimal digits are not
        // rounded through a float.
        service.sendRequestFxrate(fromcoin, tocoin, money)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultObserver<TBaseRequestEntity<ResultFxrate>>() {
                override fun onSuccess(response: TBaseRequestEntity<ResultFxrate>) {
                    if (response.code != 200) {
                        toastShort(response.msg)
                        return
                    }
                    binding.tvHuilvOutput.visibility = View.VISIBLE
                    // The converted amount is shown exactly as the service returns it, with no
                    // local formatting.
                    binding.tvHuilvOutput.text = response.result.money
                }

                override fun onError(message: String) {
                    toastShort(message)
                }
            })
    }
}
