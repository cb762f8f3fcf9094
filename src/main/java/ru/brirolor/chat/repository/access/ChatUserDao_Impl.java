/*
 * Stores ChatUser rows and reads them back through Room. writeUser and writeUsers share one
 * insertion adapter, built in the constructor, which runs an INSERT OR REPLACE, so a row that
 * conflicts with an existing one replaces it rather than failing. getUsers wraps a SELECT of the
 * whole table in an RxJava Single that maps each cursor row to a ChatUser.
 */
package ru.brirolor.chat.repository.access;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.brirolor.chat.entity.ChatUser;

@SuppressWarnings("unchecked")
public final class ChatUserDao_Impl implements ChatUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatUser> __insertionAdapterOfChatUser;

  public ChatUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatUser = new EntityInsertionAdapter<ChatUser>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ChatUser` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatUser value) {
        // A null id or name is bound as SQL NULL, so bindString is only ever called with a value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
  }

  @Override
  public void writeUser(final ChatUser source) {
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached, so
    // an insert that throws is rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatUser.insert(source);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void writeUsers(final List<ChatUser> source) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so if one row fails, none of the rows are
      // kept.
      __insertionAdapterOfChatUser.insert(source);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<ChatUser>> getUsers() {
    final String _sql = "SELECT * FROM ChatUser";
    // The statement is released in the callable's finalize, not after each call, so every
    // subscription to the Single can run the query again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ChatUser>>() {
      @Override
      public List<ChatUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // The list is sized to the row count. An empty table gives an empty list, never null.
          final List<ChatUser> _result = new ArrayList<ChatUser>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatUser _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item = new ChatUser(_tmpId,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
