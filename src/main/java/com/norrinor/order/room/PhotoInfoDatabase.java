package com.norrinor.order.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's one photo database file. RoomUtil uses it from its own worker threads only.
 */
@Database(entities = {PhotoInfo.class}, version = 1, exportSchema = false)
public abstract class PhotoInfoDatabase extends RoomDatabase {
    private static volatile PhotoInfoDatabase instance;

    public abstract PhotoInfoDao photoInfoDao();

    public static synchronized PhotoInfoDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), PhotoInfoDatabase.class, "photo_info.db").build();
        }
        return instance;
    }
}
