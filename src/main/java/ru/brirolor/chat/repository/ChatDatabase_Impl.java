/*
 * Builds the open helper that creates, drops and opens the two chat tables, the invalidation
 * tracker that watches them, and the DAO objects, which are created on first use. Room calls
 * createOpenHelper and createInvalidationTracker. The delegate's callbacks then run inside the
 * open helper: onOpen stores the database and starts tracking before user callbacks see it.
 * clearAllTables and both DAO getters work on the database this helper opens.
 */
package ru.brirolor.chat.repository;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ru.brirolor.chat.repository.access.ChatMessageDao;
import ru.brirolor.chat.repository.access.ChatMessageDao_Impl;
import ru.brirolor.chat.repository.access.ChatUserDao;
import ru.brirolor.chat.repository.access.ChatUserDao_Impl;

/**
 * Room implementation of ChatDatabase, version 1. The columns and their order are the ones the
 * DAO implementations bind and read; the file, edit and reply columns hold NULL when the message
 * has no such part.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDatabase_Impl extends ChatDatabase {
  // Set once by the first getMessages call; volatile, so a thread that skips the lock still sees a
  // fully built instance.
  private volatile ChatMessageDao _chatMessageDao;

  private volatile ChatUserDao _chatUserDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate for schema version 1. The same hash string is passed as both identity hash and
    // legacy hash, and createAllTables writes it into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // id is the primary key, so two messages can never share one id; is_personal and
        // is_delivered are booleans stored as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessage` (`id` TEXT NOT NULL, `date` INTEGER NOT NULL, `user` TEXT NOT NULL, `text` TEXT NOT NULL, `user_id` TEXT NOT NULL, `issue_id` TEXT NOT NULL, `is_personal` INTEGER NOT NULL, `is_delivered` INTEGER NOT NULL, `creation_time` INTEGER NOT NULL, `deliver_attempt_time` INTEGER NOT NULL, `file_path` TEXT, `file_name` TEXT, `file_size` INTEGER, `file_mime` TEXT, `edit_new_message_id` TEXT, `edit_edited_message_id` TEXT, `edit_message_text` TEXT, `reply_message_id` TEXT, `reply_message_user` TEXT, `reply_message_text` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChatUser` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps the schema identity hash, so later opens can compare it with the
        // one passed to the helper.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3d1e0f6a7b84c2f9e5d6a1b0c7f8e29')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the two chat tables are dropped; room_master_table stays, and createAllTables
        // rewrites its row.
        db.execSQL("DROP TABLE IF EXISTS `ChatMessage`");
        db.execSQL("DROP TABLE IF EXISTS `ChatUser`");
        // mCallbacks is read once into a local and is null when no callbacks were registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stored before tracker setup and before user callbacks run, so callbacks that query
        // through this database use this connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c3d1e0f6a7b84c2f9e5d6a1b0c7f8e29", "c3d1e0f6a7b84c2f9e5d6a1b0c7f8e29");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so both maps are empty and only ChatMessage and ChatUser are
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChatMessage", "ChatUser");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: on failure neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChatMessage`");
      _db.execSQL("DELETE FROM `ChatUser`");
      super.setTransactionSuccessful();
    } finally {
      // After the transaction ends, a full WAL checkpoint flushes the log; VACUUM then shrinks the
      // file, but only when no outer transaction is still open, since VACUUM cannot run inside
      // one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChatMessageDao getMessages() {
    // Double-checked locking: the fast path reads the volatile field without a lock, and the
    // synchronized block checks again, so two racing threads create only one ChatMessageDao_Impl.
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      synchronized(this) {
        if (_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDao_Impl(this);
        }
        return _chatMessageDao;
      }
    }
  }

  @Override
  public ChatUserDao getUsers() {
    // Same double-checked pattern as getMessages, on the same monitor (this).
    if (_chatUserDao != null) {
      return _chatUserDao;
    } else {
      synchronized(this) {
        if (_chatUserDao == null) {
          _chatUserDao = new ChatUserDao_Impl(this);
        }
        return _chatUserDao;
      }
    }
  }
}
