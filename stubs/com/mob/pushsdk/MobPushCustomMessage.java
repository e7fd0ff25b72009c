// Stand-in for MobPush's custom (pass-through) message: the content string the push carried.
package com.mob.pushsdk;

public class MobPushCustomMessage {

    private final String content;

    public MobPushCustomMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
