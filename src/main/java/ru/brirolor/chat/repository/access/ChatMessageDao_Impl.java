/*
 * Stores and loads chat messages in a Room-managed SQLite table named ChatMessage, one flat row
 * per message. A message's optional file, edit and reply parts are spread over their own prefixed
 * columns, and they are rebuilt on read only when at least one of their columns is non-null.
 * Writes run synchronously inside a transaction on the calling thread. Each read binds its
 * arguments straight away, and the query runs only when the returned RxJava Maybe or Single is
 * subscribed. Every read maps its cursor rows back into ChatMessage objects with the same
 * column-by-column logic, using ChatConverter for dates, URIs, sizes and MIME values.
 */
package ru.brirolor.chat.repository.access;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import ru.brirolor.chat.entity.ChatMessage;
import ru.brirolor.chat.entity.ChatMessageEdit;
import ru.brirolor.chat.entity.ChatMessageFile;
import ru.brirolor.chat.entity.ChatMessageFileMime;
import ru.brirolor.chat.entity.ChatMessageReply;
import ru.brirolor.chat.extensions.ByteUnit;
import ru.brirolor.chat.repository.ChatConverter;

/**
 * Implements ChatMessageDao on top of one RoomDatabase. The single insertion adapter and the
 * single delete statement are created once in the constructor and reused by every call, so the
 * column list in the INSERT and the bind indices 1 to 20 must stay in step with each other and
 * with the column names the readers look up.
 */
@SuppressWarnings("unchecked")
public final class ChatMessageDao_Impl implements ChatMessageDao {
  /**
   * Database used for every transaction, query and shared statement in this class; the constructor
   * takes it and nothing here swaps it later.
   */
  private final RoomDatabase __db;

  /**
   * Writes ChatMessage rows for both writeMessage and writeMessages, which lets single and batch
   * inserts share one SQL text and one binding routine.
   */
  private final EntityInsertionAdapter<ChatMessage> __insertionAdapterOfChatMessage;

