// Stand-in for the SimpleNoSQL library (com.obrivio.simplenosql.NoSQL): a small on-disk store,
// one JSON file (Gson) per entity in getFilesDir()/simplenosql/<bucketId>/<entityId>.json.
// Reads and writes run on the calling thread, and retrieve calls back on that thread before it
// returns (see QueryBuilder.retrieve).
package com.obrivio.simplenosql;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NoSQL {

    private static final String TAG = "NoSQL";
    private static final String SUFFIX = ".json";
    // One lock for all stores, so a read never sees a half-written file.
    private static final Object LOCK = new Object();

    private final File root;

    private NoSQL(Context context) {
        root = new File(context.getFilesDir(), "simplenosql");
    }

    public static NoSQL with(Context context) {
        return new NoSQL(context);
    }

    public <T> QueryBuilder<T> using(Class<T> type) {
        return new QueryBuilder<>(type);
    }

    public class QueryBuilder<T> {

        private final Class<T> type;
        private String bucketId;
        private String entityId;

        private QueryBuilder(Class<T> type) {
            this.type = type;
        }

        public QueryBuilder<T> bucketId(String bucketId) {
            this.bucketId = bucketId;
            return this;
        }

        public QueryBuilder<T> entityId(String entityId) {
            this.entityId = entityId;
            return this;
        }

        /**
         * Calls back exactly once, with the stored entity or an empty list. The callback runs
         * synchronously on the calling thread, before retrieve returns: the only caller is an
         * AsyncTask worker without a Looper, which then processes the menu off the UI thread, as
         * a fresh download is processed.
         */
        public void retrieve(RetrievalCallback<T> callback) {
            List<NoSQLEntity<T>> results = new ArrayList<>();
            synchronized (LOCK) {
                File file = new File(new File(root, bucketId), entityId + SUFFIX);
                if (file.isFile()) {
                    try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                        T data = new Gson().fromJson(reader, type);
                        if (data != null) {
                            NoSQLEntity<T> entity = new NoSQLEntity<>(bucketId, entityId);
                            entity.setData(data);
                            results.add(entity);
                        }
                    } catch (Exception e) {
                        // An unreadable file counts as nothing stored.
                        Log.e(TAG, "cannot read " + file, e);
                    }
                }
            }
            callback.retrievedResults(results);
        }

        /**
         * Writes the entity to its bucket/entity file, replacing what was stored there.
         */
        public void save(NoSQLEntity<T> entity) {
            synchronized (LOCK) {
                File bucket = new File(root, entity.getBucketId());
                if (!bucket.isDirectory() && !bucket.mkdirs()) {
                    Log.e(TAG, "cannot create " + bucket);
                    return;
                }
                File target = new File(bucket, entity.getEntityId() + SUFFIX);
                File temp = new File(bucket, entity.getEntityId() + SUFFIX + ".tmp");
                try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
                    new Gson().toJson(entity.getData(), writer);
                } catch (Exception e) {
                    Log.e(TAG, "cannot write " + temp, e);
                    temp.delete();
                    return;
                }
                if (!temp.renameTo(target)) {
                    Log.e(TAG, "cannot replace " + target);
                    temp.delete();
                }
            }
        }
    }
}
