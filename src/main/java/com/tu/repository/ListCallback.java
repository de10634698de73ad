/*
 * Receives a list load's outcome: no data, or the loaded items.
 */
package com.tu.repository;

import java.util.List;

public interface ListCallback<E> {
    public void onNoData();
    public void onDataLoaded(List<E> data);
}
