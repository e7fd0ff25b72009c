/*
 * Expression-tree node whose value is the sum of its two children; each child is evaluated by its
 * own calculate call.
 */
package com.dalvario.piecemain.widget.keyboard.node;

public class AddNode implements ExpressionNode {
    private final ExpressionNode left;
    private final ExpressionNode right;

    public AddNode(ExpressionNode left, ExpressionNode right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public double calculate() {
        return left.calculate() + right.calculate();
    }
}
