/*
 * Evaluates a calculator-style string of numbers and the operators +, -, × and ÷ into a double.
 * evaluate works in two passes: it pads operators with commas and splits the text into tokens,
 * folding every × and ÷ into its left operand at once so they bind tighter than + and -. It then
 * builds a left-leaning tree of add and subtract nodes on a stack and calculates its root. One
 * trailing operator is dropped, and NaN signals text that still ends in an operator.
 */
package com.dalvario.piecemain.widget.keyboard;

import android.text.TextUtils;
import android.util.Log;

import com.dalvario.common.util.StringUtils;
import com.dalvario.piecemain.widget.keyboard.node.AddNode;
import com.dalvario.piecemain.widget.keyboard.node.DivideNode;
import com.dalvario.piecemain.widget.keyboard.node.ExpressionNode;
import com.dalvario.piecemain.widget.keyboard.node.MultiplyNode;
import com.dalvario.piecemain.widget.keyboard.node.NumberNode;
import com.dalvario.piecemain.widget.keyboard.node.SubtractNode;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Stack;

/**
 * 计算含运算符+，-，×，÷的表达式
 */
public class ExpressionEvaluator {

    /**
     * Returns 0 for null or empty input. Example: "2+3×4" splits to [2, +, 3, ×, 4], the first
     * pass leaves [2, +, 12.0], and the second builds Add(2, 12.0), giving 14.
     */
    public static double evaluate(String expression) {
        if (TextUtils.isEmpty(expression)) {
            return 0.000;
        }
        String expr = expression.trim().replace(" ", "");
        // 判断最后一个符号是否是运算符，如果是，去除字符
        if (expr.endsWith("+") || expr.endsWith("-") || expr.endsWith("÷") || expr.endsWith("×")) {
            expr = expr.substring(0, expr.length() - 1);
        }
        // 去除一个运算符后仍以运算符结尾，无法计算
        if (expr.endsWith("+") || expr.endsWith("-") || expr.endsWith("÷") || expr.endsWith("×")) {
            return Double.NaN;
        }

        // Commas around each operator let split(",") separate operands from operators.
        String formatStr = expr.replace("+", ",+,")
                .replace("-", ",-,")
                .replace("÷", ",÷,")
                .replace("×", ",×,");
        Log.i("Calc", "eval: str" + expression + ",formatStr:" + formatStr);
        //只输入一个数字
        if (!StringUtils.isEmpty(formatStr) && !formatStr.contains("+") &&
                !formatStr.contains("-") && !formatStr.contains("÷") &&
                !formatStr.contains("×") && !formatStr.contains(".")) {//非空且没有加减乘除和.
            // Text containing a decimal point skips this shortcut and goes through the token
            // passes instead.
            return Double.parseDouble(formatStr);
        }
        String[] valueList = formatStr.split(",");

        Deque<String> tokens = new ArrayDeque<>();

        // 先计算乘除
        for (int i = 0; i < valueList.length; i++) {
            String value = valueList[i];
            // + and - are queued for the second pass so that × and ÷ are applied first.
            if ("+".equals(value) || "-".equals(value)) {
                tokens.addLast(value);
                continue;
            }
            if ("×".equals(value)) {
                // The left operand is the last queued token, which is a number or an earlier
                // product, so a chain like 2×3×4 folds left to 6 and then 24.
                NumberNode left = new NumberNode(Double.parseDouble(tokens.removeLast()));
                NumberNode right = new NumberNode(Double.parseDouble(valueList[i + 1]));
                MultiplyNode multiplyNode = new MultiplyNode(left, right);
                double multiplyResult = multiplyNode.calculate();
                tokens.addLast(new Double(multiplyResult).toString());
                // Skips the right operand, which has just been consumed.
                i++;
            } else if ("÷".equals(value)) {
                NumberNode left = new NumberNode(Double.parseDouble(tokens.removeLast()));
                NumberNode right = new NumberNode(Double.parseDouble(valueList[i + 1]));
                DivideNode divideNode = new DivideNode(left, right);
                double divideResult = divideNode.calculate();
                tokens.addLast(new Double(divideResult).toString());
                i++;
            } else {
                tokens.addLast(value);
            }
        }

        Stack<ExpressionNode> stack = new Stack<>();

        // Each operator pops the running result and combines it with the next number, so 10-3+2
        // becomes Add(Subtract(10, 3), 2) = 9.
        while (!tokens.isEmpty()) {
            String item = tokens.removeFirst();
            // Empty pieces come from an operator at the start, e.g. "-5" splits to ["", "-", "5"],
            // and that operator then starts from 0.
            if (StringUtils.isEmpty(item)) {
                continue;
            }

            if ("+".equals(item)) {
                ExpressionNode left = stack.isEmpty() ? new NumberNode(0) : stack.pop();
                NumberNode right = new NumberNode(Double.parseDouble(tokens.removeFirst()));
                AddNode addNode = new AddNode(left, right);
                stack.push(addNode);
            } else if ("-".equals(item)) {
                ExpressionNode left = stack.isEmpty() ? new NumberNode(0) : stack.pop();
                NumberNode right = new NumberNode(Double.parseDouble(tokens.removeFirst()));
                SubtractNode subtractNode = new SubtractNode(left, right);
                stack.push(subtractNode);
            } else if ("×".equals(item)) {
                ExpressionNode left = stack.pop();
                NumberNode right = new NumberNode(Double.parseDouble(tokens.removeFirst()));
                MultiplyNode multiplyNode = new MultiplyNode(left, right);
                stack.push(multiplyNode);
            } else if ("÷".equals(item)) {
                ExpressionNode left = stack.pop();
                NumberNode right = new NumberNode(Double.parseDouble(tokens.removeFirst()));
                DivideNode divideNode = new DivideNode(left, right);
                stack.push(divideNode);
            } else if (".".equals(item)) {
                return 0.000;
            } else {
                NumberNode number = new NumberNode(Double.parseDouble(item));
                stack.push(number);
            }
        }
        // The top node is the whole expression, since each operator replaced the previous result
        // with a node wrapping it.
        ExpressionNode expressionNode = stack.pop();
        return expressionNode.calculate();
    }
}
