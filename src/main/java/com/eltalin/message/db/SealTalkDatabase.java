/*
 * Declares the Room database over message and conversation entities at schema version 3, with
 * custom type converters and no schema export.
 */
package com.eltalin.message.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import th.ConversationEntity;
import th.MessageEntity;

@Database(entities = {MessageEntity.class, ConversationEntity.class}, version = 3, exportSchema = false)
@TypeConverters(th.TypeConverters.class)
public abstract class SealTalkDatabase extends RoomDatabase {
}
