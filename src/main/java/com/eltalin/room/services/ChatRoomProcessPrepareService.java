/*
 * A bare started service whose only job is to signal readiness. launch starts it from the
 * application context, and each start request logs a line and posts
 * chat_room_process_prepared_event on the event bus, so listeners learn that the chat-room process
 * is up.
 */
package com.eltalin.room.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import eventbus.EventBusHelper;

import util.AppContext;
import util.LogUtils2;

import eventbus.AppEvent;

public class ChatRoomProcessPrepareService extends Service {
    public static void launch() {
        Intent intent = new Intent(AppContext.getContext(), ChatRoomProcessPrepareService.class);
        AppContext.getContext().startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no binder; the service is driven only by start requests.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        LogUtils2.log("Chatroom", "ChatRoomProcessPrepareService", "chat room process ready");
        EventBusHelper.post(new AppEvent("chat_room_process_prepared_event", null));
        return super.onStartCommand(intent, flags, startId);
    }
}
