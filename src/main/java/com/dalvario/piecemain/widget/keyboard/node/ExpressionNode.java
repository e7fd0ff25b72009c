/*
 * Operator nodes evaluate their children through calculate, and number nodes return a fixed value.
 */
package com.dalvario.piecemain.widget.keyboard.node;

/**
 * 表达式树的节点
 */
public interface ExpressionNode {
    double calculate();
}
