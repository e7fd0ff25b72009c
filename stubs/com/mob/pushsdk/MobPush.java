// Stand-in for the MobPush service: keeps the registered receivers and hands each message delivered with
// deliverCustomMessage(content) to all of them on the calling thread, with the context given to
// MobSDK.init. There is no push server here: a test or the start launcher delivers the messages.
package com.mob.pushsdk;

import android.content.Context;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;

public class MobPush {

    private static final List<MobPushReceiver> receivers = new ArrayList<>();
    private static Context registeredFor;

    /** Receivers belong to the application that registered them; a newly started one starts a new list. */
    public static synchronized void addPushReceiver(MobPushReceiver receiver) {
        if (registeredFor != MobSDK.getContext()) {
            receivers.clear();
            registeredFor = MobSDK.getContext();
        }
        receivers.add(receiver);
    }

    /** Delivers a custom (pass-through) message carrying content to every registered receiver. */
    public static void deliverCustomMessage(String content) {
        List<MobPushReceiver> targets;
        synchronized (MobPush.class) {
            targets = new ArrayList<>(receivers);
        }
        MobPushCustomMessage message = new MobPushCustomMessage(content);
        for (MobPushReceiver receiver : targets) {
            receiver.onCustomMessageReceive(MobSDK.getContext(), message);
        }
    }
}
