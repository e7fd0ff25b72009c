/*
 * Lets the user change a stored product's name, unit price and price effective date, or delete it.
 * It drives a ChangeLogPresenter (mvpBiz) and gets its results back through the ProductManageView
 * callbacks. The item arrives as a serialized intent extra, and its original name and date are
 * kept so that later edits can be compared with them. A price that differs from the stored one
 * needs a new effective date; the price watcher and the date dialog keep that date in
 * pieceItem.effectiveDate and turn the save button on or off. A renamed product passes
 * checkProductExist, then checkHistoryProduct, then a confirm dialog before reviveProduct runs,
 * and a successful update or delete closes the screen.
 */
package com.dalvario.piecemain.ui.setproduct

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.analytics.AnalyticsUtils
import com.dalvario.common.util.DateUtils
import com.dalvario.common.util.StringUtils
import com.dalvario.common.widget.BaseToolBar
import com.dalvario.piecedb.bean.PieceItem
import com.dalvario.piecemain.R
import com.dalvario.piecemain.constants.PieceConstants
import com.dalvario.piecemain.constants.ClickTrackEvents
import com.dalvario.piecemain.constants.PageTrackEvents
import com.dalvario.piecemain.base.PieceBaseActivity
import com.dalvario.piecemain.widget.DecimalInputFilter
import com.dalvario.piecemain.widget.dialog.DateSelectDialog
import com.dalvario.piecemain.widget.dialog.TipDialog

class ProductEditActivity : PieceBaseActivity<ChangeLogPresenter>(), NoDoubleClickListener.ClickCallback, ProductManageView {
    /**
     * True until the price field reports its first text change; that change goes to setDate
     * instead of the normal comparison branch.
     */
    var isFirst = true
    lateinit var pieceItem: PieceItem
    /**
     * Name and date as received; they are kept apart from pieceItem because the watchers and
     * dealData overwrite pieceItem's own fields.
     */
    var oldName = ""
    var oldDate = ""

    /**
     * Last step of the rename chain: an item id of zero or more means an earlier product already
     * used this name, so nothing is saved; otherwise the user confirms before the edit is written.
     */
    override fun isExistHistoryProduct(pieceItem: PieceItem) {
        if (pieceItem.id >= 0) {
            showToast("您过去创建过${pieceItem.pieceName},如需恢复，请在新增产品中重新创建${pieceItem.pieceName}")
        } else {
            TipDialog(context, "修改后历史名称将全部更改")
                    .setDismissOnClick(true)
                    .setListener(object : TipDialog.TipDialogListener {
                        override fun onConfirm() {
                            // The qualified reference saves the item being edited, whose fields
                            // dealData has already updated; the parameter only chooses the branch.
                            mvpBiz.reviveProduct(this@ProductEditActivity.pieceItem)
                        }

                        override fun onCancel() {

                        }
                    })
                    .show()
        }
    }

    /**
     * On failure the screen stays open with its edits, so the user can try saving again.
     */
    override fun updateSucess(isOk: Boolean) {
        if (isOk) {
            showToast("修改成功")
            finish()
        } else {
            showToast("修改失败")
        }
    }

    override fun getLayoutId(): Int = R.layout.piece_product_edit

    override fun createBiz(): ChangeLogPresenter = ChangeLogPresenter(this)

    override fun initWidget() {
        findViewById<TextView>(R.id.tvLeftTitle).text = "产品名称"
        findViewById<TextView>(R.id.tvCenterTitle).text = "单价"

        // Precondition: the intent must carry the item under this key; a missing or different
        // extra makes the cast throw.
        pieceItem = intent?.getSerializableExtra(PieceConstants.PreferenceKeys.instance.pieceItemTableKey) as PieceItem
        oldName = pieceItem.pieceName
        oldDate = pieceItem.effectiveDate

        findViewById<EditText>(R.id.etName).setText(pieceItem.pieceName)
        findViewById<EditText>(R.id.etName).setSelection(pieceItem.pieceName?.length ?: 0)
        // A zero price leaves the field empty and shows a hint, so the user types over it instead
        // of editing the text "0".
        if (pieceItem.piecePrice != 0.0) {
            findViewById<EditText>(R.id.etPrice).setText(pieceItem.piecePriceStr)
        } else {
            findViewById<EditText>(R.id.etPrice).hint = "0"
        }

        // The toolbar title shows the name as received and is not updated while the user edits the
        // name.
        findViewById<BaseToolBar>(R.id.attendanceToolbar).setTitle(pieceItem.pieceName).setOnRightClickListener(object : BaseToolBar.OnRightClickListener {
            override fun onRightClick() {
                AnalyticsUtils.trackEvent(ClickTrackEvents.deleteClick())
                TipDialog(context, "删除后仍然保留历史的计件记录")
                        .setTitle("确认删除“${pieceItem.pieceName}”？")
                        .setDismissOnClick(true)
                        .setListener(object : TipDialog.TipDialogListener {
                            override fun onConfirm() {
                                mvpBiz.deleteProduct(pieceItem)
                                AnalyticsUtils.trackEvent(ClickTrackEvents.deleteConfirm())
                            }

                            override fun onCancel() {

                            }
                        })
                        .show()
            }

        }).setRightText("删除")
                .setRightEventId(ClickTrackEvents.deleteButton())
    }

