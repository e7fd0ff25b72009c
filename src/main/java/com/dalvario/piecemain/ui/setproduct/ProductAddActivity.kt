/*
 * Lets the user enter a custom product name and an optional unit price, then saves it through
 * ProductSavePresenter. The save runs as a chain of presenter calls and view callbacks.
 * checkProductExist is answered by isExistProduct, which calls checkHistoryProduct. That is
 * answered by isExistHistoryProduct, which calls saveProduct or addProduct, and the result arrives
 * in updateSucess. saveProductJsonObject gathers the page source in initEvent and the price on
 * success, and sensorAddProduct sends it as one tracking event.
 */
package com.dalvario.piecemain.ui.setproduct

import android.content.Intent
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.common.TrackingUtils
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.analytics.AnalyticsUtils
import com.dalvario.common.widget.EditTextUtils
import com.dalvario.common.widget.EditTextWatcher
import com.dalvario.common.util.DateUtils
import com.dalvario.common.util.StringUtils
import com.dalvario.common.widget.BaseToolBar
import com.dalvario.piecedb.bean.PieceItem
import com.dalvario.piecemain.R
import com.dalvario.piecemain.base.PieceBaseActivity
import com.dalvario.piecemain.constants.PieceConstants
import com.dalvario.piecemain.constants.SensorEventKeys
import com.dalvario.piecemain.constants.ButtonEventIds
import com.dalvario.piecemain.constants.ClickTrackEvents
import com.dalvario.piecemain.ui.add.AddActivity
import com.dalvario.piecemain.widget.DecimalInputFilter
import kotlinx.android.synthetic.main.piece_product_add.*
import org.json.JSONObject
import java.util.HashMap

/**
 * 添加自定义产品名称页面
 */

class ProductAddActivity : PieceBaseActivity<ProductSavePresenter>(),NoDoubleClickListener.ClickCallback,ProductUpdateView{
	/**
	 * Replaced by the intent extra in initEvent, where it defaults to false. On success, true
	 * opens AddActivity and false returns RESULT_OK to the caller.
	 */
	var isToAdd = true
	/**
	 * Cleared on the first onResume, so the page-show event is sent once per activity instance.
	 */
	var canEvent = true//是否还需上报页面展示事件
	var date = DateUtils.getTodayDate()
	/**
	 * Filled by recordPageSource and updateSucess, and read only by sensorAddProduct.
	 */
	val saveProductJsonObject = JSONObject()

	override fun getLayoutId(): Int {
		return R.layout.piece_product_add
	}

	override fun createBiz(): ProductSavePresenter {
		return ProductSavePresenter(this)
	}

	override fun initWidget() {
		attendanceToolbar.setTitleText("新增产品")
		attendanceToolbar.setTrackEvent(ClickTrackEvents.productAddToolbar())
	}

	override fun initEvent() {
		isToAdd = intent.getBooleanExtra(PieceConstants.PreferenceKeys.instance.isToAddKey, false)
		date = intent.getStringExtra(PieceConstants.PreferenceKeys.instance.dateKey)
		val pageSource = intent.getStringExtra(PieceConstants.PreferenceKeys.instance.entranceKey)
		recordPageSource(pageSource ?: "")
		val noDoubleClickListener = NoDoubleClickListener(this)
		tvSave.setOnClickListener(noDoubleClickListener)
		// The save button stays disabled until the name watcher sees non-blank text.
		tvSave.isEnabled = false
		etName.setOnClickListener(noDoubleClickListener)
		etPrice.setOnClickListener(noDoubleClickListener)
		//1.需要监测文本改变的EditText注册监听事件、
		etName.addTextChangedListener(EditTextWatcher().apply {
			//2.设置onTextChanged监听事件
			setOnTextChanged { s, start, before, count ->
				//3.文本改变后所需的逻辑
				tvSave.isEnabled = EditTextUtils.getTrimmedText(etName).length > 0
			}
		})
		etPrice.filters = arrayOf<InputFilter>(DecimalInputFilter(4))
		etPrice.addTextChangedListener(EditTextWatcher().apply {
			setOnTextChanged { s, start, before, count ->
				val price = s.toString().trim()
				// An empty or zero price hides the label, so "0" and "0.00" show nothing.
				if (!StringUtils.isEmpty(price) && price.toDouble() != 0.0) {
					tvPrice.visibility = View.VISIBLE
					showPrice(price)
				} else {
					tvPrice.visibility = View.INVISIBLE
				}
			}
		})
		showKeyBoard(etName)
	}

	//展示计件标准文案
	private fun showPrice(price: String) {
		var priceLeft: String = ""
		var priceRight: String = ""
		// The integer part is truncated, so "12.05" gives 12.
		val priceInt: Int = price.toDouble().toInt()
		//小数
		if (price.contains(".")) {
			val decimal = price.split(".")[1]
			// Each digit after the point is paired with the unit at the same index, so the list
			// holds four units for up to four decimal digits.
			val units = listOf("角", "分", "厘", "毫")
			// Zero digits are skipped. For "12.05", '0' is dropped and '5' becomes "5分", giving
			// "12元5分". For "0.5", the left part stays empty and the result is "5角".
			decimal.forEachIndexed { index, char ->
				if (char.toString().toInt() != 0) {
					val decimalStr = char.toString() + units[index]
					priceRight = priceRight + decimalStr
				}
			}
		}
		//带到整数的价格
		if (priceInt != 0) {
			priceLeft = priceInt.toString() + "元"
		}
		tvPrice.text = priceLeft + priceRight
	}

