package com.dalvario.piecemain.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.widget.EditText;

import com.dalvario.piecemain.widget.keyboard.ExpressionEvaluator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void evaluatesCalculatorExpressions() {
        assertEquals(15.0, ExpressionEvaluator.evaluate("12+3"), 1e-9);
        assertEquals(14.0, ExpressionEvaluator.evaluate("2+3×4"), 1e-9);
        assertEquals(11.0, ExpressionEvaluator.evaluate("10-2+3"), 1e-9);
        assertEquals(4.5, ExpressionEvaluator.evaluate("9÷2"), 1e-9);
        assertEquals(0.0, ExpressionEvaluator.evaluate(""), 1e-9);
        assertEquals(5.0, ExpressionEvaluator.evaluate("5+"), 1e-9);
        assertTrue(Double.isNaN(ExpressionEvaluator.evaluate("5+×")));
    }

    private EditText field(int decimals) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{new DecimalInputFilter(decimals)});
        return editText;
    }

    @Test
    public void decimalFilterLimitsDecimalsAndRefusesSecondDotOrLetter() {
        EditText editText = field(2);
        editText.append(".");
        assertEquals("0.", editText.getText().toString());
        editText.append("1");
        editText.append("2");
        editText.append("3");
        assertEquals("0.12", editText.getText().toString());
        editText.append(".");
        editText.append("a");
        assertEquals("0.12", editText.getText().toString());

        EditText price = field(4);
        price.setText("12.5");
        price.append("x");
        for (char c : "99999".toCharArray()) {
            price.append(String.valueOf(c));
        }
        assertEquals("12.5999", price.getText().toString());
        price.setText("");
        price.append("99999");
        price.append("0");
        price.append("a");
        assertEquals("99999", price.getText().toString());
    }
}
