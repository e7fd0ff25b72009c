package com.dalvario.piecemain.widget;

import android.text.InputFilter;
import android.text.Spanned;

import com.dalvario.common.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ Description: 限制输入为小于100000、小数位数有限的数字
 */
public class DecimalInputFilter implements InputFilter {
    public int maxDecimals = 4;//小数点后面 最大的位数
    Pattern numberPattern;

    public DecimalInputFilter(int maxDecimals) {
        this.maxDecimals = maxDecimals;
        numberPattern = Pattern.compile("[0-9]*");
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String destText = dest.toString();
        System.out.println(destText);
        String content = source.toString();
        if ("".equals(content)){
            return null;
        }
        // 验证输入的内容
        Matcher matcher = numberPattern.matcher(source);
        if (destText.contains(".")){
            if (!matcher.matches()){
                return dest.subSequence(dstart, dend);
            }
        }else {
            // Digits with at most one dot, so a whole stored number can be set as text.
            if (!content.matches("[0-9]*\\.?[0-9]*")){
                return dest.subSequence(dstart, dend);
            }
        }
        // A "." typed into an empty field becomes "0.".
        if (StringUtils.isEmpty(destText) && StringUtils.isEqual(".",source.toString())) {
            return "0.";
        }

        if (!"".equals(source.toString())) {
            // The check reads the text as it would be after the edit. For example, "99999" + "0"
            // gives 999990, which is refused.
            double newValue = Double.parseDouble(destText.substring(0, dstart) + source.toString() + destText.substring(dend));
            if (newValue >= 100000 || StringUtils.isEqual("00000", destText)) {
                // Returning the replaced range keeps the old text, which refuses the input.
                return dest.subSequence(dstart, dend);
            } else if (newValue == 100000 && source.toString().equals(".")) {
                return dest.subSequence(dstart, dend);
            }
        }
        if (destText.contains(".")){
            // This counts the characters between the dot and the start of the edit. With
            // maxDecimals 2, "1.23" with the cursor at the end gives 4 - 1 = 3, so the new digit is
            // refused.
            if (dstart - destText.indexOf(".") > maxDecimals) {//判断小数点后数字的位数
                return dest.subSequence(dstart, dend);
            }
        }
        return source.toString();
    }
}
