// Stand-in for SimpleNoSQL's RetrievalCallback (com.obrivio.simplenosql): receives the entities
// a retrieve found.
package com.obrivio.simplenosql;

import java.util.List;

public interface RetrievalCallback<T> {

    void retrievedResults(List<NoSQLEntity<T>> entities);
}
