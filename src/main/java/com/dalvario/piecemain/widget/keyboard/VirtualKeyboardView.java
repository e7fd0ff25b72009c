/*
 * Custom calculator keyboard that edits a bound input field and shows a live result. setup must
 * run before any key press: it binds the target EditText, or falls back to the internal
 * calculation field, suppresses the system keyboard, and attaches a watcher that evaluates the
 * calculation field through ExpressionEvaluator and writes the result, rounded to two decimals,
 * into the result view. Key taps go through itemClickListener, which checks each append with
 * canAppend, updates both fields and reports next, confirm and each key press to a KeyListener.
 * setKeyValue opens the keyboard for one item, and hide closes it.
 */
package com.dalvario.piecemain.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.common.analytics.AnalyticsUtils;
import com.dalvario.common.util.NumberUtils;
import com.dalvario.common.util.StringUtils;
import com.dalvario.common.util.ToastUtils;
import com.dalvario.piecemain.R;
import com.dalvario.piecemain.constants.Analytics;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 计算键盘
 *
 */
public class VirtualKeyboardView extends RelativeLayout {

    Context context;
    private GridView gridView;
    /**
     * Holds the expression that is evaluated; canAppend appends keys to it, and its watcher
     * refreshes resultView.
     */
    private EditText calcEditText;
    private TextView resultView;

    /**
     * Field that the keys edit. It is assigned only in setup, and the click handler reads it
     * without a null check, so setup must come before any key press.
     */
    private EditText inputEditText;
    private ArrayList<String> valueList;
    /**
     * Item index stored by setKeyValue.
     */
    private int selectedIndex;
    private Animation inAnimation;
    private Animation outAnimation;
    private KeyListener keyListener;

    public void setOnKeyListener(KeyListener listener) {
        this.keyListener = listener;
    }

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated without a parent and added to this view as a child at the end of
        // the constructor.
        View baseView = View.inflate(context, R.layout.piece_layout_virtual_keyboard, null);
        valueList = new ArrayList<>();
        gridView =  baseView.findViewById(R.id.gv_keybord);
        calcEditText = baseView.findViewById(R.id.ed_jisuan);
        resultView =  baseView.findViewById(R.id.tvResult);

