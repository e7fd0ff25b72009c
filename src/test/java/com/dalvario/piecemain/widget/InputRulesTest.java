/*
 * Tests input helpers on their own: the keyboard's expression evaluator, DecimalInputFilter on
 * real EditTexts, VirtualKeyboardView bound to a field outside its layout, and the day wheel of
 * DateSelectDialog. The filter is exercised through real edits, so it sees each change as the
 * EditText makes it.
 */
package com.dalvario.piecemain.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvario.common.widget.WheelView;
import com.dalvario.piecemain.R;
import com.dalvario.piecemain.ui.setproduct.ProductScreensTest;
import com.dalvario.piecemain.widget.dialog.DateSelectDialog;
import com.dalvario.piecemain.widget.keyboard.ExpressionEvaluator;
import com.dalvario.piecemain.widget.keyboard.VirtualKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void evaluatesCalculatorExpressions() {
        assertEquals(15.0, ExpressionEvaluator.evaluate("12+3"), 1e-9);
        // × binds tighter than +, so 3 × 4 is taken first, giving 14; + and - go left to right,
        // giving 10 - 2 + 3 = 11.
        assertEquals(14.0, ExpressionEvaluator.evaluate("2+3×4"), 1e-9);
        assertEquals(11.0, ExpressionEvaluator.evaluate("10-2+3"), 1e-9);
        assertEquals(4.5, ExpressionEvaluator.evaluate("9÷2"), 1e-9);
        assertEquals(-3.0, ExpressionEvaluator.evaluate("-5+2"), 1e-9);
        // Empty input gives 0 and a trailing operator is ignored, but two operators in a row give
        // NaN.
        assertEquals(0.0, ExpressionEvaluator.evaluate(""), 1e-9);
        assertEquals(5.0, ExpressionEvaluator.evaluate("5+"), 1e-9);
        assertTrue(Double.isNaN(ExpressionEvaluator.evaluate("5+×")));
    }

    private EditText field(int decimals) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        // The argument is the largest number of digits allowed after the dot.
        editText.setFilters(new InputFilter[]{new DecimalInputFilter(decimals)});
        return editText;
    }

    @Test
    public void decimalFilterLimitsDecimalsAndRefusesSecondDotOrLetter() {
        EditText editText = field(2);
        editText.append(".");
        // A leading dot gets a 0 put in front of it.
        assertEquals("0.", editText.getText().toString());
        editText.append("1");
        editText.append("2");
        editText.append("3");
        // The third decimal is refused, and so are a second dot and a letter.
        assertEquals("0.12", editText.getText().toString());
        editText.append(".");
        editText.append("a");
        assertEquals("0.12", editText.getText().toString());

        EditText price = field(4);
        // setText also passes through the filter.
        price.setText("12.5");
        price.append("x");
        for (char c : "99999".toCharArray()) {
            price.append(String.valueOf(c));
        }
        // Of the five 9s only three fit the four decimals; the "x" was refused.
        assertEquals("12.5999", price.getText().toString());
        price.setText("");
        price.append("99999");
        price.append("0");
        price.append("a");
        // The whole part holds at most five digits, so a sixth digit is refused even without a
        // dot.
        assertEquals("99999", price.getText().toString());
    }

    @Test
    public void decimalFilterJudgesTheTextAsItWillBeAfterTheEdit() {
        EditText price = field(4);
        price.setText("12345.6");
        // Inserting 9 at the front would give 912345.6, six whole digits, so the edit is refused.
        price.getText().insert(0, "9");
        assertEquals("12345.6", price.getText().toString());
        // Replacing "345" with "0" gives "120.6", which is allowed.
        price.getText().replace(2, 5, "0");
        assertEquals("120.6", price.getText().toString());
        price.setText("1.2345");
        // Replacing "45" with "9" leaves three decimals: "1.239".
        price.getText().replace(4, 6, "9");
        assertEquals("1.239", price.getText().toString());
    }

    @Test
    public void keyboardOnAnOutsideFieldKeepsItsResultThroughDeleteAndClear() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        VirtualKeyboardView keyboard = new VirtualKeyboardView(activity);
        EditText outside = new EditText(activity);
        // Binds the keyboard to an EditText that is not part of its own layout.
        keyboard.setup(activity, outside);
        GridView grid = keyboard.findViewById(R.id.gv_keybord);
        TextView result = keyboard.findViewById(R.id.tvResult);
        for (int position : new int[]{0, 1, 3}) { // 1, 2, delete
            grid.performItemClick(null, position, position);
        }
        assertEquals("1", outside.getText().toString());
        assertEquals("1", result.getText().toString());
        grid.performItemClick(null, 12, 12); // clear
        // Clear resets the result to 0.
        assertEquals("0", result.getText().toString());
    }

    @Test
    public void datePickerKeepsThePickedDayWhenTheMonthChanges() {
        DateSelectDialog dialog = new DateSelectDialog(Robolectric.setupActivity(Activity.class), "2025-03-15");
        dialog.show();
        // Starting from the 15th, five steps forward give the 20th, and the day must stay on the
        // 20th when the month wheel moves back.
        ProductScreensTest.roll(dialog.findViewById(R.id.wheeDay), 5);
        ProductScreensTest.roll(dialog.findViewById(R.id.wheelMonth), -1);
        assertEquals("20日", ((WheelView) dialog.findViewById(R.id.wheeDay)).getSelectedText());
    }
}