    /**
     * The same as updateSucess, but for the delete started from the toolbar's right button.
     */
    override fun deleteSucess(isOk: Boolean) {
        if (isOk) {
            showToast("删除成功")
            finish()
        } else {
            showToast("删除失败")
        }
    }

    override fun initEvent() {
        AnalyticsUtils.trackEventSimple(PageTrackEvents.productEditEnter())
        // One NoDoubleClickListener is shared by all four views, and onNoDoubleClick tells them
        // apart by view id.
        val clickCallback = NoDoubleClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_date).setOnClickListener(clickCallback)
        findViewById<TextView>(R.id.tvSave).setOnClickListener(clickCallback)
        findViewById<EditText>(R.id.etName).setOnClickListener(clickCallback)
        findViewById<EditText>(R.id.etPrice).setOnClickListener(clickCallback)

        // Save starts off and is turned on only by the watchers or the date dialog below.
        findViewById<TextView>(R.id.tvSave).isEnabled = false

        findViewById<EditText>(R.id.etPrice).setFilters(arrayOf<InputFilter>(DecimalInputFilter(4)))
        // The result arrives later through setChangeLog.
        mvpBiz.loadChangeLog(pieceItem)
        findViewById<EditText>(R.id.etName).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only a non-empty name is checked here, so this can turn save on while a changed
                // price still has no date; the save handler catches that case.
                findViewById<TextView>(R.id.tvSave).isEnabled = findViewById<EditText>(R.id.etName).text?.length ?: 0 > 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        findViewById<EditText>(R.id.etPrice).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The first change comes from filling in the stored price
                if (isFirst) {
                    setDate(s.toString())
                    isFirst = false
                } else {
                    // Back at the stored price before a date is picked, the stored date stands
                    // again; leaving it again needs a new date.
                    if (StringUtils.isEqual(pieceItem.piecePriceStr, s.toString())) {
                        // Example: the stored price is "12.5" and the user types "12.50", so the
                        // date still equals oldDate and is cleared; deleting the "0" then brings
                        // back oldDate only if no date was picked in between.
                        if (StringUtils.isEmpty(pieceItem.effectiveDate)) pieceItem.effectiveDate = oldDate
                    } else if (StringUtils.isEqual(pieceItem.effectiveDate, oldDate)) {
                        pieceItem.effectiveDate = ""
                    }
                    // Save needs both a non-blank name and some effective date, either the kept
                    // one or a picked one.
                    findViewById<TextView>(R.id.tvSave).isEnabled = check() && !StringUtils.isEmpty(pieceItem.effectiveDate)
                }
                // Once the field is cleared, the hint changes from "0" to a prompt to enter a
                // price.
                if (StringUtils.isEmpty(s)) {
                    findViewById<EditText>(R.id.etPrice).hint = "请输入单价"
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * Only when the first text differs from the stored price string does it show the date row,
     * clear the effective date and turn save off, so the user must pick a new date.
     */
    fun setDate(s: String) {
        val old = pieceItem.piecePriceStr
        if (!StringUtils.isEqual(old, s)) {
            findViewById<RelativeLayout>(R.id.rl_date).visibility = View.VISIBLE
            pieceItem.effectiveDate = ""
            findViewById<TextView>(R.id.tvSave).isEnabled = false

        }
    }


    /**
     * An empty list hides the whole change-log section instead of showing an empty list.
     */
    override fun setChangeLog(list: List<PieceItem>) {
        if (list.isNotEmpty()) {
            findViewById<View>(R.id.change_log).visibility = View.VISIBLE
            findViewById<ListView>(R.id.lvBasicLog).adapter = ChangeLogAdapter(list)
        } else {
            findViewById<View>(R.id.change_log).visibility = View.GONE
        }
    }


    /**
     * Home presses only add an analytics event; default handling still runs, so the key behaves as
     * usual.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            AnalyticsUtils.trackEventSimple(PageTrackEvents.productEditHome())
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Result of checkProductExist for a new name: a taken name stops with a toast, and a free one
     * goes on to the history check.
     */
    override fun isExistProduct(exist: Boolean, name: String) {
        if (exist) {
            showToast("${name}已经存在，请更换")
        } else {
            mvpBiz.checkHistoryProduct(name)
        }
    }

    override fun onNoDoubleClick(v: View?) {
        when (v?.id) {
            R.id.rl_date -> {
                AnalyticsUtils.trackEvent(ClickTrackEvents.dateClick())
                // The dialog opens on today's date, and any date it returns becomes the effective
                // date straight away.
                DateSelectDialog(context, DateUtils.getTodayDate())
                        .setSelectListener(object : DateSelectDialog.DateSelectListener {
                            override fun onDateSelected(date: String) {
                                findViewById<TextView>(R.id.tv_date).text = date
                                AnalyticsUtils.trackEvent(ClickTrackEvents.dateSelected())
                                pieceItem.effectiveDate = date
                                // A picked date only turns save on, never off; a blank name still
                                // leaves save off.
                                if (check()) {
                                    findViewById<TextView>(R.id.tvSave).isEnabled = true
                                }
                            }
                        })
                        .show()
            }
            R.id.tvSave -> {
                val productName = findViewById<EditText>(R.id.etName).text.toString().trim()
                val price = findViewById<EditText>(R.id.etPrice).text.toString().trim()
                if (StringUtils.isEmpty(productName)) {
                    showToast("请输入产品名称")
                } else {
                    AnalyticsUtils.trackEvent(ClickTrackEvents.saveClick())
                    // The comparison uses trimmed text, so a stored "8" and a typed " 8 " count as
                    // unchanged; a changed price without a date stops here with a toast.
                    if (!StringUtils.isEqual(pieceItem.piecePriceStr, price)) {
                        if (StringUtils.isEmpty(pieceItem.effectiveDate)) {
                            showToast("请输入生效日期")
                        } else {
                            dealData(productName, price, true)
                        }
                    } else {
                        dealData(productName, price, false)
                    }
                }
            }
            R.id.etName -> {
                findViewById<EditText>(R.id.etName).setSelection(findViewById<EditText>(R.id.etName).text?.length ?: 0)
                AnalyticsUtils.trackEvent(ClickTrackEvents.nameInputClick())
            }
            R.id.etPrice -> {
                AnalyticsUtils.trackEvent(ClickTrackEvents.priceInputClick())
                findViewById<EditText>(R.id.etPrice).setSelection(findViewById<EditText>(R.id.etPrice).text?.length ?: 0)
            }
        }
    }

    /**
     * Writes the form into pieceItem and chooses how to save: an unchanged name saves at once, and
     * a new name first goes through the presenter's existence checks. An empty price string is
     * stored as 0.0.
     */
    fun dealData(piece_name: String, piece_price: String, isPriceChange: Boolean) {
        if (StringUtils.isEqual(oldName, piece_name)) {
            if (isPriceChange) {
                pieceItem.pieceName = piece_name
                if (!StringUtils.isEmpty(piece_price)) {
                    pieceItem.piecePrice = piece_price.toDouble()
                } else {
                    pieceItem.piecePrice = 0.0
                }
                mvpBiz.reviveProduct(pieceItem)
            } else {
                // If neither price nor date changed there is nothing to write, so the screen shows
                // success and closes without calling the presenter.
                if (StringUtils.isEqual(pieceItem.effectiveDate, oldDate)) {
                    showToast("修改成功")
                    finish()
                } else {
                    pieceItem.pieceName = piece_name
                    // Here the date is read back from the date label that onDateSelected filled
                    // in, rather than from pieceItem.
                    pieceItem.effectiveDate = findViewById<TextView>(R.id.tv_date)?.text?.toString()
                    if (!StringUtils.isEmpty(piece_price)) {
                        pieceItem.piecePrice = piece_price.toDouble()
                    } else {
                        pieceItem.piecePrice = 0.0
                    }
                    mvpBiz.reviveProduct(pieceItem)
                }
            }
        } else {
            // A new name must first be checked against the existing products
            pieceItem.pieceName = piece_name
            if (!StringUtils.isEmpty(piece_price.trim())) {
                pieceItem.piecePrice = piece_price.trim().toDouble()
            } else {
                pieceItem.piecePrice = 0.0
            }
            // The fields are filled in now, but they are saved only after isExistProduct and
            // isExistHistoryProduct allow it and the user confirms.
            mvpBiz.checkProductExist(piece_name)
        }
    }

    override fun useEventBus(): Boolean {
        return false
    }

    /**
     * True when the name field holds something other than whitespace; the date rule is checked
     * separately by the callers.
     */
    fun check(): Boolean {
        return !StringUtils.isEmpty(findViewById<EditText>(R.id.etName).text.toString().trim())
    }
}
