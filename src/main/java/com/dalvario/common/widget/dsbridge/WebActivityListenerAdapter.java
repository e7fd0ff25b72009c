package com.dalvario.common.widget.dsbridge;

/** A WebviewActivityListener that does nothing; override what is needed. */
public class WebActivityListenerAdapter implements BaseWebView.WebviewActivityListener {

    @Override
    public void onReceivedTitle(String title) {
    }
}