	//记录新增产品页来源：计件按钮、计件页、产品设置、首页、其他页面
	private fun recordPageSource(pageSource: String) {
		if (!TrackingUtils.isBlank(pageSource)) {
			val key = SensorEventKeys.pageSourceKey()
			// Known source codes map to readable labels, and any other non-blank code becomes
			// "其他页面".
			val value = when (pageSource) {
				"button" -> {
					"计件按钮"
				}
				"add" -> {
					"计件页"
				}
				"set" -> {
					"产品设置"
				}
				"home" -> {
					"首页"
				}
				else -> {
					"其他页面"
				}
			}
			saveProductJsonObject.put(key, value)
		}
	}

	override fun isExistHistoryProduct(pieceItem: PieceItem) {
		// A non-negative id means a history record exists and is updated. Otherwise the product is
		// added from the trimmed name and the raw price text.
		if (pieceItem.id >= 0) {
			//历史产品已存在，只需要更新historyItem
			presenter.saveProduct(pieceItem, etPrice.text.toString())
		} else {
			//历史产品不存在，直接新增
			presenter.addProduct(EditTextUtils.getTrimmedText(etName), etPrice.text.toString())
		}
	}

	override fun isExistProduct(isExist: Boolean, productName: String) {
		// This is the second step of the chain: a duplicate custom name stops the save here with a
		// toast.
		if (isExist) {
			//自定义产品已存在
			showToast(productName + "已经存在，请更换")
		} else {
			//自定义产品不存在,需要检查history是否存在，存在的化需要更新historyItem
			presenter.checkHistoryProduct(productName)
		}
	}
	override fun onNoDoubleClick(v: View?) {
		when {
			// The save click logs both events before validating, so empty-name attempts are
			// counted too.
			v?.id == R.id.tvSave -> {
				AnalyticsUtils.trackEvent(ClickTrackEvents.productAddSave())
				AnalyticsUtils.trackEventSimple(ButtonEventIds.PageTrackEvents.saveClick())
				val productName = etName.text.toString().trim()
				if (StringUtils.isEmpty(productName)) {
					showToast("请输入产品名称")
				} else {
					val params = HashMap<String, String>()
					// Only the name length is reported, not the name itself.
					params["length"] = productName.length.toString()
					AnalyticsUtils.trackEventWithParams(ButtonEventIds.PageTrackEvents.nameLength(), params)
					presenter.checkProductExist(productName)
				}
			}
			v?.id == R.id.etName -> {
				// Moves the cursor to the end of the existing text when the name field is tapped.
				etName.setSelection(etName.text?.length ?: 0)
				AnalyticsUtils.trackEvent(ClickTrackEvents.productAddName())
			}
			v?.id == R.id.etPrice -> AnalyticsUtils.trackEvent(ClickTrackEvents.productAddPrice())
		}
	}

	override fun updateSucess(isSuccess: Boolean) {
		if (isSuccess) {
			// The price is added here so the event carries it together with the page source stored
			// earlier.
			saveProductJsonObject.put("xinzeng_danjia", EditTextUtils.getTrimmedText(etPrice))
			sensorAddProduct()
			showToast("新增成功")
			if (isToAdd) {
				// If no date came with the intent, today's date is used so AddActivity always
				// receives one.
				if (StringUtils.isEmpty(date)) {
					date = DateUtils.getTodayDate()
				}
				val intent = Intent(this, AddActivity::class.java)
				intent.putExtra(PieceConstants.PreferenceKeys.instance.dateKey, date)
				intent.putExtra(PieceConstants.PreferenceKeys.instance.selectNewKey, true)
				intent.putExtra(PieceConstants.PreferenceKeys.instance.entranceKey, "add")
				startActivity(intent)
			} else {
				setResult(RESULT_OK)
			}
			// Finishes in both branches, so this page leaves the back stack after a successful
			// save.
			finish()
		} else {
			showToast("保存失败")
		}
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			AnalyticsUtils.trackEventSimple(ButtonEventIds.PageTrackEvents.homeKey())
		}
		return super.onKeyDown(keyCode, event)
	}

	override fun useEventBus(): Boolean {
		return false
	}

	override fun onResume() {
		super.onResume()
		if (canEvent) {
			canEvent = false
			AnalyticsUtils.trackEventSimple(ButtonEventIds.PageTrackEvents.pageShow())
		}
	}

	/**
	 * 上报新增产品事件
	 */
	fun sensorAddProduct() {
		// Sends whatever keys are present at the time; the page source is absent if the entrance
		// extra was blank.
		TrackingUtils.trackEventWithValue(SensorEventKeys.addProductEvent(), saveProductJsonObject)
	}
}
