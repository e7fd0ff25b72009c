/*
 * Leaf of the expression tree that returns the fixed number it was built with.
 */
package com.dalvario.piecemain.widget.keyboard.node;

public class NumberNode implements ExpressionNode {
    private final double value;

    public NumberNode(double value) {
        this.value = value;
    }

    @Override
    public double calculate() {
        return value;
    }
}
