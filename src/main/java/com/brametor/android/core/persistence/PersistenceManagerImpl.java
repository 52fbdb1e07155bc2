/*
 * Stores entities as rows in SQLite. String-encoded entities go in one table, byte-array entities
 * in a second, and icon and audible blobs keyed by hash in two more. Two database files share that
 * schema: a global file opened in the constructor and a per-subscriber file opened by initialize.
 * selectDb sends an entity or class to the global file when it is PersistableGlobally. Writes
 * update the rows matching class name and id and insert only when nothing matched, while reads
 * filter by class name and rebuild entities using the PersistableContext built by setupContext, so
 * initialize and setupContext should run before the data they serve is touched.
 */
package com.brametor.android.core.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.brametor.client.core.persistence.Persistable;
import com.brametor.client.core.persistence.PersistableByteArray;
import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.client.core.persistence.PersistableGlobally;
import com.brametor.client.core.persistence.PersistenceManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link PersistenceManager} that stores persistent entities in an SQLite
 * database. Important to note is that if a persisted entity does not contain an identifier
 * it is prone for duplication of the entity. An example is if an entity 'Universe' is persisted
 * without identifier in it and later the same entity is persisted again, there will be two
 * entities in the database when calling {@link #findAll(Class)} for 'Universe'.
 */
public class PersistenceManagerImpl implements PersistenceManager {

	private static final Logger LOG = LoggerFactory.getLogger(PersistenceManagerImpl.class);

    /**
     * Prefix and suffix of the database file names: the global file is DB_GLOBAL_PREFIX + DB_NAME,
     * and a subscriber file is the subscriber id + DB_NAME, so id 12345 gives 12345_itson.
     */
    private static final String DB_GLOBAL_PREFIX = "global";
    private static final String DB_NAME = "_itson";

	private static final String PERSISTENCE_TABLE_NAME = "persistence";
	private static final String PERSISTENCE_BYTE_ARRAY_TABLE_NAME = "persistenceByteArrays";
	private static final String ICON_TABLE_NAME = "icons";
	private static final String AUDIBLE_TABLE_NAME = "audibles";

	private static final String ID_COLUMN_NAME = "id";
	private static final String CLASSNAME_COLUMN_NAME = "classname";
	private static final String PERSISTENCEDATA_COLUMN_NAME = "persistenceString";
	private static final String PERSISTENCE_BYTE_ARRAY_COLUMN_NAME = "persistenceByteArray";
	private static final String ICON_HASH_COLUMN_NAME = "iconHash";
	private static final String ICON_COLUMN_NAME = "icon";
	
	private static final String AUDIBLE_HASH_COLUMN_NAME = "audibleHash";
	private static final String AUDIBLE_COLUMN_NAME = "audible";

	private final static int DB_VERSION = 5;
	
	/**
	 * uuid is the SQLite row key; the id column holds the entity's own numeric id, has no unique
	 * constraint and may be null, so several rows can share one class name and id.
	 */
	private static final String SQL_CREATE_PERSISTENCE_TABLE = "CREATE TABLE " 
		+ PERSISTENCE_TABLE_NAME + " (uuid integer primary key autoincrement, " + CLASSNAME_COLUMN_NAME
		+ " text not null, " + ID_COLUMN_NAME + " integer" + "," + PERSISTENCEDATA_COLUMN_NAME + " text not null" + ");";
	
	/**
	 * Same layout as the persistence table but with a text id and a blob payload, matching the
	 * String ids and byte arrays of PersistableByteArray.
	 */
	private static final String SQL_CREATE_BYTE_ARRAY_PERSISTENCE_TABLE = "CREATE TABLE " 
		+ PERSISTENCE_BYTE_ARRAY_TABLE_NAME + " (uuid integer primary key autoincrement, " + CLASSNAME_COLUMN_NAME
		+ " text not null, " + ID_COLUMN_NAME + " text" + "," + PERSISTENCE_BYTE_ARRAY_COLUMN_NAME + " blob not null" + ");";

	/**
	 * Icons and audibles are keyed by hash alone, with no class name, and the methods below only
	 * read and write them in the subscriber file.
	 */
	private static final String SQL_CREATE_ICON_TABLE = "CREATE TABLE " 
		+ ICON_TABLE_NAME + " (uuid integer primary key autoincrement, " + ICON_HASH_COLUMN_NAME 
		+ " text not null, " + ICON_COLUMN_NAME + " blob not null" + ");";

	private static final String SQL_CREATE_AUDIBLE_TABLE = "CREATE TABLE " 
		+ AUDIBLE_TABLE_NAME + " (uuid integer primary key autoincrement, " 
		+ AUDIBLE_HASH_COLUMN_NAME + " text not null, " + AUDIBLE_COLUMN_NAME + " blob not null" + ");";

	/**
	 * Subscriber database helper; it stays null until initialize runs, so a subscriber-routed call
	 * made earlier fails with a NullPointerException unless that call catches it.
	 */
	private ItsOnDataHelper dataHelper;

    /**
     * Global database helper, created in the constructor and never replaced.
     */
    private ItsOnDataHelper globalDataHelper;

	private Context context;
	/**
	 * Passed to every reconstruct, constructor and serialization call; null until setupContext
	 * runs, in which case entities receive null.
	 */
	private PersistableContext mPersistableContext;
	private ObjectMapper jsonMapper;

    /**
     * Routes by runtime type: PersistableGlobally instances go to the global file, everything else
     * to the subscriber file.
     */
    private SQLiteDatabase selectDb(Object persistable) {
        if (persistable instanceof PersistableGlobally) {
            return globalDataHelper.getWritableDatabase();
        }
        return dataHelper.getWritableDatabase();
    }

    /**
     * Class-based twin of the overload above, for finders and removers that only have the class;
     * isAssignableFrom also matches subclasses and implementers.
     */
    private SQLiteDatabase selectDb(Class<?> persistable) {
        if (PersistableGlobally.class.isAssignableFrom(persistable)) {
            return globalDataHelper.getWritableDatabase();
        }
        return dataHelper.getWritableDatabase();
    }

	/**
	 * One helper per database file; the constructor appends DB_NAME to the given prefix, so
	 * "global" opens "global_itson".
	 */
	private class ItsOnDataHelper extends SQLiteOpenHelper {
        ItsOnDataHelper(Context context, String dbName) {
            super(context, dbName + DB_NAME, null, DB_VERSION);
            // Write-ahead logging lets readers proceed while another connection holds a write
            // transaction.
            setWriteAheadLoggingEnabled(true);
        }

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			// Runs only when a file is first created, so the global and subscriber files each get
			// all four tables.
			sqLiteDatabase.execSQL(SQL_CREATE_PERSISTENCE_TABLE);
			sqLiteDatabase.execSQL(SQL_CREATE_BYTE_ARRAY_PERSISTENCE_TABLE);
			sqLiteDatabase.execSQL(SQL_CREATE_ICON_TABLE);
			sqLiteDatabase.execSQL(SQL_CREATE_AUDIBLE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		}
	}

	/**
	 * @param context - Android context
	 * @param objectMapper - Object mapper for JSON serialization
	 * @param id - secondary id used to set up the PersistableContext; if empty, setup is deferred
	 */
	public PersistenceManagerImpl(Context context, ObjectMapper objectMapper, String id) {
		// Kept so initialize can create the subscriber helper later.
		this.context = context;
		this.jsonMapper = objectMapper;

		LOG.debug("ID {}", id);
        // The global file is usable right away; the subscriber file waits for initialize.
        globalDataHelper = new ItsOnDataHelper(context, DB_GLOBAL_PREFIX);
		// TextUtils.isEmpty treats null and "" alike, so both leave mPersistableContext null until
		// setupContext is called directly.
		if (TextUtils.isEmpty(id)) {
			LOG.info("No secondaryId, deferring context initialization");
		} else {
			setupContext(id);
		}
	}

	/**
	 * True once setupContext has run; nothing shown here sets the context back to null.
	 */
	public boolean hasContext() {
		return mPersistableContext != null;
	}

	/**
	 * Each call replaces the context, so entities read or written afterwards see the new key and
	 * mapper, while already built entities keep whatever they were given.
	 */
	public void setupContext(final String secondaryId) {
        LOG.debug("Setting up context {}", secondaryId);
		mPersistableContext = new PersistableContext() {

			byte[] key = null;
			ObjectMapper mapper = jsonMapper;

			@Override
			public byte[] getEncryptionKey() {
				// The key is built on first request and then cached. java.util.Random with a given
				// seed yields a fixed byte sequence, so every context made from the same
				// secondaryId returns the same 32 bytes.
				if (key == null) {
					key = new byte[32];
					Random randomGen = new Random(secondaryId.hashCode());
					randomGen.nextBytes(key);
				}
				return key;
			}

			@Override
			public ObjectMapper getJsonObjectMapper() {
				return mapper;
			}

		};
	}
	
	public void initialize(String subscriberId) {
		LOG.debug("Setting up subscriber db {}", subscriberId);
		// A null or empty id is logged and replaced by "", so the file is named just DB_NAME, that
		// is "_itson". Calling initialize again points later subscriber reads and writes at the
		// new file.
		if (subscriberId == null || subscriberId.length() == 0) {
			LOG.error("SubscriberId invalid:" + subscriberId);
			subscriberId = "";
		}
        dataHelper = new ItsOnDataHelper(context, subscriberId);
	}

	/**
	 * Returns the first row matching the class name and string id, built through the class's
	 * public (byte[], PersistableContext) constructor. Yields null when no row matches, when
	 * construction fails, or when reading throws.
	 */
	@Override
	public <T extends PersistableByteArray> T find(Class<T> persistableClazz, String id) {
		long t1 = System.currentTimeMillis();
		checkClassNotObfuscated(persistableClazz);
		
		SQLiteDatabase db = selectDb(persistableClazz);
		String whereClause = CLASSNAME_COLUMN_NAME + "=? AND " + ID_COLUMN_NAME + "=?";
		// getName gives the runtime class name that persistInternal stores, so rows written for a
		// subclass are not found when querying by a superclass.
		String[] whereArgs = new String[] { persistableClazz.getName() , id };
		Cursor q = db.query(PERSISTENCE_BYTE_ARRAY_TABLE_NAME, new String[] { CLASSNAME_COLUMN_NAME, 
				ID_COLUMN_NAME, PERSISTENCE_BYTE_ARRAY_COLUMN_NAME }, 
				whereClause, whereArgs, null, null, null);
		T result = null;
		try {
			// moveToFirst takes only the first match; if several rows share the class and id, the
			// rest are ignored.
			if (q.moveToFirst()) {
				int columnIndex = q.getColumnIndex(PERSISTENCE_BYTE_ARRAY_COLUMN_NAME);
				byte[] persistenceByteArray = q.getBlob(columnIndex);
				LOG.debug("find reconstructing class: {} length {}", persistableClazz.getName(), persistenceByteArray.length);
				
				try {
					Constructor<T> constructor = persistableClazz.getConstructor(byte[].class, PersistableContext.class);
					result = constructor.newInstance(persistenceByteArray, mPersistableContext);
					
				} catch (Exception e) {
					LOG.error("Error reconstructing class " + persistableClazz.getName(), e);
					// Returns before the timing log; the finally block still closes the cursor.
					return null;
				}
			}

		} catch (Throwable t) {
			LOG.error("Exception while reading from database", t);
		} finally {
			IOUtils.closeQuietly(q);
		}
		long t2 = System.currentTimeMillis();
		LOG.debug("find {} - done {} ms", persistableClazz.getName(), (t2 - t1));
		return result;
	}
	
	/**
	 * Rebuilds via the no-argument constructor plus reconstruct. A null id throws at toString
	 * before any try block, and a class without an accessible no-argument constructor yields null.
	 */
	@Override
	public <T extends Persistable> T find(Class<T> persistableClazz, Long id) {
		long t1 = System.currentTimeMillis();
		checkClassNotObfuscated(persistableClazz);
		
		SQLiteDatabase db = selectDb(persistableClazz);
		T result = null;
		String whereClause = CLASSNAME_COLUMN_NAME + "=? AND " + ID_COLUMN_NAME + "=?";
		String[] whereArgs = new String[] { persistableClazz.getName() , id.toString() };
		Cursor q = db.query(PERSISTENCE_TABLE_NAME, new String[] { CLASSNAME_COLUMN_NAME, ID_COLUMN_NAME, PERSISTENCEDATA_COLUMN_NAME }, 
				whereClause , whereArgs, null, null, null);
		try {
			if (q.moveToFirst()) {
				int columnIndex = q.getColumnIndex(PERSISTENCEDATA_COLUMN_NAME);
				String persistenceString = q.getString(columnIndex);
				
				try {
					LOG.debug("find reconstructing class: {} length {}", persistableClazz.getName(), persistenceString.length());
					result = persistableClazz.newInstance();
					result.reconstruct(persistenceString, mPersistableContext);
					// Takes the id from the argument; the where clause already guarantees the row
					// carried the same value.
					result.setPersistenceId(id);
				} catch (Exception e) {
					LOG.error("Error reconstructing class " + persistableClazz.getName(), e);
					return null;
				}
				// A found entry is returned without the timing log
				return result;
			}

		} catch (Throwable t) {
			LOG.error("Exception while reading from database", t);
		} finally {
			IOUtils.closeQuietly(q);
		}
		long t2 = System.currentTimeMillis();
		LOG.debug("find {} - done {} ms", persistableClazz.getName(), (t2 - t1));
		return result;
	}
	
	/**
	 * Collects every byte-array row stored under exactly this class name. A row that fails to
	 * rebuild is logged and skipped, so three rows with one bad payload give a two-element result;
	 * a database error stops the loop and returns what was gathered so far.
	 */
	@Override
	public <T extends PersistableByteArray> Collection<T> findAllBytes(final Class<T> persistableClazz) {
		checkClassNotObfuscated(persistableClazz);
		
		SQLiteDatabase db = selectDb(persistableClazz);		
		List<T> result       = new ArrayList<T>();
		String whereClause = CLASSNAME_COLUMN_NAME + "=?";
		String[] whereArgs = new String[] { persistableClazz.getName() };
		Cursor q = db.query(PERSISTENCE_BYTE_ARRAY_TABLE_NAME, new String[] { CLASSNAME_COLUMN_NAME, 
				ID_COLUMN_NAME, PERSISTENCE_BYTE_ARRAY_COLUMN_NAME }, 
				whereClause, whereArgs, null, null, null);
		try {
			while (q.moveToNext()) {
				try {
					int columnIndex = q.getColumnIndex(PERSISTENCE_BYTE_ARRAY_COLUMN_NAME);
					byte[] persistenceByteArray = q.getBlob(columnIndex);
					LOG.debug("find reconstructing class: {} length {}", persistableClazz.getName(), persistenceByteArray.length);
					// Looked up once per row; if the constructor is missing, every row fails and
					// the result is empty.
					Constructor<T> constructor = persistableClazz.getConstructor(byte[].class, PersistableContext.class);
					T persistable = constructor.newInstance(persistenceByteArray, mPersistableContext);
					result.add(persistable);
				} catch (Exception e) {
					LOG.error("Error reconstructing class " + persistableClazz.getName(), e);
				}
			}
		} catch (Throwable t) {
			LOG.error("Exception while reading from database", t);
		} finally {
			IOUtils.closeQuietly(q);
		}
		return result;
	}
	
	/**
	 * Same pattern as findAllBytes for string-encoded entities, except that each entity also gets
	 * its id from that row's id column.
	 */
	@Override
	public <T extends Persistable> List<T> findAll(Class<T> persistableClazz) {
		checkClassNotObfuscated(persistableClazz);
		
		SQLiteDatabase db = selectDb(persistableClazz);		
		List<T> result       = new ArrayList<T>();
		String whereClause = CLASSNAME_COLUMN_NAME + "=?";
		String[] whereArgs = new String[] { persistableClazz.getName() };
		Cursor q = db.query(PERSISTENCE_TABLE_NAME, new String[] { CLASSNAME_COLUMN_NAME, ID_COLUMN_NAME, PERSISTENCEDATA_COLUMN_NAME }, 
				whereClause, whereArgs, null, null, null);
		try {
			while (q.moveToNext()) {
				int columnIndex = q.getColumnIndex(PERSISTENCEDATA_COLUMN_NAME);
				String persistenceString = q.getString(columnIndex);
				try {
					T persistable = persistableClazz.newInstance();
					persistable.reconstruct(persistenceString, mPersistableContext);
					persistable.setPersistenceId(q.getLong(q.getColumnIndex(ID_COLUMN_NAME)));
					
					result.add(persistable);
				} catch (Exception e) {
					LOG.error("Error reconstructing class " + persistableClazz.getName(), e);
				}
			}
		} catch (Throwable t) {
			LOG.error("Exception while reading from database", t);
		} finally {
			IOUtils.closeQuietly(q);
		}
		return result;
	}

	/**
	 * selectDb runs outside the try, so a failure to open that file propagates. Failures starting
	 * the transaction or inside persistInternal are logged and yield false.
	 */
	@Override
	public boolean persist(Persistable persistable) {
        SQLiteDatabase db = selectDb(persistable);
		boolean inserted = false;
		try {
			// Non-exclusive mode starts an immediate transaction, so persistInternal's update and
			// insert commit or roll back together.
			db.beginTransactionNonExclusive();
			try {
				// persistInternal selects the same file again; SQLiteOpenHelper returns its cached
				// open instance, so its statements join this transaction.
				persistInternal(persistable);
				db.setTransactionSuccessful();
				inserted = true;				
			} catch (Throwable t) {
				LOG.error("Error persisting data", t);
			} finally {
				// Commits only if setTransactionSuccessful was reached, otherwise rolls back.
				db.endTransaction();
			}
		} catch (Throwable t) {
			LOG.error("Error persisting data", t);
		}
		return inserted;
	}
	

	/**
	 * Same flow as the Persistable overload, writing to the byte-array table.
	 */
	@Override
	public boolean persist(PersistableByteArray persistable) {
        SQLiteDatabase db = selectDb(persistable);
		boolean inserted = false;
		try {
			db.beginTransactionNonExclusive();
			try {
				persistInternal(persistable);
				db.setTransactionSuccessful();
				inserted = true;				
			} catch (Throwable t) {
				LOG.error("Error persisting data", t);
			} finally {
				db.endTransaction();
			}
		} catch (Throwable t) {
			LOG.error("Error persisting data", t);
		}
		return inserted;
	}

	/**
	 * Both files get a transaction because each element may route to either one. If any element
	 * throws, neither is marked successful, so both roll back and nothing from the list is kept.
	 * An empty list still returns true.
	 */
	@Override
    public boolean persistAll(List<? extends Persistable> persistables) {
		boolean inserted = false;
		try {
            // dataHelper is read inside the try, so calling before initialize is logged and
            // returns false instead of throwing.
            SQLiteDatabase dbSubscriber = dataHelper.getWritableDatabase();
            SQLiteDatabase dbGlobal = globalDataHelper.getWritableDatabase();
            dbSubscriber.beginTransactionNonExclusive();
            dbGlobal.beginTransactionNonExclusive();
			try {
    			for (Persistable persistable : persistables) {
        			persistInternal(persistable);
    			}
                dbSubscriber.setTransactionSuccessful();
                dbGlobal.setTransactionSuccessful();
                inserted = true;
			} catch (Throwable t) {
				LOG.error("Error persisting data", t);
			} finally {
                dbSubscriber.endTransaction();
                dbGlobal.endTransaction();
			}
		} catch (Throwable t) {
			LOG.error("Error persisting data", t);
		}
		return inserted;
	}
	
	/**
	 * Byte-array counterpart of persistAll, with the same two-file transaction and all-or-nothing
	 * result.
	 */
	@Override
	public boolean persistAllBytes(Collection<? extends PersistableByteArray> persistables) {
		boolean inserted = false;
		try {
            SQLiteDatabase dbSubscriber = dataHelper.getWritableDatabase();
            SQLiteDatabase dbGlobal = globalDataHelper.getWritableDatabase();
            dbSubscriber.beginTransactionNonExclusive();
            dbGlobal.beginTransactionNonExclusive();
			try {
				for (PersistableByteArray persistable : persistables) {
					persistInternal(persistable);
				}
                dbSubscriber.setTransactionSuccessful();
                dbGlobal.setTransactionSuccessful();
                inserted = true;
			} catch (Throwable t) {
				LOG.error("Error persisting data", t);
			} finally {
                dbSubscriber.endTransaction();
                dbGlobal.endTransaction();
			}
		} catch (Throwable t) {
			LOG.error("Error persisting data", t);
		}
		return inserted;
	}
	
	/**
	 * Helper method for persisting a single entity. 
	 * <p>
	 * @param persistable The Persistable subclass instance to persist.
	 */
	private void persistInternal(Persistable persistable) {
		// Expects the caller's transaction on the file selectDb picks. Example: a Universe with id
		// 7 updates every Universe row whose id is 7, and only if none match is one row inserted;
		// with a null id the update is skipped and a new row is always added.
		checkClassNotObfuscated(persistable.getClass());
		SQLiteDatabase db = selectDb(persistable);

		Long persistenceId = persistable.getPersistenceId();
		ContentValues cv = new ContentValues();

		// Put even when null, which leaves the id column empty in an inserted row.
		cv.put(ID_COLUMN_NAME, persistable.getPersistenceId());
		cv.put(CLASSNAME_COLUMN_NAME, persistable.getClass().getName());
		cv.put(PERSISTENCEDATA_COLUMN_NAME, persistable.getPersistableString(mPersistableContext));
		
		// Let's do an update first, always assume that all objects that returns false are missing in the
		// database.  At least the exact row.  The alternative is to do a select first, but that check is 
		// just as bad as the update.
		int updateCount = 0;
		if (persistenceId != null){
			// Updating by class and id rewrites every matching row, not just the first.
			updateCount = db.update(PERSISTENCE_TABLE_NAME, cv,
				CLASSNAME_COLUMN_NAME + "=? AND " + ID_COLUMN_NAME + "=?", 
				new String[] { persistable.getClass().getName(), persistenceId.toString() });
		}
		
		//Only inserts if there was no updates (e.g. the object was missing or a not persisted)
		if (updateCount == 0) {
			long rowid;
			// The second argument only matters for an empty ContentValues, which cannot happen
			// here since three columns are always put. insert returns -1 when SQLite rejects the
			// row.
			rowid = db.insert(PERSISTENCE_TABLE_NAME, "", cv);
			LOG.debug("rowId:" + rowid);
		}
	}

	/**
	 * Helper method for persisting a single entity. 
	 * <p>
	 * This method is for internal use only.
	 * 
	 * @param persistable The Persistable subclass instance to persist.
	 */
	private void persistInternal(PersistableByteArray persistable) {
		// Same update-then-insert rule against the byte-array table with a String id: id "abc"
		// rewrites this class's rows with id "abc" or inserts one.
		checkClassNotObfuscated(persistable.getClass());
        SQLiteDatabase db = selectDb(persistable);
		String persistenceId = persistable.getPersistenceId();
		ContentValues cv = new ContentValues();
		
		cv.put(ID_COLUMN_NAME, persistable.getPersistenceId());
		cv.put(CLASSNAME_COLUMN_NAME, persistable.getClass().getName());
		cv.put(PERSISTENCE_BYTE_ARRAY_COLUMN_NAME, persistable.getPersistableByteArray(mPersistableContext));
		
		// Let's do an update first, always assume that all objects that returns false are missing in the
		// database.  At least the exact row.  The alternative is to do a select first, but that check is 
		// just as bad as the update.
		int updateCount = 0;
		if (persistenceId != null){
			updateCount = db.update(PERSISTENCE_BYTE_ARRAY_TABLE_NAME, cv,
				CLASSNAME_COLUMN_NAME + "=? AND " + ID_COLUMN_NAME + "=?", 
				new String[] { persistable.getClass().getName(), persistenceId });
		}
		
		//Only inserts if there was no updates (e.g. the object was missing or a not persisted)
		if (updateCount == 0) {
			db.insert(PERSISTENCE_BYTE_ARRAY_TABLE_NAME, "", cv);
		}		
	}
	
	/**
	 * Deletes every row of this class with the given id and returns how many went, 0 when none
	 * matched. No explicit transaction is opened, and a null key throws at toString.
	 */
	@Override
	public <T extends Persistable> long remove(Class<T> persistableClazz, Long key) {
		checkClassNotObfuscated(persistableClazz);
		
        SQLiteDatabase db = selectDb(persistableClazz);
		return db.delete(PERSISTENCE_TABLE_NAME,
			ID_COLUMN_NAME + "=? AND " + CLASSNAME_COLUMN_NAME + "=?", 
			new String[] { key.toString(), persistableClazz.getName() } );
	}

	/**
	 * Byte-array counterpart of remove, matching the text id column.
	 */
	@Override
	public <T extends PersistableByteArray> long removeBytes(Class<T> persistableClazz, String id) {
		checkClassNotObfuscated(persistableClazz);
        SQLiteDatabase db = selectDb(persistableClazz);
		return db.delete(PERSISTENCE_BYTE_ARRAY_TABLE_NAME,
			ID_COLUMN_NAME + "=? AND " + CLASSNAME_COLUMN_NAME + "=?", 
			new String[] { id, persistableClazz.getName() });
	}

	/**
	 * -1 means the delete never returned a count, because opening, starting the transaction or
	 * deleting threw; otherwise the number of rows removed, possibly 0.
	 */
	@Override
	public <T extends Persistable> long removeAll(Class<T> persistableClazz) {
		long removed = -1;
		try {
            SQLiteDatabase db = selectDb(persistableClazz);
			db.beginTransactionNonExclusive();
			try {
                removed = db.delete(PERSISTENCE_TABLE_NAME, CLASSNAME_COLUMN_NAME + "=?",
                        new String[] { persistableClazz.getName() });
				db.setTransactionSuccessful();
			} catch (Throwable t) {
				LOG.error("Error removing data", t);
			} finally {
				db.endTransaction();
			}
		} catch (Throwable t) {
			LOG.error("Error removing data", t);
		}
		return removed;
	}

	/**
	 * Byte-array counterpart of removeAll with the same -1 convention.
	 */
	@Override
	public <T extends PersistableByteArray> long removeAllBytes(Class<T> persistableClazz) {
		long removed = -1;
		try {
            SQLiteDatabase db = selectDb(persistableClazz);
			db.beginTransactionNonExclusive();
			try {
				removed = db.delete(PERSISTENCE_BYTE_ARRAY_TABLE_NAME, CLASSNAME_COLUMN_NAME + "=?",
					new String[] { persistableClazz.getName() });
				db.setTransactionSuccessful();
			} catch (Throwable t) {
				LOG.error("Error removing data", t);
			} finally {
				db.endTransaction();
			}
		} catch (Throwable t) {
			LOG.error("Error removing data", t);
		}
		return removed;
	}
	
	/**
	 * Deletes every row of both entity tables in the subscriber file only; global entities, icons
	 * and audibles are kept, and the two deletes share no transaction.
	 */
	@Override
	public long clear() {
        SQLiteDatabase db = dataHelper.getWritableDatabase();
		long deleted = 0;
		deleted += db.delete(PERSISTENCE_TABLE_NAME, null, null);
		deleted += db.delete(PERSISTENCE_BYTE_ARRAY_TABLE_NAME, null, null);
		return deleted;
	}

    /**
     * Upserts by hash in the subscriber file. When both hash and icon are non-null, existing rows
     * with that hash are overwritten; otherwise, or when none matched, a row is inserted. true
     * means the transaction completed without an exception reaching the catch blocks.
     */
    @Override
    public boolean persistIcon(String hash, byte[] icon) {
        SQLiteDatabase db = null;
        ContentValues cv = null;
        boolean result = false;
        try {
            db = dataHelper.getWritableDatabase();
            cv = new ContentValues();
            cv.put(ICON_HASH_COLUMN_NAME, hash);
            cv.put(ICON_COLUMN_NAME, icon);
            db.beginTransactionNonExclusive();
            try {
                int updates = 0;
                if ((hash != null) && (icon != null)) {
                    updates = db.update(ICON_TABLE_NAME, cv, ICON_HASH_COLUMN_NAME + "=?", new String[] { hash });
                }
                //Only inserts if there was no updates (e.g. the object was missing or a not persisted)
                if (updates == 0) {
                    db.insert(ICON_TABLE_NAME, "", cv);
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (Throwable t) {
                LOG.error("Error persisting data", t);
            } finally {
                db.endTransaction();
            }
        } catch (Throwable t) {
            LOG.error("Error persisting data", t);
        }
        return result;
    }
    
    /**
     * Same upsert as persistIcon against the audible table, keyed by id. Here the transaction
     * begins before the values are built, and data always goes to the subscriber file.
     */
    @Override
    public boolean persistAudible(String id, byte[] audibleBytes){
    	SQLiteDatabase db = null;
        ContentValues cv = null;
        boolean result = false;
        try {
            db = dataHelper.getWritableDatabase();
            db.beginTransactionNonExclusive();
            cv = new ContentValues();
            cv.put(AUDIBLE_HASH_COLUMN_NAME, id);
            cv.put(AUDIBLE_COLUMN_NAME, audibleBytes);
            try {
                int updates = 0;
                if ((id != null) && (audibleBytes != null)) {
                    updates = db.update(AUDIBLE_TABLE_NAME, cv, AUDIBLE_HASH_COLUMN_NAME + "=?", new String[] { id });
                }
                //Only inserts if there was no updates (e.g. the object was missing or a not persisted)
                if (updates == 0) {
                    db.insert(AUDIBLE_TABLE_NAME, "", cv);
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (Throwable t) {
                LOG.error("Error persisting data", t);
            } finally {
                db.endTransaction();
            }
        } catch (Throwable t) {
            LOG.error("Error persisting data", t);
        }
        return result;
    }

    /**
     * Returns the blob of the first row with this hash, or null when none matches or reading
     * fails. Reads use the writable handle, the same cached instance the writes use.
     */
    @Override
    public byte[] getImage(String iconHash) {
    	byte[] raw = null;
    	String whereClause = ICON_HASH_COLUMN_NAME + "=?";
    	String[] whereArgs = new String[] { iconHash };
        SQLiteDatabase db = dataHelper.getWritableDatabase();
    	// Get entry.
    	Cursor cursor = db.query(ICON_TABLE_NAME, 
                new String[] { ICON_HASH_COLUMN_NAME, ICON_COLUMN_NAME }, whereClause, whereArgs, null, null, null);
    	try {
    		if (cursor.moveToFirst()) {
    			// Found a matching entry.
            	int columnIndex = cursor.getColumnIndex(ICON_COLUMN_NAME);
            	raw = cursor.getBlob(columnIndex);
    		}
    	} catch (Throwable t) {
    		LOG.error("Exception while reading from database", t);
    	} finally {
    		IOUtils.closeQuietly(cursor);
    	}
    	
    	return raw;
    }

    /**
     * Audible counterpart of getImage, keyed by the id written by persistAudible.
     */
    @Override
    public byte[] getAudible(String id) {
    	byte[] result = null;
    	String whereClause = AUDIBLE_HASH_COLUMN_NAME + "=?";
    	String[] whereArgs = new String[] { id };
        SQLiteDatabase db = dataHelper.getWritableDatabase();
    	// Get entry.
    	Cursor cursor = db.query(AUDIBLE_TABLE_NAME, 
                new String[] { AUDIBLE_HASH_COLUMN_NAME, AUDIBLE_COLUMN_NAME }, whereClause, whereArgs, null, null, null);
    	try {
    		if (cursor.moveToFirst()) {
    			// Found a matching entry.
            	int columnIndex = cursor.getColumnIndex(AUDIBLE_COLUMN_NAME);
            	result = cursor.getBlob(columnIndex);
    		}
    	} catch (Throwable t) {
    		LOG.error("Exception while reading from database", t);
    	} finally {
    		IOUtils.closeQuietly(cursor);
    	}
    	
    	return result;
    }

    // Looks up the simple class name; an obfuscated or empty name is not rejected
	private void checkClassNotObfuscated(Class<?> persistableClazz) {
			String className = persistableClazz.getSimpleName();
			if (className != null && !className.equals("")) {
				className.length();
			}
	}
		
}
