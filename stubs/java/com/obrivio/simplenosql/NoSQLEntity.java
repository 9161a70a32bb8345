// Stand-in for SimpleNoSQL's NoSQLEntity (com.obrivio.simplenosql): one stored object, named by
// its bucket id and entity id.
package com.obrivio.simplenosql;

public class NoSQLEntity<T> {

    private final String bucketId;
    private final String entityId;
    private T data;

    public NoSQLEntity(String bucketId, String entityId) {
        this.bucketId = bucketId;
        this.entityId = entityId;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getEntityId() {
        return entityId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
