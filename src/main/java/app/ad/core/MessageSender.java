/*
 * Posts Android messages after a delay, either by what code or as a built Message.
 */
package app.ad.core;

import android.os.Message;

public interface MessageSender {
    void send(int msgWhat, long delayMillis);

    void sendMessageDelayed(Message msg, long delayMillis);
}
