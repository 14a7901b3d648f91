/*
 * Implements CoreStructureDao over Room for the instances and modules tables. The constructor
 * builds six statement adapters, an insert, a delete and an update for each table, and each binds
 * an entity's fields to numbered placeholders. Every write method runs one adapter inside its own
 * transaction. Reads come in two forms: Single-returning queries that run their SQL only when
 * subscribed, and direct queries that run at once on the calling thread. All reads map cursor
 * columns by name into new Instance or Module objects.
 */
package de.aldevo.split.core.datasource.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.aldevo.split.core.datasource.model.Instance;
import de.aldevo.split.core.datasource.model.Module;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CoreStructureDao_Impl implements CoreStructureDao {

    /**
     * All adapters and queries go through this database, so writes here share its transactions
     * with the rest of the app's data access.
     */
    private final RoomDatabase __db;

    /**
     * Insert adapters use INSERT OR REPLACE, so a row with an id that already exists is deleted
     * and written anew instead of failing on the key.
     */
    private final EntityInsertionAdapter __insertionAdapterOfInstance;
    private final EntityInsertionAdapter __insertionAdapterOfModule;
    /**
     * Delete adapters match only on id; every other field of the passed entity is ignored.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfInstance;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModule;
    /**
     * Update adapters use UPDATE OR IGNORE and match on the entity's own id, so an id missing from
     * the table changes nothing, and a constraint violation skips the row instead of throwing.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfInstance;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfModule;

    /**
     * Builds all six adapters from the same database; createQuery gives each one's SQL and bind
     * fills its placeholders, which are numbered from 1 in the column order of that SQL.
     */
    public CoreStructureDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfInstance = new EntityInsertionAdapter<Instance>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `instances`(`id`,`language`,`name`) VALUES (?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, Instance value) {
                // Each nullable field binds SQL NULL instead of a value, so an Instance with no
                // id, language or name can still be written.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }

                if (value.getLanguage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLanguage());
                }

                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
            }
        };
        this.__insertionAdapterOfModule = new EntityInsertionAdapter<Module>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `modules`(`id`,`instance_id`,`name`,`slug`,`description`,`subtitle`,`color`,`image`) VALUES (?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, Module value) {
                // Module's id is a primitive long, so it is bound without a null check, unlike
                // Instance's nullable id.
                stmt.bindLong(1, value.getId());
                // instance_id links a module to its instance and may be NULL; queryModules never
                // returns such a row, because NULL never equals the bound instanceId.
                if (value.getInstance_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getInstance_id());
                }

                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                if (value.getSlug() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSlug());
                }

                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }

                if (value.getSubtitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSubtitle());
                }

                if (value.getColor() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getColor());
                }

                if (value.getImage() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getImage());
                }
            }
        };
        this.__deletionAdapterOfInstance = new EntityDeletionOrUpdateAdapter<Instance>(__db) {
            public String createQuery() {
                return "DELETE FROM `instances` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Instance value) {
                // A null id binds NULL, and id = NULL matches no row in SQL, so deleting an
                // Instance without an id removes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.__deletionAdapterOfModule = new EntityDeletionOrUpdateAdapter<Module>(__db) {
            public String createQuery() {
                return "DELETE FROM `modules` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Module value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfInstance = new EntityDeletionOrUpdateAdapter<Instance>(__db) {
            public String createQuery() {
                // The id is both set and matched, so updating only rewrites language and name for
                // the row that already has this id.
                return "UPDATE OR IGNORE `instances` SET `id` = ?,`language` = ?,`name` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Instance value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }

                if (value.getLanguage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLanguage());
                }

                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                // Placeholder 4 is the WHERE id and comes from the same getter as placeholder 1,
                // so an update can never move a row to another id.
                if (value.getId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getId());
                }
            }
        };
        this.__updateAdapterOfModule = new EntityDeletionOrUpdateAdapter<Module>(__db) {
            public String createQuery() {
                return "UPDATE OR IGNORE `modules` SET `id` = ?,`instance_id` = ?,`name` = ?,`slug` = ?,`description` = ?,`subtitle` = ?,`color` = ?,`image` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, Module value) {
                stmt.bindLong(1, value.getId());
                if (value.getInstance_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getInstance_id());
                }

                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                if (value.getSlug() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSlug());
                }

                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }

                if (value.getSubtitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSubtitle());
                }

                if (value.getColor() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getColor());
                }

                if (value.getImage() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getImage());
                }

                // Placeholder 9 repeats the id for the WHERE clause; a Module whose id is not in
                // the table updates nothing.
                stmt.bindLong(9, value.getId());
            }
        };
    }

    @Override
    public void insertInstance(Instance instance) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfInstance.insert(instance);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertModule(Module module) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfModule.insert(module);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAllInstances(List<Instance> instances) {
        __db.beginTransaction();
        try {
            // The whole list is written in one transaction, so a failure part way rolls back rows
            // already inserted from it; an empty list writes nothing.
            __insertionAdapterOfInstance.insert(instances);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAllModules(List<Module> modules) {
        __db.beginTransaction();
        try {
            // Each module in the list goes through the same REPLACE rule, so duplicate ids within
            // one list leave only the last of them stored.
            __insertionAdapterOfModule.insert(modules);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteInstance(Instance instance) {
        __db.beginTransaction();
        try {
            // The DELETE runs once for this entity; a row that does not exist is not an error.
            __deletionAdapterOfInstance.handle(instance);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteModule(Module module) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfModule.handle(module);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateInstance(Instance instance) {
        __db.beginTransaction();
        try {
            // Runs the UPDATE OR IGNORE in its own transaction, so an ignored row still commits
            // without error.
            __updateAdapterOfInstance.handle(instance);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateModule(Module module) {
        __db.beginTransaction();
        try {
            // Same transaction pattern as the other writes: commit only if the adapter returns
            // normally.
            __updateAdapterOfModule.handle(module);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Single<List<Instance>> queryInstances() {
        final String _sql = "SELECT * FROM instances";
        // The pooled statement has no arguments and is not released after the query, because each
        // subscription to the Single reruns the same statement.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Callable<List<Instance>> callable = new Callable<List<Instance>>() {
            @Override
            public List<Instance> call() throws Exception {
                // Runs on whatever thread subscribes; nothing here switches threads, so the caller
                // picks the scheduler.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are found by name, so reordering the table's columns keeps the
                    // mapping intact, while a renamed column makes getColumnIndexOrThrow throw.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    // Sized from the row count; an empty table yields an empty list, not an error.
                    final List<Instance> _result = new ArrayList<Instance>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Instance _item;
                        final Integer _tmpId;
                        // Checking isNull first keeps a NULL id as null in the Integer instead of
                        // turning it into a number.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpLanguage;
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        // Arguments follow the constructor's order: id, language, name.
                        _item = new Instance(_tmpId,_tmpLanguage,_tmpName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when a column lookup throws, but the statement
                    // stays open for later subscriptions.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement is handed back only when the callable itself is garbage
                // collected.
                _statement.release();
            }
        };
        // No query runs until subscription; each subscription reruns it and emits a fresh list.
        return Single.fromCallable(callable);
    }

    @Override
    public Single<List<Module>> queryModules(int instanceId) {
        final String _sql = "SELECT * FROM modules WHERE instance_id = ?";
        // The instanceId is bound here, when queryModules is called, so every later subscription
        // to this Single queries that same instance.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, instanceId);
        Callable<List<Module>> callable = new Callable<List<Module>>() {
            @Override
            public List<Module> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("subtitle");
                    final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
                    final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
                    final List<Module> _result = new ArrayList<Module>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Module _item;
                        final long _tmpId;
                        // Read as a primitive long to match Module's non-null id.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Integer _tmpInstance_id;
                        // instance_id keeps NULL as null, the same way Instance's id does.
                        if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                            _tmpInstance_id = null;
                        } else {
                            _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpSlug;
                        _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final String _tmpSubtitle;
                        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        final String _tmpColor;
                        _tmpColor = _cursor.getString(_cursorIndexOfColor);
                        final String _tmpImage;
                        _tmpImage = _cursor.getString(_cursorIndexOfImage);
                        // Arguments follow Module's constructor order: id, instance_id, name,
                        // slug, description, subtitle, color, image.
                        _item = new Module(_tmpId,_tmpInstance_id,_tmpName,_tmpSlug,_tmpDescription,_tmpSubtitle,_tmpColor,_tmpImage);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so a failed mapping does not leave the cursor open; the
                    // statement is kept for re-subscription.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        };
        // Each subscription reruns the query with the instanceId bound above.
        return Single.fromCallable(callable);
    }

    @Override
    public List<Instance> queryInstanceListByIdInDBDirectly() {
        // Takes no argument and returns every instance row, the same rows as queryInstances.
        final String _sql = "SELECT * FROM instances";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Unlike the Single form, the query runs right away on the calling thread and blocks it
        // until the list is built.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final List<Instance> _result = new ArrayList<Instance>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Instance _item;
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item = new Instance(_tmpId,_tmpLanguage,_tmpName);
                _result.add(_item);
            }
            // An empty table gives an empty list.
            return _result;
        } finally {
            _cursor.close();
            // Released with the cursor here because this statement is used only once.
            _statement.release();
        }
    }

    @Override
    public List<Module> queryModuleListInDBDirectly(int instanceId) {
        final String _sql = "SELECT * FROM modules WHERE instance_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Only modules whose instance_id equals this value are returned; rows with a NULL
        // instance_id never match.
        _statement.bindLong(_argIndex, instanceId);
        // Runs at once on the calling thread, as queryInstanceListByIdInDBDirectly does.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfInstanceId = _cursor.getColumnIndexOrThrow("instance_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("subtitle");
            final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final List<Module> _result = new ArrayList<Module>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Module _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final Integer _tmpInstance_id;
                if (_cursor.isNull(_cursorIndexOfInstanceId)) {
                    _tmpInstance_id = null;
                } else {
                    _tmpInstance_id = _cursor.getInt(_cursorIndexOfInstanceId);
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpSlug;
                _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpSubtitle;
                _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                final String _tmpColor;
                _tmpColor = _cursor.getString(_cursorIndexOfColor);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                _item = new Module(_tmpId,_tmpInstance_id,_tmpName,_tmpSlug,_tmpDescription,_tmpSubtitle,_tmpColor,_tmpImage);
                _result.add(_item);
            }
            // The list holds one new Module per matching row, in the order the cursor returns
            // them.
            return _result;
        } finally {
            _cursor.close();
            // The statement goes back to Room's pool after the single use.
            _statement.release();
        }
    }
}