        nameView= baseView.findViewById(R.id.tv_name);
        priceView = baseView.findViewById(R.id.tv_price);
        // Setting a listener makes this area clickable, so taps on it are consumed here.
        baseView.findViewById(R.id.rl_ji).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The key list must be filled before initKeyboard builds the adapter on it; initKeyboard
        // also loads the animations.
        initValueList();
        initKeyboard();
        addView(baseView);
    }

    public ArrayList<String> getValueList() {
        return valueList;
    }

    /**
     * 初始化键盘数据
     */
    private void initValueList() {
        // Builds 16 keys in list order: 1 2 3 delete, 4 5 6 +, 7 8 9 next, clear 0 . confirm. The
        // offsets skip the word keys, so index 5 gives "4" and index 9 gives "7".
        int index;
        for (index = 1; index < 17; ++index) {
            String key = "";
            if (index < 4) {
                key = String.valueOf(index);
            } else if (index == 4) {
                // 回删按钮
                key = "delete";
            } else if (index < 8) {
                key = String.valueOf(index - 1);
            } else if (index == 8) {
                // 加号按钮
                key = "+";
            } else if (index < 12) {
                key = String.valueOf(index - 2);
            } else if (index == 12) {
                // 下一个
                key = "next";
            } else if (index == 13) {
                // 清空按钮
                key = "clear";
            }else if (index == 14) {
                //0
                key = "0";
            } else if (index == 15) {
                // .
                key = ".";
            } else if (index == 16) {
                key = "confirm";
            }
            valueList.add(key);
        }
    }

    private void initKeyboard() {
        final KeyboardAdapter keyboardAdapter = new KeyboardAdapter(context, valueList);
        gridView.setAdapter(keyboardAdapter);
        gridView.setOnItemClickListener(itemClickListener);
        initAnimations();
    }

    // 点击按钮时的动作
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            // Positions follow initValueList: 3 is delete, 11 next, 12 clear and 15 confirm. Every
            // other position, which means the digits, "+" and ".", is text to append.
            if (index != 3 && index != 11 && index != 12 && index != 15) {
                if (index == 7) {
                    AnalyticsUtils.trackEvent(Analytics.events.jijian_kboard_plus);//加
                } else if (index == 14) {
                    AnalyticsUtils.trackEvent(Analytics.events.jijian_kboard_dot);//小数点.
                } else {
                    AnalyticsUtils.trackEvent(Analytics.events.jijian_kboard_nums);//数字
                }
                // The new text is built from the bound field, while canAppend separately appends
                // the key to the calculation field.
                String oldText = inputEditText.getText().toString().trim();
                String newKey = valueList.get(index);
                String changeText;

                if (TextUtils.isEmpty(oldText)) {
                    changeText = oldText + newKey;
                } else {
                    char ch = oldText.charAt(oldText.length() - 1);
                    if ((ch == '+' || ch == '-') && (newKey.equals("+") || newKey.equals("-"))) {
                        changeText = oldText.substring(0, oldText.length() - 1) + newKey;
                    } else if ('0' == (oldText.charAt(0)) && !"".equals(newKey)) {
                        if ("0".equals(oldText) && !".".equals(newKey)) {
                            changeText = oldText.substring(0, oldText.length() - 1) + newKey;
                        } else {
                            changeText = oldText + newKey;
                        }
                    } else {
                        changeText = oldText + newKey;
                    }
                }

                // Because of short-circuiting, canAppend runs only when the new text is non-empty
                // and not a bare sign. When it returns false it has already appended the key to
                // the calculation field, and only then does the bound field receive changeText.
                if (!StringUtils.isEmpty(changeText) && !"+".equals(changeText) && !"-".equals(changeText) && !canAppend(newKey)) {
                    inputEditText.setText(changeText);
                    Editable inputText = inputEditText.getText();
                    inputEditText.setSelection(inputText.length());
                }
            } else if (index == 3) {
                AnalyticsUtils.trackEvent(Analytics.events.jijian_kboard_return);//返回
                String text = inputEditText.getText().toString().trim();
                int textLength = text.length();
                // Removing the only character leaves "0" instead of an empty field.
                if (textLength > 0) {
                    text = text.substring(0, textLength - 1);
                    if (StringUtils.isEmpty(text)) {
                        text = "0";
                    }
                    // The calculation field follows an outside input field, so the result does too.
                    calcEditText.setText(text);
                    inputEditText.setText(text);
                    Editable inputText = inputEditText.getText();
                    inputEditText.setSelection(inputText.length());
                }
            } else if (index == 12) {
                // Both fields are reset to "0", and the watcher then sets the result to 0.
                calcEditText.setText("0");
                inputEditText.setText("0");
                AnalyticsUtils.trackEvent(Analytics.events.jijian_kboard_clear);//清除
            } else if (index == 11) { // 点击<下一个>
                AnalyticsUtils.trackEvent(Analytics.events.jijian_kboard_next);//下一个
                // The count is read back from the result view, which the watcher fills with the
                // rounded value of the calculation field. A negative count only shows a toast, and
                // the listener is not called.
                double count = Double.valueOf(resultView.getText().toString());
                if (count < 0) {
                    ToastUtils.showToast(" 件数不能为负");
                } else {
                    if (null != keyListener) {
                        keyListener.onNext(selectedIndex, count);
                    }
                }
            } else if (index == 15) { // 点击<确认>
                AnalyticsUtils.trackEvent(Analytics.events.jijian_kboard_ok);//确认
                double count = Double.valueOf(resultView.getText().toString());
                if (count < 0) {
                    ToastUtils.showToast(" 件数不能为负");
                } else {
                    if (null != keyListener) {
                        keyListener.onDone(selectedIndex, count);
                    }
                    // hide runs only after a non-negative confirm, so a rejected value keeps the
                    // keyboard open.
                    hide();
                }
            }
            // onKeyPress fires for every tap after the key's own handling, including taps whose
            // input was refused.
            if (null != keyListener) {
                keyListener.onKeyPress(index);
            }
        }
    };

    // 绑定输入框并屏蔽系统键盘
    public void setup(Activity activity, EditText input) {
        // Without an outside field, the keys edit the calculation field directly.
        if (null != input) {
            inputEditText = input;
        } else {
            inputEditText = calcEditText;
        }
        // On API level 10 and lower, TYPE_NULL keeps the system keyboard away. Newer levels hide
        // the keyboard for the window and call setShowSoftInputOnFocus(false) through reflection;
        // any failure is only printed.
        if (Build.VERSION.SDK_INT <= 10) {
            inputEditText.setInputType(InputType.TYPE_NULL);
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            try {
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(inputEditText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        inputEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field reopens a hidden keyboard with inAnimation. Unlike
                // setKeyValue, this path does not call onShow.
                if (getVisibility() != View.VISIBLE) {
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                    startAnimation(inAnimation);
                    setVisibility(View.VISIBLE);
                }
            }
        });
        // 禁用长按复制
        inputEditText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled.
                return true;
            }
        });
        calcEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                String expression = text.toString();
                // Empty text is skipped, so the result keeps its previous value. Otherwise the
                // value is rounded half-up to two places, so 10÷3 = 3.333… is shown as 3.33.
                if (!StringUtils.isEmpty(expression)) {
                    double resultCount = ExpressionEvaluator.evaluate(expression);
                    BigDecimal bg = new BigDecimal(resultCount);
                    double ret = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    String val = NumberUtils.formatNoTrailingZero(ret);
                    setTvResult(val);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
    }

    /**
     * Opens the keyboard for item index. count is the current piece count, and an empty one means 0.
     * selectedIndex is passed back in onNext and onDone.
     */
    public void setKeyValue(int index, String productName, String price, String count) {
        // Setting the calculation field already fires its watcher; the result view is then set to
        // that same text.
        selectedIndex = index;
        nameView.setText(productName);
        priceView.setText(price + "元/件");
        calcEditText.setText(NumberUtils.formatNoTrailingZero(!StringUtils.isEmpty(count) ? Double.valueOf(count).doubleValue() : 0));
        resultView.setText(calcEditText.getText());
        // onShow fires only on a change from hidden to visible, so calling this again while the
        // keyboard is open just switches the item.
        if (getVisibility() != View.VISIBLE) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            startAnimation(inAnimation);
            setVisibility(View.VISIBLE);
            if (null != keyListener) {
                keyListener.onShow();
            }
        }
    }

    public void hide() {
        // onConfirm() fires only when the keyboard actually changes to GONE.
        if (getVisibility() != View.GONE) {
            startAnimation(outAnimation);
            setVisibility(View.GONE);
            if (null != keyListener) {
                keyListener.onConfirm();
            }
        }
    }

    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    private void initAnimations() {
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.piece_push_bottom_in);
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.piece_push_bottom_out);
    }

    public void setTvResult(String result) {
        resultView.setText(result);
    }

    /**
     * 返回true表示不允许输入该按键，否则追加到计算框
     */
    private boolean canAppend(String target) {
        // 最大输入总值判断
        Editable calcText = calcEditText.getText();
        // The key allowed depends on how the calculation text ends. After a digit, "." or "00" is
        // refused once a decimal part exists, and any key in the second list is refused once there
        // are two decimals. After an operator, another operator, "." or "00" is refused. After a
        // ".", an operator or another "." is refused. Otherwise, as for empty text, an operator,
        // "." or "00" is refused. For example, "1.25" followed by "3" is refused.
        String oldText = calcText.toString();
        //^[\s\S]*[0-9]+$
        if (Pattern.compile("^[\\s\\S]*[0-9]+$").matcher(oldText).matches()) {
            if (Pattern.compile("^[\\s\\S]*\\.[0-9]+$").matcher(oldText).matches()) {
                if (StringUtils.containsItem(target, ".,00")) {
                    return true;
                }
            }
            //最大输入两位小数
            if (Pattern.compile("^[\\s\\S]*\\.[0-9]{2}$").matcher(oldText).matches()) {
           if (StringUtils.containsItem(target, "0,1,2,3,4,5,6,7,8,9,.,00")){
               return true;
           }
            }
        } else if (Pattern.compile("^[\\s\\S]*[\\+\\-\\÷\\×]+$").matcher(oldText).matches()) {
            if (StringUtils.containsItem(target, "+,-,÷,×,.,00")) {
                return true;
            }
        } else if (Pattern.compile("^[\\s\\S]*[\\.]+$").matcher(oldText).matches()) {
            if (StringUtils.containsItem(target, "+,-,÷,×,.")) {
                return true;
            }
        } else {
            if (StringUtils.containsItem(target, "+,-,÷,×,.,00")) {
                return true;
            }
        }
        // A key that passes these checks is still refused when the new expression would evaluate
        // above 999999.99.
        String newStr = oldText + target;
        if (exceedsMax(newStr)) {
            return true;
        }
        // Because the key is appended here, a false return always means the calculation field has
        // already changed and its watcher has run.
        calcText.append(target);
        return false;
    }

    private boolean exceedsMax(String text) {
        boolean isExceeds = true;
        // NaN and infinite results count as within the limit, so only a finite value over the cap
        // blocks input: "999999.9" passes, while "1000000" is refused.
        double resultCount = ExpressionEvaluator.evaluate(text);
        boolean isInfinite = Double.isInfinite(resultCount);
        boolean isNaN = Double.isNaN(resultCount);
        if (!isInfinite && !isNaN) {
            // 大于最大金额
            isExceeds = new BigDecimal(resultCount).compareTo(new BigDecimal("999999.99")) > 0;
        } else {
            isExceeds = false;
        }
        return isExceeds;
    }

    /**
     * Host callbacks: onShow and onConfirm follow visibility changes, onNext and onDone carry the
     * item index from setKeyValue and a non-negative count, and onKeyPress reports every tapped
     * grid position.
     */
    public interface KeyListener {
        void onShow();

        /** The keyboard was hidden (after the confirm key, or by the host). */
        void onConfirm();

        void onKeyPress(int index);

        void onNext(int selectedIndex, double value);

        void onDone(int selectedIndex, double value);
    }
    /**
     * Labels for the item's name and its price per piece, filled by setKeyValue.
     */
    private TextView nameView;
    private TextView priceView;
}
