/*
 * Expression-tree node whose value is the product of its left and right children, each computed by
 * its own calculate call.
 */
package com.dalvario.piecemain.widget.keyboard.node;

public class MultiplyNode implements ExpressionNode {
    private final ExpressionNode left;
    private final ExpressionNode right;

    public MultiplyNode(ExpressionNode left, ExpressionNode right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public double calculate() {
        return left.calculate() * right.calculate();
    }
}
