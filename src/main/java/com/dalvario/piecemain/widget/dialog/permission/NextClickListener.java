/*
 * Single-method callback interface; implementers receive a no-argument clickNext call.
 */
package com.dalvario.piecemain.widget.dialog.permission;

public interface NextClickListener {
	void clickNext();
}
