// Stand-in for MobPush's notification message: only its type is used here (the app's receiver ignores it).
package com.mob.pushsdk;

public class MobPushNotifyMessage {
}