  /**
   * Shared DELETE-by-id statement; deleteMessage acquires it and must release it after each use so
   * that later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  /**
   * Builds the insert and delete helpers against the given database; no SQL runs until one of the
   * DAO methods is called.
   */
  public ChatMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatMessage = new EntityInsertionAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when an insert hits a unique or primary-key conflict, SQLite
        // deletes the old row and inserts the new one, so writing a message again overwrites it
        // instead of failing. The twenty placeholders are filled in this column order by bind
        // below.
        return "INSERT OR REPLACE INTO `ChatMessage` (`id`,`date`,`user`,`text`,`user_id`,`issue_id`,`is_personal`,`is_delivered`,`creation_time`,`deliver_attempt_time`,`file_path`,`file_name`,`file_size`,`file_mime`,`edit_new_message_id`,`edit_edited_message_id`,`edit_message_text`,`reply_message_id`,`reply_message_user`,`reply_message_text`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 20 in the same order as the column list above. Nullable strings
      // get bindNull, because bindString is not given a null value here. A missing embedded part
      // sets all of its columns to NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        // Column 1 (id) is also the key that getMessage and deleteMessage match on, so a null id
        // is stored as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // The date is stored as a long produced by ChatConverter.fromDate; every reader turns it
        // back with ChatConverter.toDate on the same column.
        stmt.bindLong(2, ChatConverter.fromDate(value.getDate()));
        if (value.getUser() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUser());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserId());
        }
        if (value.getIssueId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIssueId());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0. The readers treat any non-zero value as true, and the
        // delivered and undelivered queries test this column directly as a condition.
        _tmp = value.isPersonal() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDelivered() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // Both timestamps are primitive longs and are bound as they are, so these two columns are
        // never NULL for rows written here.
        stmt.bindLong(9, value.getCreationTime());
        stmt.bindLong(10, value.getDeliverAttemptTime());
        // File part occupies columns 11 to 14. When it is present, column 13 (size) always gets a
        // long, so a stored file row never has all four columns NULL and reads back as a non-null
        // ChatMessageFile.
        final ChatMessageFile _tmpMessageFile = value.getMessageFile();
        if (_tmpMessageFile != null) {
          // The URI goes through ChatConverter.fromUri, and a null result is stored as NULL.
          // getMessagesWithFiles selects rows by the length of this stored text, so a file whose
          // path converts to null or to an empty string is left out of that query.
          final String _tmp_2 = ChatConverter.fromUri(_tmpMessageFile.getPath());
          if (_tmp_2 == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmp_2);
          }
          if (_tmpMessageFile.getName() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpMessageFile.getName());
          }
          // Size is converted to a plain long with ChatConverter.fromByteUnit and bound without a
          // null check.
          stmt.bindLong(13, ChatConverter.fromByteUnit(_tmpMessageFile.getSize()));
          // The MIME value is converted to text with ChatConverter.fromChatMessageFileMime, and a
          // null result is stored as NULL.
          final String _tmp_4 = ChatConverter.fromChatMessageFileMime(_tmpMessageFile.getMime());
          if (_tmp_4 == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmp_4);
          }
        } else {
          // No file: all four file columns are NULL, which is exactly the condition the readers
          // use to restore a null messageFile.
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        // Edit part occupies columns 15 to 17. An edit object whose three fields are all null is
        // stored as three NULLs and therefore reads back as a null edit, not as an empty object.
        final ChatMessageEdit _tmpMessageEdit = value.getMessageEdit();
        if (_tmpMessageEdit != null) {
          if (_tmpMessageEdit.getNewMessageId() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpMessageEdit.getNewMessageId());
          }
          if (_tmpMessageEdit.getEditedMessageId() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpMessageEdit.getEditedMessageId());
          }
          if (_tmpMessageEdit.getMessageText() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpMessageEdit.getMessageText());
          }
        } else {
          // No edit: columns 15 to 17 are NULL, so the readers restore a null messageEdit.
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        // Reply part occupies columns 18 to 20, with the same all-null rule as the edit part: a
        // reply with every field null does not survive a round trip as an object.
        final ChatMessageReply _tmpMessageReply = value.getMessageReply();
        if (_tmpMessageReply != null) {
          if (_tmpMessageReply.getMessageId() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpMessageReply.getMessageId());
          }
          if (_tmpMessageReply.getMessageUser() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpMessageReply.getMessageUser());
          }
          if (_tmpMessageReply.getMessageText() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpMessageReply.getMessageText());
          }
        } else {
          // No reply: columns 18 to 20 are NULL, so the readers restore a null messageReply.
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
      }
    };
    // Compiled once and shared; a null id bound here matches no row, because id = NULL is never
    // true in SQL.
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChatMessage WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one message synchronously on the calling thread, in its own transaction.
   */
  @Override
  public void writeMessage(final ChatMessage source) {
    // Room's check that this blocking call is not being made from inside a suspending transaction;
    // it throws before any write if that rule is broken.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatMessage.insert(source);
      // Marking success must come after the insert. If insert throws, this line is skipped and
      // endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Always closes the transaction: it commits when marked successful and rolls back otherwise,
      // including when an exception is thrown.
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction, so either every message is stored or, if any insert
   * throws, none are. An empty list commits without changing any row.
   */
  @Override
  public void writeMessages(final List<ChatMessage> source) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the list with one compiled statement, rebinding it for each
      // element, and every element follows the same OR REPLACE rule.
      __insertionAdapterOfChatMessage.insert(source);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals messageId. An id with no matching row, or a null id, deletes
   * nothing and raises no error.
   */
  @Override
  public void deleteMessage(final String messageId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement; the matching release in the finally block returns it even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessage.acquire();
    int _argIndex = 1;
    // Binds before the transaction starts, so the whole period the statement is held is covered by
    // the finally block below.
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    __db.beginTransaction();
    try {
      // Runs the DELETE; the count of removed rows that it returns is not used, so callers cannot
      // tell whether anything was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so that the statement is handed back only once the write is
      // finished.
      __preparedStmtOfDeleteMessage.release(_stmt);
    }
  }

  /**
   * Looks up one message by id. The Maybe emits the message, or completes empty when no row
   * matches, because a null from fromCallable completes the Maybe without a value.
   */
  @Override
  public Maybe<ChatMessage> getMessage(final String id) {
    final String _sql = "SELECT * FROM ChatMessage WHERE id = ?";
    // Acquires a pooled query with one argument slot. The argument is bound now, at call time, so
    // later changes to the caller's variables do not affect the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Nothing touches the database until subscription, and each subscription runs the query again
    // with the same bound id, on whatever thread the subscriber uses.
    return Maybe.fromCallable(new Callable<ChatMessage>() {
      @Override
      public ChatMessage call() throws Exception {
        // The two trailing arguments ask Room for no cancellation signal and no copy of the
        // cursor, so rows are read directly from the live cursor, which is closed below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before reading any row. A missing column
          // throws, which fails the Maybe instead of returning a partly filled message.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
          final int _cursorIndexOfIsPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_personal");
          final int _cursorIndexOfIsDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delivered");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfDeliverAttemptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliver_attempt_time");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "file_mime");
          final int _cursorIndexOfNewMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_new_message_id");
          final int _cursorIndexOfEditedMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_edited_message_id");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_message_text");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
          final int _cursorIndexOfMessageUser = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_user");
          final int _cursorIndexOfMessageText_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_text");
          final ChatMessage _result;
          // Only the first row is read. Matching on id returns at most one row when id is unique;
          // otherwise any extra rows are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final Date _tmpDate;
            // Reverse of the fromDate conversion used in bind.
            _tmpDate = ChatConverter.toDate(_cursor.getLong(_cursorIndexOfDate));
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpIssueId;
            _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
            final boolean _tmpIsPersonal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPersonal);
            // Any non-zero stored value reads as true, so 1 becomes true and 0 becomes false.
            _tmpIsPersonal = _tmp_1 != 0;
            final boolean _tmpIsDelivered;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDelivered);
            _tmpIsDelivered = _tmp_2 != 0;
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpDeliverAttemptTime;
            _tmpDeliverAttemptTime = _cursor.getLong(_cursorIndexOfDeliverAttemptTime);
            final ChatMessageFile _tmpMessageFile;
            // The file is treated as absent only when all four file columns are NULL. If even one
            // is set, a ChatMessageFile is built and its other fields come from whatever the
            // remaining columns hold.
            if (_cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfMime)) {
              _tmpMessageFile = null;
            } else {
              final URI _tmpPath;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfPath);
              _tmpPath = ChatConverter.toUri(_tmp_3);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final ByteUnit _tmpSize;
              // Size is read as a long and converted with ChatConverter.toByteUnit, the reverse of
              // fromByteUnit used in bind.
              _tmpSize = ChatConverter.toByteUnit(_cursor.getLong(_cursorIndexOfSize));
              final ChatMessageFileMime _tmpMime;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfMime);
              // MIME text is turned back into a ChatMessageFileMime by
              // ChatConverter.toChatMessageFileMime.
              _tmpMime = ChatConverter.toChatMessageFileMime(_tmp_5);
              _tmpMessageFile = new ChatMessageFile(_tmpPath,_tmpName,_tmpSize,_tmpMime);
            }
            final ChatMessageEdit _tmpMessageEdit;
            // Same all-NULL test for the edit part: three NULL columns give a null edit, and
            // anything else gives an edit with possibly null fields.
            if (_cursor.isNull(_cursorIndexOfNewMessageId) && _cursor.isNull(_cursorIndexOfEditedMessageId) && _cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageEdit = null;
            } else {
              final String _tmpNewMessageId;
              _tmpNewMessageId = _cursor.getString(_cursorIndexOfNewMessageId);
              final String _tmpEditedMessageId;
              _tmpEditedMessageId = _cursor.getString(_cursorIndexOfEditedMessageId);
              final String _tmpMessageText;
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
              _tmpMessageEdit = new ChatMessageEdit(_tmpNewMessageId,_tmpEditedMessageId,_tmpMessageText);
            }
            final ChatMessageReply _tmpMessageReply;
            // Same test for the reply part, using the three reply_ columns; the _1 suffix
            // separates reply_message_text from edit_message_text.
            if (_cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfMessageUser) && _cursor.isNull(_cursorIndexOfMessageText_1)) {
              _tmpMessageReply = null;
            } else {
              final String _tmpMessageId;
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
              final String _tmpMessageUser;
              _tmpMessageUser = _cursor.getString(_cursorIndexOfMessageUser);
              final String _tmpMessageText_1;
              _tmpMessageText_1 = _cursor.getString(_cursorIndexOfMessageText_1);
              _tmpMessageReply = new ChatMessageReply(_tmpMessageId,_tmpMessageUser,_tmpMessageText_1);
            }
            // The constructor takes the two timestamps last, after the embedded parts, which
            // differs from the column order; swapping arguments here would silently mix up fields.
            _result = new ChatMessage(_tmpId,_tmpDate,_tmpUser,_tmpText,_tmpUserId,_tmpIssueId,_tmpIsPersonal,_tmpIsDelivered,_tmpMessageFile,_tmpMessageEdit,_tmpMessageReply,_tmpCreationTime,_tmpDeliverAttemptTime);
          } else {
            // No matching row gives null, which fromCallable turns into an empty completion of the
            // Maybe rather than an error.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on both the success and the failure path; the pooled statement
          // itself is released later, in finalize.
          _cursor.close();
        }
      }

      // Returns the pooled query only when this callable is garbage-collected, so the bound
      // statement stays usable for every subscription made before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Loads every stored message in one list. No ORDER BY is given, so the list order is whatever
   * SQLite returns, and an empty table gives an empty list.
   */
  @Override
  public Single<List<ChatMessage>> getMessages() {
    final String _sql = "SELECT * FROM ChatMessage";
    // Zero argument slots, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createSingle defers the query to subscription time in the same way the Maybe above
    // does, and emits the list as one value or fails with the thrown error.
    return RxRoom.createSingle(new Callable<List<ChatMessage>>() {
      @Override
      public List<ChatMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
          final int _cursorIndexOfIsPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_personal");
          final int _cursorIndexOfIsDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delivered");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfDeliverAttemptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliver_attempt_time");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "file_mime");
          final int _cursorIndexOfNewMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_new_message_id");
          final int _cursorIndexOfEditedMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_edited_message_id");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_message_text");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
          final int _cursorIndexOfMessageUser = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_user");
          final int _cursorIndexOfMessageText_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_text");
          // Presizes the list to the number of rows, so it never has to grow while being filled.
          final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
          // moveToNext starts before the first row, so every row is visited exactly once, and none
          // are visited when the cursor is empty.
          while(_cursor.moveToNext()) {
            final ChatMessage _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final Date _tmpDate;
            _tmpDate = ChatConverter.toDate(_cursor.getLong(_cursorIndexOfDate));
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpIssueId;
            _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
            final boolean _tmpIsPersonal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPersonal);
            _tmpIsPersonal = _tmp_1 != 0;
            final boolean _tmpIsDelivered;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDelivered);
            _tmpIsDelivered = _tmp_2 != 0;
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpDeliverAttemptTime;
            _tmpDeliverAttemptTime = _cursor.getLong(_cursorIndexOfDeliverAttemptTime);
            final ChatMessageFile _tmpMessageFile;
            // File part is rebuilt only when at least one of its four columns is non-null.
            if (_cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfMime)) {
              _tmpMessageFile = null;
            } else {
              final URI _tmpPath;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfPath);
              _tmpPath = ChatConverter.toUri(_tmp_3);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final ByteUnit _tmpSize;
              _tmpSize = ChatConverter.toByteUnit(_cursor.getLong(_cursorIndexOfSize));
              final ChatMessageFileMime _tmpMime;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfMime);
              _tmpMime = ChatConverter.toChatMessageFileMime(_tmp_5);
              _tmpMessageFile = new ChatMessageFile(_tmpPath,_tmpName,_tmpSize,_tmpMime);
            }
            final ChatMessageEdit _tmpMessageEdit;
            if (_cursor.isNull(_cursorIndexOfNewMessageId) && _cursor.isNull(_cursorIndexOfEditedMessageId) && _cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageEdit = null;
            } else {
              final String _tmpNewMessageId;
              _tmpNewMessageId = _cursor.getString(_cursorIndexOfNewMessageId);
              final String _tmpEditedMessageId;
              _tmpEditedMessageId = _cursor.getString(_cursorIndexOfEditedMessageId);
              final String _tmpMessageText;
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
              // The edit keeps its stored fields as they are, with no checks between the new and
              // the edited message id.
              _tmpMessageEdit = new ChatMessageEdit(_tmpNewMessageId,_tmpEditedMessageId,_tmpMessageText);
            }
            final ChatMessageReply _tmpMessageReply;
            if (_cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfMessageUser) && _cursor.isNull(_cursorIndexOfMessageText_1)) {
              _tmpMessageReply = null;
            } else {
              final String _tmpMessageId;
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
              final String _tmpMessageUser;
              _tmpMessageUser = _cursor.getString(_cursorIndexOfMessageUser);
              final String _tmpMessageText_1;
              _tmpMessageText_1 = _cursor.getString(_cursorIndexOfMessageText_1);
              _tmpMessageReply = new ChatMessageReply(_tmpMessageId,_tmpMessageUser,_tmpMessageText_1);
            }
            // Arguments follow the constructor order, with the timestamps after the embedded
            // parts.
            _item = new ChatMessage(_tmpId,_tmpDate,_tmpUser,_tmpText,_tmpUserId,_tmpIssueId,_tmpIsPersonal,_tmpIsDelivered,_tmpMessageFile,_tmpMessageEdit,_tmpMessageReply,_tmpCreationTime,_tmpDeliverAttemptTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns only the messages whose stored file path is a non-empty string.
   */
  @Override
  public Single<List<ChatMessage>> getMessagesWithFiles() {
    // length(NULL) is NULL and NULL > 0 is not true, so rows with a NULL path and rows with an
    // empty path are both excluded. A message with a file name or size but no path is therefore
    // left out.
    final String _sql = "SELECT * FROM ChatMessage WHERE length(file_path) > 0";
    // No placeholders, so no arguments are bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ChatMessage>>() {
      @Override
      public List<ChatMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
          final int _cursorIndexOfIsPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_personal");
          final int _cursorIndexOfIsDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delivered");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfDeliverAttemptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliver_attempt_time");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "file_mime");
          final int _cursorIndexOfNewMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_new_message_id");
          final int _cursorIndexOfEditedMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_edited_message_id");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_message_text");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
          final int _cursorIndexOfMessageUser = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_user");
          final int _cursorIndexOfMessageText_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_text");
          // The list is sized from the filtered row count, so it matches the number of messages
          // that have a path.
          final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatMessage _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final Date _tmpDate;
            _tmpDate = ChatConverter.toDate(_cursor.getLong(_cursorIndexOfDate));
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpIssueId;
            _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
            final boolean _tmpIsPersonal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPersonal);
            _tmpIsPersonal = _tmp_1 != 0;
            final boolean _tmpIsDelivered;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDelivered);
            _tmpIsDelivered = _tmp_2 != 0;
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpDeliverAttemptTime;
            _tmpDeliverAttemptTime = _cursor.getLong(_cursorIndexOfDeliverAttemptTime);
            final ChatMessageFile _tmpMessageFile;
            // Every row here has a non-empty path, so this test always passes and each returned
            // message carries a non-null file.
            if (_cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfMime)) {
              _tmpMessageFile = null;
            } else {
              final URI _tmpPath;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfPath);
              _tmpPath = ChatConverter.toUri(_tmp_3);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final ByteUnit _tmpSize;
              _tmpSize = ChatConverter.toByteUnit(_cursor.getLong(_cursorIndexOfSize));
              final ChatMessageFileMime _tmpMime;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfMime);
              _tmpMime = ChatConverter.toChatMessageFileMime(_tmp_5);
              _tmpMessageFile = new ChatMessageFile(_tmpPath,_tmpName,_tmpSize,_tmpMime);
            }
            final ChatMessageEdit _tmpMessageEdit;
            if (_cursor.isNull(_cursorIndexOfNewMessageId) && _cursor.isNull(_cursorIndexOfEditedMessageId) && _cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageEdit = null;
            } else {
              final String _tmpNewMessageId;
              _tmpNewMessageId = _cursor.getString(_cursorIndexOfNewMessageId);
              final String _tmpEditedMessageId;
              _tmpEditedMessageId = _cursor.getString(_cursorIndexOfEditedMessageId);
              final String _tmpMessageText;
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
              _tmpMessageEdit = new ChatMessageEdit(_tmpNewMessageId,_tmpEditedMessageId,_tmpMessageText);
            }
            final ChatMessageReply _tmpMessageReply;
            if (_cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfMessageUser) && _cursor.isNull(_cursorIndexOfMessageText_1)) {
              _tmpMessageReply = null;
            } else {
              final String _tmpMessageId;
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
              final String _tmpMessageUser;
              _tmpMessageUser = _cursor.getString(_cursorIndexOfMessageUser);
              final String _tmpMessageText_1;
              _tmpMessageText_1 = _cursor.getString(_cursorIndexOfMessageText_1);
              _tmpMessageReply = new ChatMessageReply(_tmpMessageId,_tmpMessageUser,_tmpMessageText_1);
            }
            // Each row becomes one ChatMessage with the same field mapping as in getMessages.
            _item = new ChatMessage(_tmpId,_tmpDate,_tmpUser,_tmpText,_tmpUserId,_tmpIssueId,_tmpIsPersonal,_tmpIsDelivered,_tmpMessageFile,_tmpMessageEdit,_tmpMessageReply,_tmpCreationTime,_tmpDeliverAttemptTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Delivered messages for one issue. A null issueId matches nothing, because issue_id = NULL is
   * never true, so the Single emits an empty list.
   */
  @Override
  public Single<List<ChatMessage>> getDeliveredMessages(final String issueId) {
    // A bare is_delivered works as a condition because the column holds 1 or 0. Rows with 0, and
    // rows with NULL, are not returned.
    final String _sql = "SELECT * FROM ChatMessage WHERE issue_id = ? AND is_delivered";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (issueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Bound at call time, so every subscription queries the same issue.
      _statement.bindString(_argIndex, issueId);
    }
    // The query runs on each subscription; an empty match emits an empty list, not an error.
    return RxRoom.createSingle(new Callable<List<ChatMessage>>() {
      @Override
      public List<ChatMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
          final int _cursorIndexOfIsPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_personal");
          final int _cursorIndexOfIsDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delivered");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfDeliverAttemptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliver_attempt_time");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "file_mime");
          final int _cursorIndexOfNewMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_new_message_id");
          final int _cursorIndexOfEditedMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_edited_message_id");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_message_text");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
          final int _cursorIndexOfMessageUser = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_user");
          final int _cursorIndexOfMessageText_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_text");
          // Sized from the number of matched rows.
          final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatMessage _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final Date _tmpDate;
            _tmpDate = ChatConverter.toDate(_cursor.getLong(_cursorIndexOfDate));
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpIssueId;
            _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
            final boolean _tmpIsPersonal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPersonal);
            _tmpIsPersonal = _tmp_1 != 0;
            final boolean _tmpIsDelivered;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDelivered);
            // In this query every returned row has a non-zero delivered flag, so this always reads
            // as true here.
            _tmpIsDelivered = _tmp_2 != 0;
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpDeliverAttemptTime;
            _tmpDeliverAttemptTime = _cursor.getLong(_cursorIndexOfDeliverAttemptTime);
            final ChatMessageFile _tmpMessageFile;
            // Embedded parts are rebuilt with the same all-NULL rule as in the other readers.
            if (_cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfMime)) {
              _tmpMessageFile = null;
            } else {
              final URI _tmpPath;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfPath);
              _tmpPath = ChatConverter.toUri(_tmp_3);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final ByteUnit _tmpSize;
              _tmpSize = ChatConverter.toByteUnit(_cursor.getLong(_cursorIndexOfSize));
              final ChatMessageFileMime _tmpMime;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfMime);
              _tmpMime = ChatConverter.toChatMessageFileMime(_tmp_5);
              _tmpMessageFile = new ChatMessageFile(_tmpPath,_tmpName,_tmpSize,_tmpMime);
            }
            final ChatMessageEdit _tmpMessageEdit;
            if (_cursor.isNull(_cursorIndexOfNewMessageId) && _cursor.isNull(_cursorIndexOfEditedMessageId) && _cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageEdit = null;
            } else {
              final String _tmpNewMessageId;
              _tmpNewMessageId = _cursor.getString(_cursorIndexOfNewMessageId);
              final String _tmpEditedMessageId;
              _tmpEditedMessageId = _cursor.getString(_cursorIndexOfEditedMessageId);
              final String _tmpMessageText;
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
              _tmpMessageEdit = new ChatMessageEdit(_tmpNewMessageId,_tmpEditedMessageId,_tmpMessageText);
            }
            final ChatMessageReply _tmpMessageReply;
            if (_cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfMessageUser) && _cursor.isNull(_cursorIndexOfMessageText_1)) {
              _tmpMessageReply = null;
            } else {
              final String _tmpMessageId;
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
              final String _tmpMessageUser;
              _tmpMessageUser = _cursor.getString(_cursorIndexOfMessageUser);
              final String _tmpMessageText_1;
              _tmpMessageText_1 = _cursor.getString(_cursorIndexOfMessageText_1);
              _tmpMessageReply = new ChatMessageReply(_tmpMessageId,_tmpMessageUser,_tmpMessageText_1);
            }
            // Same constructor order as the other readers: the timestamps come last.
            _item = new ChatMessage(_tmpId,_tmpDate,_tmpUser,_tmpText,_tmpUserId,_tmpIssueId,_tmpIsPersonal,_tmpIsDelivered,_tmpMessageFile,_tmpMessageEdit,_tmpMessageReply,_tmpCreationTime,_tmpDeliverAttemptTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Messages for one user that are not yet delivered, matched on user_id rather than on the user
   * column. A null userId matches no row and gives an empty list.
   */
  @Override
  public Single<List<ChatMessage>> getUndeliveredMessages(final String userId) {
    // NOT is_delivered is true only for 0. Rows written by this class always store 0 or 1 here, so
    // every undelivered row they write qualifies.
    final String _sql = "SELECT * FROM ChatMessage WHERE user_id = ? AND NOT is_delivered";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Bound at call time; every later subscription reuses this user id.
      _statement.bindString(_argIndex, userId);
    }
    // The query runs on each subscription, so a message marked delivered between subscriptions
    // drops out of the next result.
    return RxRoom.createSingle(new Callable<List<ChatMessage>>() {
      @Override
      public List<ChatMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
          final int _cursorIndexOfIsPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_personal");
          final int _cursorIndexOfIsDelivered = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delivered");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfDeliverAttemptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliver_attempt_time");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "file_mime");
          final int _cursorIndexOfNewMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_new_message_id");
          final int _cursorIndexOfEditedMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_edited_message_id");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_message_text");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
          final int _cursorIndexOfMessageUser = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_user");
          final int _cursorIndexOfMessageText_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_text");
          // Sized from the number of undelivered rows matched.
          final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatMessage _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final Date _tmpDate;
            _tmpDate = ChatConverter.toDate(_cursor.getLong(_cursorIndexOfDate));
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpIssueId;
            _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
            final boolean _tmpIsPersonal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPersonal);
            _tmpIsPersonal = _tmp_1 != 0;
            final boolean _tmpIsDelivered;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDelivered);
            // Always false here, given the NOT is_delivered filter.
            _tmpIsDelivered = _tmp_2 != 0;
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final long _tmpDeliverAttemptTime;
            _tmpDeliverAttemptTime = _cursor.getLong(_cursorIndexOfDeliverAttemptTime);
            final ChatMessageFile _tmpMessageFile;
            // File part is null only when all four file columns are NULL.
            if (_cursor.isNull(_cursorIndexOfPath) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfMime)) {
              _tmpMessageFile = null;
            } else {
              final URI _tmpPath;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfPath);
              _tmpPath = ChatConverter.toUri(_tmp_3);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final ByteUnit _tmpSize;
              _tmpSize = ChatConverter.toByteUnit(_cursor.getLong(_cursorIndexOfSize));
              final ChatMessageFileMime _tmpMime;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfMime);
              _tmpMime = ChatConverter.toChatMessageFileMime(_tmp_5);
              _tmpMessageFile = new ChatMessageFile(_tmpPath,_tmpName,_tmpSize,_tmpMime);
            }
            final ChatMessageEdit _tmpMessageEdit;
            if (_cursor.isNull(_cursorIndexOfNewMessageId) && _cursor.isNull(_cursorIndexOfEditedMessageId) && _cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageEdit = null;
            } else {
              final String _tmpNewMessageId;
              _tmpNewMessageId = _cursor.getString(_cursorIndexOfNewMessageId);
              final String _tmpEditedMessageId;
              _tmpEditedMessageId = _cursor.getString(_cursorIndexOfEditedMessageId);
              final String _tmpMessageText;
              _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
              _tmpMessageEdit = new ChatMessageEdit(_tmpNewMessageId,_tmpEditedMessageId,_tmpMessageText);
            }
            final ChatMessageReply _tmpMessageReply;
            if (_cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfMessageUser) && _cursor.isNull(_cursorIndexOfMessageText_1)) {
              _tmpMessageReply = null;
            } else {
              final String _tmpMessageId;
              _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
              final String _tmpMessageUser;
              _tmpMessageUser = _cursor.getString(_cursorIndexOfMessageUser);
              final String _tmpMessageText_1;
              _tmpMessageText_1 = _cursor.getString(_cursorIndexOfMessageText_1);
              _tmpMessageReply = new ChatMessageReply(_tmpMessageId,_tmpMessageUser,_tmpMessageText_1);
            }
            // Builds the message with the timestamps as the last two arguments; both come from
            // primitive columns, so they are not null.
            _item = new ChatMessage(_tmpId,_tmpDate,_tmpUser,_tmpText,_tmpUserId,_tmpIssueId,_tmpIsPersonal,_tmpIsDelivered,_tmpMessageFile,_tmpMessageEdit,_tmpMessageReply,_tmpCreationTime,_tmpDeliverAttemptTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable is garbage-collected, ending this statement's
      // reuse across subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
